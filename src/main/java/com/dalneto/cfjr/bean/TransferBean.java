/*
 * Holds one debt claim offered for transfer: its id and price, whether buying needs an investment
 * password, the loan's title, credit rating, rebate and interest rates, the periods left out of
 * the total, the claim's current value, the repayment and guarantee methods, the transfer
 * coefficient, the borrowing id and the seller's username. Boxed fields start as null, while the
 * password flag starts as false.
 */
package com.dalneto.cfjr.bean;

import java.math.BigDecimal;

/**
 * 转让的债权
 */
public class TransferBean {
	/**
	 * 编号
	 */
	private Long id;
	/**
	 * 转让价格
	 */
	private BigDecimal transferPrice;
	/**
	 * 是否需要投资密码
	 */
	private boolean isinvestmentPassword;
	/**
	 * 信用等级
	 */
	private String creditRating;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 返利
	 */
	private BigDecimal investmentRebateRate;
	/**
	 * 利率
	 */
	private BigDecimal interestRate;
	/**
	 * 剩余期数
	 */
	private Integer currentPeriod;
	/**
	 * 总期数
	 */
	private Integer allPeriod;
	/**
	 * 债权价值
	 */
	private BigDecimal currentClaimTotalValue;
	/**
	 * 还款方式
	 */
	private String repaymentMethod;
	/**
	 * 转让系数
	 */
	private BigDecimal transferCoefficient;
	/**
	 * 借款编号
	 */
	private Long borrowingId;
	/**
	 * 转让人
	 */
	private String investorUsername;
	/**
	 * 担保方式
	 */
	private String guaranteeMethod;

	/**
	 * The id of the transfer itself, as against getBorrowingId, which names the loan the claim
	 * comes from.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public BigDecimal getTransferPrice() {
		return transferPrice;
	}

	public void setTransferPrice(BigDecimal transferPrice) {
		this.transferPrice = transferPrice;
	}

	/**
	 * Named isIsinvestmentPassword because the field itself starts with is; by JavaBeans rules the
	 * property is therefore isinvestmentPassword, the field's own name.
	 */
	public boolean isIsinvestmentPassword() {
		return isinvestmentPassword;
	}

	public void setIsinvestmentPassword(boolean isinvestmentPassword) {
		this.isinvestmentPassword = isinvestmentPassword;
	}

	public String getCreditRating() {
		return creditRating;
	}

	public void setCreditRating(String creditRating) {
		this.creditRating = creditRating;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public BigDecimal getInvestmentRebateRate() {
		return investmentRebateRate;
	}

	public void setInvestmentRebateRate(BigDecimal investmentRebateRate) {
		this.investmentRebateRate = investmentRebateRate;
	}

	public BigDecimal getInterestRate() {
		return interestRate;
	}

	public void setInterestRate(BigDecimal interestRate) {
		this.interestRate = interestRate;
	}

	/**
	 * Read against getAllPeriod as periods left over all periods; for example 3 and 12 mean 3 of
	 * 12 periods remain.
	 */
	public Integer getCurrentPeriod() {
		return currentPeriod;
	}

	public void setCurrentPeriod(Integer currentPeriod) {
		this.currentPeriod = currentPeriod;
	}

	public Integer getAllPeriod() {
		return allPeriod;
	}

	public void setAllPeriod(Integer allPeriod) {
		this.allPeriod = allPeriod;
	}

	/**
	 * The claim's current value, as against getTransferPrice, what a buyer pays; both are
	 * BigDecimal, so cents stay exact.
	 */
	public BigDecimal getCurrentClaimTotalValue() {
		return currentClaimTotalValue;
	}

	public void setCurrentClaimTotalValue(BigDecimal currentClaimTotalValue) {
		this.currentClaimTotalValue = currentClaimTotalValue;
	}

	public String getRepaymentMethod() {
		return repaymentMethod;
	}

	public void setRepaymentMethod(String repaymentMethod) {
		this.repaymentMethod = repaymentMethod;
	}

	public BigDecimal getTransferCoefficient() {
		return transferCoefficient;
	}

	public void setTransferCoefficient(BigDecimal transferCoefficient) {
		this.transferCoefficient = transferCoefficient;
	}

	public Long getBorrowingId() {
		return borrowingId;
	}

	public void setBorrowingId(Long borrowingId) {
		this.borrowingId = borrowingId;
	}

	/**
	 * Username of the investor who holds and offers the claim.
	 */
	public String getInvestorUsername() {
		return investorUsername;
	}

	public void setInvestorUsername(String investorUsername) {
		this.investorUsername = investorUsername;
	}

	public String getGuaranteeMethod() {
		return guaranteeMethod;
	}

	public void setGuaranteeMethod(String guaranteeMethod) {
		this.guaranteeMethod = guaranteeMethod;
	}
}
