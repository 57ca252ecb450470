package com.dalneto.cfjr.bean.Enum;

/**
 * name() gives these lower-case strings, so renaming a constant changes the text sent to or parsed
 * from the server.
 */
public enum BorrowingTypeEnum
{
	/**信用*/
	credit,
    /** 担保 */
    guarantee, 
    /** 抵押 */
    mortgage,
    /**流转标*/
    transfer,
    /*流转标中*/
    transfering;	
}
