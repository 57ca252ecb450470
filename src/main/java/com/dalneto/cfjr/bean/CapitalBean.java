/*
 * Holds one entry of the money flow: when it was made, the balance after it, a memo, its kind as a
 * CapitalTypeEnum, and the amounts credited, debited, frozen and unfrozen. Every amount is a
 * BigDecimal, so cents stay exact, and any of them stays null when not set.
 */
package com.dalneto.cfjr.bean;

import com.dalneto.cfjr.bean.Enum.CapitalTypeEnum;
import java.math.BigDecimal;

/**
 * 资金流水
 */
public class CapitalBean {
	/**
	 * 时间
	 */
	private String createDate;
	/**
	 * 余额
	 */
	private BigDecimal balance;
	/**
	 * 备注
	 */
	private String memo;
	/**
	 * 类型
	 */
	private CapitalTypeEnum type;
	/**
	 * 收入
	 */
	private BigDecimal credit;
	/**
	 * 支出
	 */
	private BigDecimal debit;
	/**
	 * 冻结
	 */
	private BigDecimal frozen;
	/**
	 * 解冻
	 */
	private BigDecimal unfrozen;

	/**
	 * The time comes back as the text it was stored with; nothing here parses it into a date.
	 */
	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public BigDecimal getBalance() {
		return balance;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public CapitalTypeEnum getType() {
		return type;
	}

	public void setType(CapitalTypeEnum type) {
		this.type = type;
	}

	public BigDecimal getCredit() {
		return credit;
	}

	public void setCredit(BigDecimal credit) {
		this.credit = credit;
	}

	public BigDecimal getDebit() {
		return debit;
	}

	public void setDebit(BigDecimal debit) {
		this.debit = debit;
	}

	public BigDecimal getFrozen() {
		return frozen;
	}

	public void setFrozen(BigDecimal frozen) {
		this.frozen = frozen;
	}

	public BigDecimal getUnfrozen() {
		return unfrozen;
	}

	public void setUnfrozen(BigDecimal unfrozen) {
		this.unfrozen = unfrozen;
	}
}
