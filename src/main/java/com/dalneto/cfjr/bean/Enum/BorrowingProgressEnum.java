package com.dalneto.cfjr.bean.Enum;

/**
 * 招标进度
 *
 */
public enum BorrowingProgressEnum{

	/**
	 * Declaration order fixes ordinal() and values(), so reordering constants changes any ordinal
	 * that has been stored.
	 */
	inquiring, confirming,

	/** 投标中 */
	investing,

	lending,

	/** 还款中 */
	repaying,

	/** 已完成 */
	completed;
}
