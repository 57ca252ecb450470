/*
 * Holds a username, password and user id in public fields accessed directly, without accessors.
 */
package com.dalneto.cfjr.bean;

public class UserLogin {
	/**
	 * 用户名
	 */
	public String username = null;
	/**
	 * 密码
	 */
	public String pwd;
	/**
	 * 用户ID
	 */
	public Long userId;

}
