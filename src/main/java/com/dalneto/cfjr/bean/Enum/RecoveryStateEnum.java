package com.dalneto.cfjr.bean.Enum;

/**
 * 回款状态
 */
public enum RecoveryStateEnum{

	/** 回款中 */
	recovering, 

	/** 已回款 */
	recovered
}
