/*
 * Carries the text of a message, shown in warning toasts by HomeWdzhFragment.
 */
package com.dalneto.cfjr.bean;

/**
 * 消息
 */
public class Message {
	/**
	 * 内容
	 */
	private String cont;

	public String getCont() {
		return cont;
	}

	public void setCont(String cont) {
		this.cont = cont;
	}
}
