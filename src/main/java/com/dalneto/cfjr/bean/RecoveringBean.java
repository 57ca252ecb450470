/*
 * Represents one row of an investor's in-recovery investments: the borrowing it belongs to, the
 * amount invested and its state, and one installment's period, due date, recovery state and
 * repayment amount. Fields are private with plain get/set pairs and no logic. Every field is an
 * object type, so each is null until set. Dates are plain Strings, and the three date fields are
 * independent of one another.
 */
package com.dalneto.cfjr.bean;

import com.dalneto.cfjr.bean.Enum.BorrowingTypeEnum;
import com.dalneto.cfjr.bean.Enum.InvestmentStateEnum;
import com.dalneto.cfjr.bean.Enum.RecoveryStateEnum;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 我的投资-回收中
 */
public class RecoveringBean implements Serializable {
    
	/**
	 * Serialization id; enum fields serialize by constant name, so renaming a constant of those
	 * enum types, or changing this id, breaks reading back earlier serialized copies.
	 */
	private static final long serialVersionUID = 8797746515743627197L;
	/**
     * 借款标题
     */
    private String borrowingtitle;
    /**
     * 借款类型
     */
    private BorrowingTypeEnum type;
    /**
     * 借款人姓名
     */
    private String borrower;
    /**
     * 借款id
     */
    private Long borrowingId;
    
    /**
     * 投资金额
     */
    private BigDecimal amount;
    /**
     * 投资状态
     */
    private InvestmentStateEnum state;
    /**
     * 投资计划id
     */
    private Long id;
    /**
     * 期次
     */
    private Integer perperiod;
 
    /**
     * 应还款日期
     */
    private String backDate;
    /**
     * 回收状态
     */
    private RecoveryStateEnum recoveryState;
    /**
     * 还款
     */
    private BigDecimal capitalInterest;
    
    /**
     * 历史记录使用：还款日
     */
    private String date;
    /**
     * 已回收日期(已回收使用)
     */
    private String recoveredDate;
    
    
	public String getBorrowingtitle() {
		return borrowingtitle;
	}
	public void setBorrowingtitle(String borrowingtitle) {
		this.borrowingtitle = borrowingtitle;
	}
	
	
	/**
	 * Type and the two state fields are enums, so only declared constants or null can be stored;
	 * no string parsing happens here.
	 */
	public BorrowingTypeEnum getType() {
		return type;
	}
	public void setType(BorrowingTypeEnum type) {
		this.type = type;
	}
	public String getBorrower() {
		return borrower;
	}
	public void setBorrower(String borrower) {
		this.borrower = borrower;
	}
	public Long getBorrowingId() {
		return borrowingId;
	}
	public void setBorrowingId(Long borrowingId) {
		this.borrowingId = borrowingId;
	}
	
	
	
	public BigDecimal getAmount() {
		return amount;
	}
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}
	public InvestmentStateEnum getState() {
		return state;
	}
	public void setState(InvestmentStateEnum state) {
		this.state = state;
	}
	/**
	 * id and borrowingId are separate Long fields; setting one leaves the other untouched.
	 */
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	/**
	 * Installment number as an Integer, null on a fresh bean rather than 0.
	 */
	public Integer getPerperiod() {
		return perperiod;
	}
	public void setPerperiod(Integer perperiod) {
		this.perperiod = perperiod;
	}

	
	public String getBackDate() {
		return backDate;
	}
	public void setBackDate(String backDate) {
		this.backDate = backDate;
	}
	public RecoveryStateEnum getRecoveryState() {
		return recoveryState;
	}
	public void setRecoveryState(RecoveryStateEnum recoveryState) {
		this.recoveryState = recoveryState;
	}
	/**
	 * amount and capitalInterest are separate BigDecimals; nothing computes one from the other.
	 */
	public BigDecimal getCapitalInterest() {
		return capitalInterest;
	}
	public void setCapitalInterest(BigDecimal capitalInterest) {
		this.capitalInterest = capitalInterest;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getRecoveredDate() {
		return recoveredDate;
	}
	public void setRecoveredDate(String recoveredDate) {
		this.recoveredDate = recoveredDate;
	}
	
	
    
    
    

}
