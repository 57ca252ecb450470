/*
 * Holds one referral reward: who was referred, the reward amount as a BigDecimal, and the planned
 * payment date kept as plain text.
 */
package com.dalneto.cfjr.bean;

import java.math.BigDecimal;

/**
 * 推荐奖励
 */
public class ReferralFeeBean {
	/**
	 * 被推荐人
	 */
	private String referral;
	/**
	 * 奖励金额
	 */
	private BigDecimal referralAmt;
	/**
	 * 计划发放日期
	 */
	private String planPaymentDate;

	public String getReferral() {
		return referral;
	}

	public void setReferral(String referral) {
		this.referral = referral;
	}

	/**
	 * Null until set, since the boxed BigDecimal has no default value.
	 */
	public BigDecimal getReferralAmt() {
		return referralAmt;
	}

	public void setReferralAmt(BigDecimal referralAmt) {
		this.referralAmt = referralAmt;
	}

	public String getPlanPaymentDate() {
		return planPaymentDate;
	}

	public void setPlanPaymentDate(String planPaymentDate) {
		this.planPaymentDate = planPaymentDate;
	}
}
