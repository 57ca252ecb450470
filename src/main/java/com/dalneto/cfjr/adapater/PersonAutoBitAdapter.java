/*
 * Adds nothing to CdfAdapter: each string of the list becomes one dropdown row as given.
 */
package com.dalneto.cfjr.adapater;

import android.content.Context;

import java.util.ArrayList;

/**
 * 自动投标的下拉选项Adapter
 */
public class PersonAutoBitAdapter extends CdfAdapter {

	public PersonAutoBitAdapter(Context context, ArrayList<String> list) {
		super(context, list);
	}
}
