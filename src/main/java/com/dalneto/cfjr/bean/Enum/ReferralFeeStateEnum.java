package com.dalneto.cfjr.bean.Enum;

/**
 * 提成扣除方式
 */
public enum ReferralFeeStateEnum{

	/** 回款中 */
	paying, 

	/** 投标时预扣 */
	prepaid, 

	/** 已回款 */
	paid, 

	/** 回款时扣 */
	postpaid
}
