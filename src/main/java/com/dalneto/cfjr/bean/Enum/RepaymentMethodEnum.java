package com.dalneto.cfjr.bean.Enum;

/**
 * 还款方式
 */
public enum RepaymentMethodEnum{

	/** 每期平均本息 */
	each_period_avg_capital_plus_interest,

	/** 每期等额还款(利息和末期本金)b */
	each_period_interest_and_last_period_plus_capital,

	/** 当期等额还款(当期利息和每期利息和末期本金) */
	current_and_each_period_interest_and_last_period_capital,

	/** 到期还款(末期本金和利息) */
	last_period_capital_plus_interest;
}
