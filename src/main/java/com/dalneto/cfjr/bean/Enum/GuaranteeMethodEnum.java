package com.dalneto.cfjr.bean.Enum;

/**
 * 担保方式
 */
public enum GuaranteeMethodEnum{
	
	/** 本金 */
	capital, 

	/** 本金+利息 */
	capital_plus_interest;
}
