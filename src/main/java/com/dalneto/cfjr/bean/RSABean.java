/*
 * Holds an RSA public key as two strings, its modulus and its exponent; nothing here parses them
 * into numbers.
 */
package com.dalneto.cfjr.bean;

/**
 * RSA公钥
 */
public class RSABean {
	/**
	 * 模
	 */
	private String modulus;
	/**
	 * 指数
	 */
	private String exponent;

	public String getModulus() {
		return modulus;
	}

	public void setModulus(String modulus) {
		this.modulus = modulus;
	}

	public String getExponent() {
		return exponent;
	}

	public void setExponent(String exponent) {
		this.exponent = exponent;
	}
}
