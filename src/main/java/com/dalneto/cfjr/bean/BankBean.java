/*
 * Holds one bank as id, name and code; KFHAdapter shows the name of each such bank as a dropdown
 * row.
 */
package com.dalneto.cfjr.bean;

/**
 * 银行
 */
public class BankBean {
	/**
	 * 编号
	 */
	private long id;
	/**
	 * 名称
	 */
	private String name;
	/**
	 * 代码
	 */
	private String code;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
