/*
 * Holds contact details as four plain strings: phone, email, postal code and address. None is
 * checked or formatted here, so each getter returns just what was set, or null.
 */
package com.dalneto.cfjr.bean;

/**
 * 联系方式
 */
public class SettingBean {
	/**
	 * 电话
	 */
	private String phone;
	/**
	 * 邮箱
	 */
	private String email;
	/**
	 * 邮编
	 */
	private String zipCode;
	/**
	 * 地址
	 */
	private String address;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
