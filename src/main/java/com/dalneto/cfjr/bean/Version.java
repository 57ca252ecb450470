/*
 * Holds an update's file name, its version number without a leading v, its download address, and
 * whether the update must be installed.
 */
package com.dalneto.cfjr.bean;

/**
 * 版本信息
 */
public class Version {
	/**
	 * 文件名
	 */
	public String filename;
	/**
	 * 版本号，不带"v"
	 */
	public String version;
	/**
	 * 下载地址
	 */
	public String url;
	/**
	 * 是否强制更新
	 */
	private boolean forceAPP;

	public boolean isForceAPP() {
		return forceAPP;
	}

	public void setForceAPP(boolean forceAPP) {
		this.forceAPP = forceAPP;
	}
}
