/*
 * Aggregate holder pairing a flag string with optional payloads: a Message, one or many
 * BorrowingBean records, repayment plans, a project opinion, a transfer, and deal and interest
 * amounts. Each field is set and read independently through setters and getters, so any payload
 * not set stays null, and the class does not itself tie the flag value to which payloads are
 * present.
 */
package com.dalneto.cfjr.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * Unlike BorrowingBean, this class does not implement Serializable.
 */
public class Flag {
    private String flag;
    private Message message;
    private BorrowingBean borrowingBean;
    private ProjectOpinionBean projectOpinionBean;
    /**
     * The list getters return the stored references, so a caller that adds to or clears the
     * returned list changes the content this object holds.
     */
    private List<RepaymentPlanBean> repaymentPlans;
    private List<BorrowingBean> borrowingBeans;
    private TransferBean transferBean;
    /**
     * BigDecimal amounts that stay null until set, so arithmetic on them needs a null check.
     */
    private BigDecimal dealAmount; // 成交金额
    private BigDecimal earnInterest;//收益利息
    private String serviceHotline;

    public String getServiceHotline() {
        return serviceHotline;
    }

    public void setServiceHotline(String serviceHotline) {
        this.serviceHotline = serviceHotline;
    }

    public TransferBean getTransferBean() {
        return transferBean;
    }

    public void setTransferBean(TransferBean transferBean) {
        this.transferBean = transferBean;
    }

    public BigDecimal getDealAmount() {
        return dealAmount;
    }

    public void setDealAmount(BigDecimal dealAmount) {
        this.dealAmount = dealAmount;
    }

    public BigDecimal getEarnInterest() {
        return earnInterest;
    }

    public void setEarnInterest(BigDecimal earnInterest) {
        this.earnInterest = earnInterest;
    }

    public ProjectOpinionBean getProjectOpinionBean() {
        return projectOpinionBean;
    }

    public void setProjectOpinionBean(ProjectOpinionBean projectOpinionBean) {
        this.projectOpinionBean = projectOpinionBean;
    }

    public List<RepaymentPlanBean> getRepaymentPlans() {
        return repaymentPlans;
    }

    public void setRepaymentPlans(List<RepaymentPlanBean> repaymentPlans) {
        this.repaymentPlans = repaymentPlans;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public BorrowingBean getBorrowingBean() {
        return borrowingBean;
    }

    public void setBorrowingBean(BorrowingBean borrowingBean) {
        this.borrowingBean = borrowingBean;
    }

    public List<BorrowingBean> getBorrowingBeans() {
        return borrowingBeans;
    }

    public void setBorrowingBeans(List<BorrowingBean> borrowingBeans) {
        this.borrowingBeans = borrowingBeans;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
