/*
 * Describes one area as a tree node: its id, its name, and a list of child areas, each of which
 * can hold children in turn to any depth.
 */
package com.dalneto.cfjr.bean;

import java.util.List;

/**
 * 地区
 */
public class AreaBean {
	/**
	 * 编号
	 */
	private long id;
	/**
	 * 名称
	 */
	private String name;
	/**
	 * 下级地区
	 */
	private List<AreaBean> children;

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

	public List<AreaBean> getChildren() {
		return children;
	}

	public void setChildren(List<AreaBean> children) {
		this.children = children;
	}
}
