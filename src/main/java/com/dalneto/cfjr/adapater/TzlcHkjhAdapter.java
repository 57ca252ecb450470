/*
 * Backs the repayment-plan list. It starts empty, and loadData swaps in a new list of plan entries
 * and asks the view to redraw. Each row shows the period as current over total, the due date and
 * paid date through Utils.getStrTime, and the paid and remaining principal plus interest with a
 * yuan sign through Utils.bllyxs.
 */
package com.dalneto.cfjr.adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.bean.RepaymentPlanBean;
import com.dalneto.cfjr.utils.Utils;
import com.dalneto.cfjr.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 还款计划Adapter
 */
public class TzlcHkjhAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<RepaymentPlanBean> plans;

	public TzlcHkjhAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		// Starting with an empty list lets the view draw zero rows before any data arrives,
		// instead of failing on a null list.
		plans = new ArrayList<RepaymentPlanBean>();
	}

	public void loadData(List<RepaymentPlanBean> plans) {
		// A null list is ignored and the previous rows stay on screen.
		if (plans != null) {
			this.plans = plans;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return plans.size();
	}

	@Override
	public Object getItem(int position) {
		return plans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tzlc_hkjh_item, null);
		}
		TextView tv_period = ViewHolder.get(convertView, R.id.tv_hkjh_period);
		TextView tv_date = ViewHolder.get(convertView, R.id.tv_hkjh_date);
		TextView tv_paid = ViewHolder.get(convertView, R.id.tv_hkjh_paid);
		TextView tv_surplus = ViewHolder.get(convertView, R.id.tv_hkjh_surplus);
		TextView tv_paid_date = ViewHolder.get(convertView, R.id.tv_hkjh_paid_date);
		RepaymentPlanBean bean = plans.get(position);
		// For example, current period 3 of a 12-period plan shows as 3/12.
		tv_period.setText(bean.getCurrentperiod() + "/" + bean.getPeriod());
		tv_date.setText(Utils.getStrTime(bean.getDate()));
		tv_paid.setText("￥" + Utils.bllyxs(bean.getPaidCapitalInterest()));
		tv_surplus.setText("￥" + Utils.bllyxs(bean.getSurplusCapitalInterest()));
		// getStrTime gives "-" for an instalment not paid yet.
		tv_paid_date.setText(Utils.getStrTime(bean.getPaidDate()));
		return convertView;
	}
}
