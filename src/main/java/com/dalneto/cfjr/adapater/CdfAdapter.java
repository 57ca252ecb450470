/*
 * Shows each string of the list unchanged as its own row in the shared single-text layout of
 * DropdownAdapter.
 */
package com.dalneto.cfjr.adapater;

import android.content.Context;

import java.util.List;

/**
 * 下拉选项Adapter: one text per row
 */
public class CdfAdapter extends DropdownAdapter<String> {

	public CdfAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	protected String text(String item) {
		return item;
	}
}
