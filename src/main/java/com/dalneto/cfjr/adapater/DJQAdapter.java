/*
 * Lists coupons for a dropdown. Each row shows a coupon's name and its amount passed through
 * Utils.bllyxs: with a percent sign for type increase_interest, with a yuan sign for any other
 * type, and blank when the amount is null. The adapter keeps the caller's own list, not a copy, so
 * the rows follow whatever that list holds when the view next asks.
 */
package com.dalneto.cfjr.adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.bean.CouponCodeBean;
import com.dalneto.cfjr.utils.Utils;
import com.dalneto.cfjr.utils.ViewHolder;

import java.util.List;

/**
 * 代金券下拉Adapter: name and amount per row
 */
public class DJQAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CouponCodeBean> list;

	public DJQAdapter(Context context, List<CouponCodeBean> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are only positions, so an id names a different coupon once the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only a row not handed back for reuse is inflated from djq_item; a reused row already
			// holds both text views and just gets new text.
			convertView = inflater.inflate(R.layout.djq_item, null);
		}
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_djq_name);
		TextView tv_amount = ViewHolder.get(convertView, R.id.tv_djq_amount);
		CouponCodeBean bean = list.get(position);
		tv_name.setText(bean.getName());
		// The "不使用代金券" placeholder has no amount. Interest coupons are a rate, the others yuan,
		// as Yzm shows the picked one.
		if (bean.getAmount() == null) {
			tv_amount.setText("");
		} else if ("increase_interest".equals(bean.getType())) {
			tv_amount.setText(Utils.bllyxs(bean.getAmount()) + "%");
		} else {
			tv_amount.setText("￥" + Utils.bllyxs(bean.getAmount()));
		}
		return convertView;
	}
}
