package com.dalneto.cfjr.bean.Enum;

/**
 * 投标状态
 */
public enum InvestmentStateEnum{

	/** 待成标 */
	investing, 

	/** 回款中 */
	recovering, 

	/** 待完结 */
	pre_recovered, 

	/** 已成标 */
	recovered, 

	/** 还清 */
	success, 

	/** 撤标、流标、满标拒贷 */
	failure;

}
