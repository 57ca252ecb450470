/*
 * Plain holder for an amount, a reserve, paired minimum and maximum bounds and an on/off switch,
 * filled and read through setters and getters with no checks. The minimum and maximum pairs are
 * stored as given, so nothing here ensures that a minimum does not exceed its maximum.
 */
package com.dalneto.cfjr.bean;

import java.math.BigDecimal;

public class AutoAppBean
{
    private BigDecimal amount;
    private BigDecimal interestRateMinimum;
    private BigDecimal interestRateMaximum;
    /**
     * periodMinimum and periodMaximum are Integer and can be null, unlike a primitive int, which
     * would read as 0.
     */
    private Integer periodMinimum;
    private Integer periodMaximum;
    private BigDecimal reserve;
    /**
     * A Boolean wrapper that is null until set, so using getEnabled() directly in an if condition
     * throws NullPointerException when unset; Boolean.TRUE.equals(...) treats null as false.
     */
    private Boolean enabled;
    private String date;
    private String investor;
    /**
     * A boxed Long; null when unset, and compared with equals rather than ==.
     */
    private Long memberid;


    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getInterestRateMinimum() {
        return interestRateMinimum;
    }

    public void setInterestRateMinimum(BigDecimal interestRateMinimum) {
        this.interestRateMinimum = interestRateMinimum;
    }

    public BigDecimal getInterestRateMaximum() {
        return interestRateMaximum;
    }

    public void setInterestRateMaximum(BigDecimal interestRateMaximum) {
        this.interestRateMaximum = interestRateMaximum;
    }

    public Integer getPeriodMinimum() {
        return periodMinimum;
    }

    public void setPeriodMinimum(Integer periodMinimum) {
        this.periodMinimum = periodMinimum;
    }

    public Integer getPeriodMaximum() {
        return periodMaximum;
    }

    public void setPeriodMaximum(Integer periodMaximum) {
        this.periodMaximum = periodMaximum;
    }

    public BigDecimal getReserve() {
        return reserve;
    }

    public void setReserve(BigDecimal reserve) {
        this.reserve = reserve;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getInvestor() {
        return investor;
    }

    public void setInvestor(String investor) {
        this.investor = investor;
    }

    public Long getMemberid() {
        return memberid;
    }

    public void setMemberid(Long memberid) {
        this.memberid = memberid;
    }

}
