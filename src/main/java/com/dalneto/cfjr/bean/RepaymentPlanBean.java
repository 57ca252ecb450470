/*
 * Carries one period of a repayment plan: period numbers as Integer, due and paid dates as
 * Strings, and paid and remaining principal-plus-interest as BigDecimal. Each field has a plain
 * get/set pair; none is computed or checked, and all start null.
 */
package com.dalneto.cfjr.bean;

import java.math.BigDecimal;

/**
 * 还款计划
 */
public class RepaymentPlanBean {
	/**
	 * 期次
	 */
    private Integer period;
	/**
	 * 当前期次
	 */
    private Integer currentperiod;
	/**
	 * 还款日期
	 */
    private String date;
	/**
	 * 结束日期
	 */
    private String paidDate;
	/**
	 * 已还本息
	 */
    private BigDecimal paidCapitalInterest;
	/**
	 * 剩余本息
	 */
    private BigDecimal surplusCapitalInterest;
	
	/**
	 * period and currentperiod are independent; nothing keeps currentperiod within period.
	 */
	public Integer getPeriod() {
		return period;
	}
	public void setPeriod(Integer period) {
		this.period = period;
	}
	public Integer getCurrentperiod() {
		return currentperiod;
	}
	public void setCurrentperiod(Integer currentperiod) {
		this.currentperiod = currentperiod;
	}
	public String getPaidDate() {
		return paidDate;
	}
	public void setPaidDate(String paidDate) {
		this.paidDate = paidDate;
	}
	public BigDecimal getPaidCapitalInterest() {
		return paidCapitalInterest;
	}
	public void setPaidCapitalInterest(BigDecimal paidCapitalInterest) {
		this.paidCapitalInterest = paidCapitalInterest;
	}
	public BigDecimal getSurplusCapitalInterest() {
		return surplusCapitalInterest;
	}
	public void setSurplusCapitalInterest(BigDecimal surplusCapitalInterest) {
		this.surplusCapitalInterest = surplusCapitalInterest;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
}
