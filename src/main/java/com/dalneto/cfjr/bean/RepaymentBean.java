/*
 * Holds one borrowing's repayment summary together with one installment's details: overdue count
 * and amount, amounts due, paid and remaining, plan and borrowing ids, period, titles, type,
 * capital, rate, totals and next date. Every field has a get/set pair that stores or returns it
 * unchanged; nothing is computed or checked. Fields mix primitives (int, long, double), which
 * start at 0, with object types (String, BigDecimal, Long, enums), which start null. A zero from a
 * primitive getter therefore cannot show whether the value was ever set.
 */
package com.dalneto.cfjr.bean;

import com.dalneto.cfjr.bean.Enum.BorrowingTypeEnum;
import com.dalneto.cfjr.bean.Enum.PeriodUnitEnum;

import java.math.BigDecimal;

//还款计划
public class RepaymentBean {
	/**
	 * 逾期期数
	 */
	private int totalOverduePeriod;
	/**
	 * 逾期金额
	 */
	private double totalOverdueInterest;
	
	/**
	 * 应还款金额
	 */
	private double countAmount;
	
	
	/**
	 * 已还款金额
	 */
	private double paidAmount;
	
	
	/**
	 * 还款计划id
	 */
	private long repaymentPlan;
	
	/**
	 * 还款时间
	 */
	private long paidDate;

	/**
	 * The plan id is a primitive long, so an unset bean reports 0 rather than null.
	 */
	public long getRepaymentPlan() {
		return repaymentPlan;
	}
	public void setRepaymentPlan(long repaymentPlan) {
		this.repaymentPlan = repaymentPlan;
	}
	
	
	/**
	 * paidDate is a long while finishDate and date are Strings; the bean converts between none of
	 * them and keeps this number exactly as the caller passes it.
	 */
	public long getPaidDate() {
		return paidDate;
	}
	public void setPaidDate(long paidDate) {
		this.paidDate = paidDate;
	}
	/**
	 * This amount, and countAmount, surplusCapitalInterest and totalOverdueInterest, are double,
	 * unlike the BigDecimal amounts further down; each holds whatever double the caller stored,
	 * with no rounding or scale applied.
	 */
	public double getPaidAmount() {
		return paidAmount;
	}
	public void setPaidAmount(double paidAmount) {
		this.paidAmount = paidAmount;
	}
	
	public double getCountAmount() {
		return countAmount;
	}
	public void setCountAmount(double countAmount) {
		this.countAmount = countAmount;
	}
	
	/**
	 * 完成还款日期
	 */
	private String finishDate;
	
	/**
	 * 剩余待还款金额
	 */
	private double surplusCapitalInterest;
	
	

	public double getSurplusCapitalInterest() {
		return surplusCapitalInterest;
	}

	public void setSurplusCapitalInterest(double surplusCapitalInterest) {
		this.surplusCapitalInterest = surplusCapitalInterest;
	}

	/**
	 * The date field is declared below these accessors; Java resolves fields by class rather than
	 * by position, so this order has no effect.
	 */
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	private String date;
	
	
	public String getFinishDate() {
		return finishDate;
	}

	public void setFinishDate(String finishDate) {
		this.finishDate = finishDate;
	}

	public double getTotalOverdueInterest() {
		return totalOverdueInterest;
	}

	public void setTotalOverdueInterest(double totalOverdueInterest) {
		this.totalOverdueInterest = totalOverdueInterest;
	}

	public int getTotalOverduePeriod() {
		return totalOverduePeriod;
	}

	public void setTotalOverduePeriod(int totalOverduePeriod) {
		this.totalOverduePeriod = totalOverduePeriod;
	}

	/**
	 * 还款期次
	 */
	private int currentperiod;
	
	
	/**
	 * borrowingId is a primitive long while id is a nullable Long; the two are separate fields.
	 */
	public long getBorrowingId() {
		return borrowingId;
	}

