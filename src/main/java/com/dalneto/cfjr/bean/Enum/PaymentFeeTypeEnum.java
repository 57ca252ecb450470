package com.dalneto.cfjr.bean.Enum;

/**
 * 费用类型
 *
 */
public enum PaymentFeeTypeEnum{
	
	/** 比例收取 */
	scale, 
	
	/** 固定金额收取 */
	fixed;

}
