/*
 * Carries the date and, for most steps, the operator recorded at each step of a borrowing request:
 * application review, on-site inquiry, borrowing confirmation, the investment window and lending,
 * plus a transfer start day. Each value is a String behind its own get/set pair that stores and
 * returns it unchanged. Nothing parses the dates or orders the steps, so any date format or
 * sequence rule is left to whoever fills the bean.
 */
package com.dalneto.cfjr.bean;

/**
 * 类说明：
 * 查询借款审核意见
 */
public class ProjectOpinionBean {
	
	/**
	 * 转让起始日
	 */
	private String transferStartDay;
	/**
	 * Stored as a plain String with no format imposed; it stays null until set.
	 */
	public String getTransferStartDay() {
		return transferStartDay;
	}
	public void setTransferStartDay(String transferStartDay) {
		this.transferStartDay = transferStartDay;
	}
	
	/**
	 * 申请审核日期
	 */
	private String applyOpinionDate;
	/**
	 * The date and the operator for a review step are separate fields, so setting one never fills
	 * the other, and a step can carry a date with a null operator.
	 */
	public String getApplyOpinionDate() {
		return applyOpinionDate;
	}
	public void setApplyOpinionDate(String applyOpinionDate) {
		this.applyOpinionDate = applyOpinionDate;
	}
	
	/**
	 * 申请审核操作员
	 */
	private String applyOpinionOperator;
	public String getApplyOpinionOperator() {
		return applyOpinionOperator;
	}
	public void setApplyOpinionOperator(String applyOpinionOperator) {
		this.applyOpinionOperator = applyOpinionOperator;
	}
	
	/**
	 * 上门调查审核日期
	 */
	private String inquiryOpinionDate;
	public String getInquiryOpinionDate() {
		return inquiryOpinionDate;
	}
	public void setInquiryOpinionDate(String inquiryOpinionDate) {
		this.inquiryOpinionDate = inquiryOpinionDate;
	}
	
	/**
	 * 上门调查操作员
	 */
	private String inquiryOpinionOperator;
	public String getInquiryOpinionOperator() {
		return inquiryOpinionOperator;
	}
	public void setInquiryOpinionOperator(String inquiryOpinionOperator) {
		this.inquiryOpinionOperator = inquiryOpinionOperator;
	}
	
	/**
	 * 借款确认日期
	 */
	private String confirmOpinionDate;
	public String getConfirmOpinionDate() {
		return confirmOpinionDate;
	}
	public void setConfirmOpinionDate(String confirmOpinionDate) {
		this.confirmOpinionDate = confirmOpinionDate;
	}
	
	/**
	 * 借款确认操作员
	 */
	private String confirmOpinionOperator;
	public String getConfirmOpinionOperator() {
		return confirmOpinionOperator;
	}
	public void setConfirmOpinionOperator(String confirmOpinionOperator) {
		this.confirmOpinionOperator = confirmOpinionOperator;
	}
	
	/**
	 * 投资开始日期
	 */
	private String investmentStartDate;
	/**
	 * The investment window has three dates (start, full and end) but no operator field, unlike
	 * the review steps.
	 */
	public String getInvestmentStartDate() {
		return investmentStartDate;
	}
	public void setInvestmentStartDate(String investmentStartDate) {
		this.investmentStartDate = investmentStartDate;
	}
	
	/**
	 * 满标日期
	 */
	private String investmentFinishDate;
	public String getInvestmentFinishDate() {
		return investmentFinishDate;
	}
	public void setInvestmentFinishDate(String investmentFinishDate) {
		this.investmentFinishDate = investmentFinishDate;
	}
	
	/**
	 * 终止投资日期
	 */
	private String investmentEndDate;
	/**
	 * Setters can run in any order and any number of times; each call simply replaces the previous
	 * String.
	 */
	public String getInvestmentEndDate() {
		return investmentEndDate;
	}
	public void setInvestmentEndDate(String investmentEndDate) {
		this.investmentEndDate = investmentEndDate;
	}
	
	/**
	 * 放款日期
	 */
	private String lendOpinionDate;
	/**
	 * The lending step pairs a date with an operator in the same way as the review steps above.
	 */
	public String getLendOpinionDate() {
		return lendOpinionDate;
	}
	public void setLendOpinionDate(String lendOpinionDate) {
		this.lendOpinionDate = lendOpinionDate;
	}
	
	/**
	 * 放款操作员
	 */
	private String lendOpinionOperator;
	public String getLendOpinionOperator() {
		return lendOpinionOperator;
	}
	public void setLendOpinionOperator(String lendOpinionOperator) {
		this.lendOpinionOperator = lendOpinionOperator;
	}
	
}