	public void setBorrowingId(long borrowingId) {
		this.borrowingId = borrowingId;
	}

	/**
	 * 借款ID
	 */
	private long borrowingId;
	
	
	
	public int getCurrentperiod() {
		return currentperiod;
	}

	public void setCurrentperiod(int currentperiod) {
		this.currentperiod = currentperiod;
	}

	/**
	 * 借款标题
	 */
	private String borrowingTitle;
	
	/**
	 * 期限单位
	 */
	private PeriodUnitEnum periodUnit;

	public PeriodUnitEnum getPeriodUnit() {
		return periodUnit;
	}

	public void setPeriodUnit(PeriodUnitEnum periodUnit) {
		this.periodUnit = periodUnit;
	}



	/**
	 * borrowingTitle and title are separate fields with separate accessors, so setting one leaves
	 * the other unchanged.
	 */
	public String getBorrowingTitle() {
		return borrowingTitle;
	}

	public void setBorrowingTitle(String borrowingTitle) {
		this.borrowingTitle = borrowingTitle;
	}

	/**
	 * 借款金额
	 */
	private BigDecimal borrowingAcount;
	
	public BigDecimal getBorrowingAcount() {
		return borrowingAcount;
	}

	public void setBorrowingAcount(BigDecimal borrowingAcount) {
		this.borrowingAcount = borrowingAcount;
	}

	/**
	 * 还款状态
	 */
	private String state;
	
	
	
	/**
	 * The repayment state is a free String here, not an enum, so any value is accepted.
	 */
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * 还款标id
	 */
	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * 借款标题
	 */
	private String title;
	 
	/**
	 * 借款类型
	 */
	private BorrowingTypeEnum type;
	/**
	 * 申请金额
	 */
	private BigDecimal capital;
	/**
	 * 借款期限
	 */
	private int period;
	/**
	 * 年利率(%)
	 */
	private BigDecimal interestRate;
	/**
	 * 本息合计(元)
	 */
	private BigDecimal capitalInterest;
 
	/**
	 * 已还本息(元)
	 */
	private BigDecimal paidCapitalInterest;
	/**
	 * 下一个还款日
	 */
	private String nextDate;
	/**
	 * 返还利息（收到投标）
	 */
	private BigDecimal returnInterest;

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

	public BigDecimal getCapital() {
		return capital;
	}

	public void setCapital(BigDecimal capital) {
		this.capital = capital;
	}

	/**
	 * The getter returns int while the setter below takes Integer.
	 */
	public int getPeriod() {
		return period;
	}

	/**
	 * Auto-unboxing stores the Integer into the int field, so passing null throws
	 * NullPointerException; setPeriod(12) stores 12, and getPeriod() on a fresh bean returns 0.
	 */
	public void setPeriod(Integer period) {
		this.period = period;
	}

	/**
	 * The rate is stored as given, with no scaling, so the caller decides how a percentage is
	 * expressed.
	 */
	public BigDecimal getInterestRate() {
		return interestRate;
	}

	public void setInterestRate(BigDecimal interestRate) {
		this.interestRate = interestRate;
	}

	public BigDecimal getCapitalInterest() {
		return capitalInterest;
	}

	public void setCapitalInterest(BigDecimal capitalInterest) {
		this.capitalInterest = capitalInterest;
	}

	
	public BigDecimal getPaidCapitalInterest() {
		return paidCapitalInterest;
	}

	public void setPaidCapitalInterest(BigDecimal paidCapitalInterest) {
		this.paidCapitalInterest = paidCapitalInterest;
	}

	public String getNextDate() {
		return nextDate;
	}

	public void setNextDate(String nextDate) {
		this.nextDate = nextDate;
	}

	public BigDecimal getReturnInterest() {
		return returnInterest;
	}

	public void setReturnInterest(BigDecimal returnInterest) {
		this.returnInterest = returnInterest;
	}

	
	
	

}
