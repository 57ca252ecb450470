package com.dalneto.cfjr.bean.Enum;

/**
 * 还款状态
 */
public enum RepaymentStateEnum{

	/** 还款中 */
	repaying, 

	/** 已还款 */
	repaid
	
}
