/*
 * Two constants naming how an investment amount relates to the minimum.
 */
package com.dalneto.cfjr.bean.Enum;

public enum InvestmentMethodEnum{

	/** 最小金额和最大金额之间 */
	between_minimum_and_maximum,

	/** 最小金额的倍数 */
	multiple_of_minimum;

}
