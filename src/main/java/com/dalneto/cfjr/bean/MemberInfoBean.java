/*
 * Holds one member's profile and borrowing record as a Serializable JavaBean: job and employment
 * details as free-form Strings, car and house ownership and loans as Boolean flags, and credit,
 * borrowing and overdue figures as BigDecimal amounts and Integer counts. Every field is private
 * and is reached only through a matching get/set pair that reads or overwrites it directly, with
 * no validation, conversion or derived values. Callers fill it field by field and read back
 * exactly what they stored. No field has an initializer and all are reference types, so each one
 * is null until its setter is called.
 */
package com.dalneto.cfjr.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 会员信息
 */
public class MemberInfoBean implements Serializable{
	

	/**
	 * Fixed version id for Java serialization; copies serialized under this value read back only
	 * while it stays the same, so changing it makes earlier stored or transmitted copies fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -1790926828018127626L;
	
	/**
	 * 用户名
	 */
	private String username;
	/**
	 * 职业
	 */
	private String post;
	/**
	 * 单位所属行业
	 */
	private String industry;
	/**
	 * 工作所在地
	 */
	private String workLocation;
	/**
	 * 收入
	 */
	private String income;
	/**
	 * 公司资产规模 
	 */
	private String corpAssetSize;
	/**
	 * 工作年限 
	 */
	private String workYear;
	/**
	 * 是否购买汽车 
	 */
	private Boolean ownCar;
	/**
	 * 是否有汽车贷款 
	 */
	private Boolean withCarLoan;
	/**
	 * 是否购买房产 
	 */
	private Boolean ownHouse;
	/**
	 * 是否有房贷 
	 */
	private Boolean withHouseLoan;
	/**
	 * 合格投资人额度 
	 */
	private BigDecimal creditLimit;
	/**
	 * 累计借款 
	 */
	private BigDecimal borrowAmount;
	/**
	 * 待还余额 
	 */
	private BigDecimal toPayBackAmount;
	/**
	 * 已还清笔数 
	 */
	private Integer finishCount;
	/**
	 * 逾期金额 
	 */
	private BigDecimal overDateAmout;
	/**
	 * 逾期次数 
	 */
	private Integer overDateCount;
	
	/**
	 * 发起借款次数
	 */
    private Integer appliedBorrowCount;
	
	/**
	 * 借款成功次数
	 */
    private Integer successBorrowCount;
    /**
     * 严重逾期次数
     */
    private Integer seriousOverDateCount;
	 
	
	
	/**
	 * Money figures are BigDecimal, so an amount keeps its exact decimal scale; BigDecimal is
	 * immutable, so handing out the stored reference cannot let a caller alter this bean's value.
	 */
	public BigDecimal getBorrowAmount() {
		return borrowAmount;
	}
	public String getCorpAssetSize() {
		return corpAssetSize;
	}
	public BigDecimal getCreditLimit() {
		return creditLimit;
	}
	/**
	 * Counts use Integer rather than int, so null stays distinct from zero: a fresh bean reads
	 * null here until setFinishCount(0) is called.
	 */
	public Integer getFinishCount() {
		return finishCount;
	}
	public String getIncome() {
		return income;
	}
	public String getIndustry() {
		return industry;
	}
	public BigDecimal getOverDateAmout() {
		return overDateAmout;
	}
	public Integer getOverDateCount() {
		return overDateCount;
	}
	/**
	 * The Boolean wrapper has three states, true, false and null when never set; a caller that
	 * writes if (getOwnCar()) gets a NullPointerException on null. JavaBeans introspection needs
	 * the get prefix, not is, for a Boolean wrapper property.
	 */
	public Boolean getOwnCar() {
		return ownCar;
	}
	public Boolean getOwnHouse() {
		return ownHouse;
	}
	public String getPost() {
		return post;
	}
	public Integer getSeriousOverDateCount() {
		return seriousOverDateCount;
	}
	public Integer getSuccessBorrowCount() {
		return successBorrowCount;
	}
	public BigDecimal getToPayBackAmount() {
		return toPayBackAmount;
	}
	public String getUsername() {
		return username;
	}
	public Boolean getWithCarLoan() {
		return withCarLoan;
	}
	public Boolean getWithHouseLoan() {
		return withHouseLoan;
	}
	public String getWorkLocation() {
		return workLocation;
	}
	public String getWorkYear() {
		return workYear;
	}
	public void setBorrowAmount(BigDecimal borrowAmount) {
		this.borrowAmount = borrowAmount;
	}
	public void setCorpAssetSize(String corpAssetSize) {
		this.corpAssetSize = corpAssetSize;
	}
	public void setCreditLimit(BigDecimal creditLimit) {
		this.creditLimit = creditLimit;
	}
	public void setFinishCount(Integer finishCount) {
		this.finishCount = finishCount;
	}
	public void setIncome(String income) {
		this.income = income;
	}
	public void setIndustry(String industry) {
		this.industry = industry;
	}
	public void setOverDateAmout(BigDecimal overDateAmout) {
		this.overDateAmout = overDateAmout;
	}
	public void setOverDateCount(Integer overDateCount) {
		this.overDateCount = overDateCount;
	}
	public void setOwnCar(Boolean ownCar) {
		this.ownCar = ownCar;
	}
	public void setOwnHouse(Boolean ownHouse) {
		this.ownHouse = ownHouse;
	}
	public void setPost(String post) {
		this.post = post;
	}
	public void setSeriousOverDateCount(Integer seriousOverDateCount) {
		this.seriousOverDateCount = seriousOverDateCount;
	}
	public void setSuccessBorrowCount(Integer successBorrowCount) {
		this.successBorrowCount = successBorrowCount;
	}
	public void setToPayBackAmount(BigDecimal toPayBackAmount) {
		this.toPayBackAmount = toPayBackAmount;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setWithCarLoan(Boolean withCarLoan) {
		this.withCarLoan = withCarLoan;
	}
	public void setWithHouseLoan(Boolean withHouseLoan) {
		this.withHouseLoan = withHouseLoan;
	}
	public void setWorkLocation(String workLocation) {
		this.workLocation = workLocation;
	}
	public void setWorkYear(String workYear) {
		this.workYear = workYear;
	}
	
	/**
	 * No check ties the applied count to the success count; each is stored independently, so the
	 * success count can exceed the applied count.
	 */
	public Integer getAppliedBorrowCount() {
		return appliedBorrowCount;
	}
	public void setAppliedBorrowCount(Integer appliedBorrowCount) {
		this.appliedBorrowCount = appliedBorrowCount;
	}
	
	
	
	 
}
