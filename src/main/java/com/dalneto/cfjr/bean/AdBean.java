/*
 * Holds one advertisement entry, which is only the path of its image.
 */
package com.dalneto.cfjr.bean;

/**
 * 广告
 */
public class AdBean {
	/**
	 * 图片地址
	 */
	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
