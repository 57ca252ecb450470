/*
 * Holds one bank card: its id, the bank's name and the card number. The id is a boxed Long, so it
 * reads as null until one is set.
 */
package com.dalneto.cfjr.bean;

/**
 * 银行卡
 */
public class BankCardBean {
	/**
	 * 编号
	 */
	private Long cardId;
	/**
	 * 银行名称
	 */
	private String bankName;
	/**
	 * 卡号
	 */
	private String card;

	public Long getCardId() {
		return cardId;
	}

	public void setCardId(Long cardId) {
		this.cardId = cardId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}
}
