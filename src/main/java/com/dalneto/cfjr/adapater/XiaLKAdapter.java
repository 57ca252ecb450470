/*
 * Shows each area's name as one row of the DropdownAdapter layout, in list order; nested child
 * areas are not shown.
 */
package com.dalneto.cfjr.adapater;

import android.content.Context;

import com.dalneto.cfjr.bean.AreaBean;

import java.util.List;

/**
 * 地区下拉Adapter: the name per row
 */
public class XiaLKAdapter extends DropdownAdapter<AreaBean> {

	public XiaLKAdapter(Context context, List<AreaBean> list) {
		super(context, list);
	}

	@Override
	protected String text(AreaBean item) {
		return item.getName();
	}
}
