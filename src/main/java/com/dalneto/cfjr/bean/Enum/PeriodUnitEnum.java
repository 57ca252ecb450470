/*
 * Two time units, month and day, in which a period is counted.
 */
package com.dalneto.cfjr.bean.Enum;

public enum PeriodUnitEnum{
	month,day;
}
