/*
 * Holds one of the member's investments: the loan's title and borrowing type, the sum invested,
 * the yearly rate, the return already received and the next repayment date, the term as a number
 * and a unit, and the loan's target and raised sums. Every money figure is a BigDecimal and stays
 * null until set.
 */
package com.dalneto.cfjr.bean;

import com.dalneto.cfjr.bean.Enum.BorrowingTypeEnum;
import java.math.BigDecimal;

/**
 * 我的投资
 */
public class InvestBean {
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 借款类型
	 */
	private BorrowingTypeEnum type;
	/**
	 * 投资金额
	 */
	private BigDecimal amount;
	/**
	 * 年利率
	 */
	private BigDecimal yearRate;
	/**
	 * 已收收益
	 */
	private BigDecimal recoveredReturn;
	/**
	 * 下次回款日期
	 */
	private String nextRecoveryDate;
	/**
	 * 期限
	 */
	private String period;
	/**
	 * 期限单位
	 */
	private String periodUnit;
	/**
	 * 借款金额
	 */
	private BigDecimal borrowingAmount;
	/**
	 * 已借金额
	 */
	private BigDecimal borrowedAmount;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public BorrowingTypeEnum getType() {
		return type;
	}

	public void setType(BorrowingTypeEnum type) {
		this.type = type;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public BigDecimal getYearRate() {
		return yearRate;
	}

	public void setYearRate(BigDecimal yearRate) {
		this.yearRate = yearRate;
	}

	public BigDecimal getRecoveredReturn() {
		return recoveredReturn;
	}

	public void setRecoveredReturn(BigDecimal recoveredReturn) {
		this.recoveredReturn = recoveredReturn;
	}

	public String getNextRecoveryDate() {
		return nextRecoveryDate;
	}

	public void setNextRecoveryDate(String nextRecoveryDate) {
		this.nextRecoveryDate = nextRecoveryDate;
	}

	/**
	 * The term is plain text and has meaning only together with getPeriodUnit, which gives its
	 * unit.
	 */
	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getPeriodUnit() {
		return periodUnit;
	}

	public void setPeriodUnit(String periodUnit) {
		this.periodUnit = periodUnit;
	}

	/**
	 * The loan's total target, as against getBorrowedAmount, the part already raised; the two
	 * together show how far the loan is filled.
	 */
	public BigDecimal getBorrowingAmount() {
		return borrowingAmount;
	}

	public void setBorrowingAmount(BigDecimal borrowingAmount) {
		this.borrowingAmount = borrowingAmount;
	}

	public BigDecimal getBorrowedAmount() {
		return borrowedAmount;
	}

	public void setBorrowedAmount(BigDecimal borrowedAmount) {
		this.borrowedAmount = borrowedAmount;
	}
}
