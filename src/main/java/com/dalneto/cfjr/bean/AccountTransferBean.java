/*
 * Plain data holder for one transfer-related record, exposing each field through a getter and
 * setter with no validation or computation. Every field is a wrapper or reference type, so any
 * value not set stays null; callers must check before BigDecimal arithmetic or unboxing the
 * Integer and Long fields. Dates are kept as unparsed strings, and amounts such as transferPrice,
 * transferFee and capitalInterest are stored independently.
 */
package com.dalneto.cfjr.bean;

import java.math.BigDecimal;

/**
 * No constructor is declared, so the implicit no-argument one creates an instance with every field
 * null, ready to be filled through the setters.
 */
public class AccountTransferBean {

    private BigDecimal recoveryAmount;
    private BigDecimal profitAndLossAmount;
    /**
     * A boxed Long; compare it with equals rather than ==, since == on Long compares references
     * outside the small cached range.
     */
    private Long borrowingId;
    /**
     * allPeriod and currentPeriod are Integer, so assigning their getters to an int while unset
     * throws NullPointerException.
     */
    private Integer allPeriod;
    private Long id;
    private Integer currentPeriod;
    private String nextDate;
    private BigDecimal interestRate;
    private BigDecimal surplusCapitalInterest;
    private BigDecimal currentClaimTotalValue;
    private BigDecimal childCapitalInterest;//自己债权

    private BigDecimal childInvestmentAmount;//投资金额
    private String createDate;//创建时间

    private BigDecimal investmentAmount;//持有份额
    private BigDecimal capitalInterest;//债权价值
    private BigDecimal transferFee;//手续费
    private BigDecimal transferCoefficient;//折让率
    private BigDecimal transferPrice;//转让金额


    /**
     * Returns the stored reference; BigDecimal is immutable, so sharing it between callers cannot
     * change this object's value.
     */
    public BigDecimal getTransferPrice() {
        return transferPrice;
    }

    public void setTransferPrice(BigDecimal transferPrice) {
        this.transferPrice = transferPrice;
    }

    /**
     * The coefficient is kept apart from transferPrice and transferFee; a caller that changes it
     * must recompute and set those values itself if they are meant to match.
     */
    public BigDecimal getTransferCoefficient() {
        return transferCoefficient;
    }

    public void setTransferCoefficient(BigDecimal transferCoefficient) {
        this.transferCoefficient = transferCoefficient;
    }

    public BigDecimal getTransferFee() {
        return transferFee;
    }

    public void setTransferFee(BigDecimal transferFee) {
        this.transferFee = transferFee;
    }

    public BigDecimal getCapitalInterest() {
        return capitalInterest;
    }

    public void setCapitalInterest(BigDecimal capitalInterest) {
        this.capitalInterest = capitalInterest;
    }

    public BigDecimal getInvestmentAmount() {
        return investmentAmount;
    }

    public void setInvestmentAmount(BigDecimal investmentAmount) {
        this.investmentAmount = investmentAmount;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public BigDecimal getChildCapitalInterest() {
        return childCapitalInterest;
    }

    public void setChildCapitalInterest(BigDecimal childCapitalInterest) {
        this.childCapitalInterest = childCapitalInterest;
    }

    public BigDecimal getChildInvestmentAmount() {
        return childInvestmentAmount;
    }

    public void setChildInvestmentAmount(BigDecimal childInvestmentAmount) {
        this.childInvestmentAmount = childInvestmentAmount;
    }

    public BigDecimal getRecoveryAmount() {
        return recoveryAmount;
    }

    public void setRecoveryAmount(BigDecimal recoveryAmount) {
        this.recoveryAmount = recoveryAmount;
    }

    public BigDecimal getProfitAndLossAmount() {
        return profitAndLossAmount;
    }

    public void setProfitAndLossAmount(BigDecimal profitAndLossAmount) {
        this.profitAndLossAmount = profitAndLossAmount;
    }

    public Long getBorrowingId() {
        return borrowingId;
    }

    public void setBorrowingId(Long borrowingId) {
        this.borrowingId = borrowingId;
    }

    public Integer getAllPeriod() {
        return allPeriod;
    }

    public void setAllPeriod(Integer allPeriod) {
        this.allPeriod = allPeriod;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getCurrentPeriod() {
        return currentPeriod;
    }

    public void setCurrentPeriod(Integer currentPeriod) {
        this.currentPeriod = currentPeriod;
    }

    public String getNextDate() {
        return nextDate;
    }

    public void setNextDate(String nextDate) {
        this.nextDate = nextDate;
    }

    public BigDecimal getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(BigDecimal interestRate) {
        this.interestRate = interestRate;
    }

    public BigDecimal getSurplusCapitalInterest() {
        return surplusCapitalInterest;
    }

    public void setSurplusCapitalInterest(BigDecimal surplusCapitalInterest) {
        this.surplusCapitalInterest = surplusCapitalInterest;
    }

    public BigDecimal getCurrentClaimTotalValue() {
        return currentClaimTotalValue;
    }

    public void setCurrentClaimTotalValue(BigDecimal currentClaimTotalValue) {
        this.currentClaimTotalValue = currentClaimTotalValue;
    }


}
