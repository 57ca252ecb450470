/*
 * Credit grades whose declaration order sets ordinal(): HR is 0, AA is 6.
 */
package com.dalneto.cfjr.bean.Enum;

public enum CreditRatingEnum{
	/**
	 * 信用等级，由弱到强依次排列
	 */
	HR,E,D,C,B,A,AA;
}
