package com.dalneto.cfjr.bean.Enum;

/**
 * 招标状态
 */
public enum BorrowingStateEnum{
	
	/** 待认证、待初始化 */
	wait, 

	/** 成功 */
	success, 

	/** 失败、作废 */
	failure;
}
