package com.dalneto.cfjr.bean.Enum;

/**
 * 帐户流水类型枚举
 */
public enum CapitalTypeEnum{
	
	/** 充值、回款 */
	credit, 
	
	/** 提现、借款 */
	debit, 
	
	/** 冻结 */
	frozen, 
	
	/** 取消冻结 */
	unfrozen;
	
}
