/*
 * Holds one coupon: its id, name and type, an amount, start and end dates as text, whether it is
 * used, and the lowest and highest investment it applies to. DJQAdapter reads the name, type and
 * amount to build a row.
 */
package com.dalneto.cfjr.bean;

import java.math.BigDecimal;

/**
 * 优惠券
 */
public class CouponCodeBean {
	/**
	 * 编号
	 */
	private Long id;
	/**
	 * 名称
	 */
	private String name;
	/**
	 * 类型
	 */
	private String type;
	/**
	 * 金额
	 */
	private BigDecimal amount;
	/**
	 * 开始日期
	 */
	private String startDate;
	/**
	 * 结束日期
	 */
	private String endDate;
	/**
	 * 是否已使用
	 */
	private Boolean used;
	/**
	 * 最低投资金额
	 */
	private BigDecimal minimumAmount;
	/**
	 * 最高投资金额
	 */
	private BigDecimal maximumAmount;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The text increase_interest marks an interest-rate coupon; DJQAdapter shows any other type as
	 * a yuan amount.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * When null, DJQAdapter leaves the amount cell blank instead of formatting a number.
	 */
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public Boolean getUsed() {
		return used;
	}

	public void setUsed(Boolean used) {
		this.used = used;
	}

	public BigDecimal getMinimumAmount() {
		return minimumAmount;
	}

	public void setMinimumAmount(BigDecimal minimumAmount) {
		this.minimumAmount = minimumAmount;
	}

	public BigDecimal getMaximumAmount() {
		return maximumAmount;
	}

	public void setMaximumAmount(BigDecimal maximumAmount) {
		this.maximumAmount = maximumAmount;
	}
}
