/*
 * Shows the name of each BankBean in the list as one row of the shared DropdownAdapter layout, in
 * list order.
 */
package com.dalneto.cfjr.adapater;

import android.content.Context;

import com.dalneto.cfjr.bean.BankBean;

import java.util.List;

/**
 * 开户行下拉Adapter: the name per row
 */
public class KFHAdapter extends DropdownAdapter<BankBean> {

	public KFHAdapter(Context context, List<BankBean> list) {
		super(context, list);
	}

	@Override
	protected String text(BankBean item) {
		return item.getName();
	}
}
