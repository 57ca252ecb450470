/*
 * Holds one transfer record: two usernames, an invested amount as BigDecimal and a creation time
 * as a String, each behind a get/set pair that stores the value unchanged; all four start null.
 */
package com.dalneto.cfjr.bean;

import java.math.BigDecimal;

/**
 * 项目转让信息
 */
public class TransferRecordBean {
	/**
	 * 转让人用户名
	 */
	private String investorUsername;
	/**
	 * 受让人用户名
	 */
	private String borrowerUsername;
	/**
	 * 投资成功金额
	 */
	private BigDecimal investmentAmount;
	/**
	 * 创建时间
	 */
	private String createDate;
	public String getInvestorUsername() {
		return investorUsername;
	}
	public void setInvestorUsername(String investorUsername) {
		this.investorUsername = investorUsername;
	}
	public String getBorrowerUsername() {
		return borrowerUsername;
	}
	public void setBorrowerUsername(String borrowerUsername) {
		this.borrowerUsername = borrowerUsername;
	}
	
	public BigDecimal getInvestmentAmount() {
		return investmentAmount;
	}
	public void setInvestmentAmount(BigDecimal investmentAmount) {
		this.investmentAmount = investmentAmount;
	}
	/**
	 * createDate is stored as given, with no date format enforced.
	 */
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	
	

}
