/*
 * Feeds a list view with already transferred claims: loadData swaps in a list of
 * AccountTransferBean and triggers a redraw, and getView fills one zq_yzr_item row per bean with
 * periods, rate and three money amounts, each formatted by Utils.bllyxs.
 */
package com.dalneto.cfjr.adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.bean.AccountTransferBean;
import com.dalneto.cfjr.utils.Utils;
import com.dalneto.cfjr.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 债券-已转让债权
 * 
 */
public class ZQyzrAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<AccountTransferBean> borrowingBeans;

	public ZQyzrAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		borrowingBeans = new ArrayList<AccountTransferBean>();
	}

	/**
	 * A null list is ignored and the previous rows stay; otherwise the caller's list reference
	 * itself is kept rather than copied.
	 */
	public void loadData(List<AccountTransferBean> investment) {
		if (investment != null) {
			borrowingBeans = investment;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return borrowingBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return borrowingBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no recycled row is offered; recycled rows are simply refilled
			// below.
			convertView = inflater.inflate(R.layout.zq_yzr_item, null);
		}
		TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
		TextView tv_money = ViewHolder.get(convertView, R.id.tv_money);
		TextView tv_lilv = ViewHolder.get(convertView, R.id.tv_lilv);
		TextView tv_benxi = ViewHolder.get(convertView, R.id.tv_benxi);
		TextView tv_qishu = ViewHolder.get(convertView, R.id.tv_qishu);
		AccountTransferBean bean = borrowingBeans.get(position);
		// Widget names don't match their contents: tv_title shows periods such as "剩余期数 3/12",
		// tv_money the rate, and tv_lilv, tv_benxi, tv_qishu the investment amount, transfer fee
		// and profit-or-loss amount.
		tv_title.setText("剩余期数      " + bean.getCurrentPeriod() + "/"
				+ bean.getAllPeriod());
		tv_money.setText(Utils.bllyxs(bean.getInterestRate()) + "%");
		tv_lilv.setText("￥" + Utils.bllyxs(bean.getInvestmentAmount()));
		tv_benxi.setText("￥" + Utils.bllyxs(bean.getTransferFee()));
		tv_qishu.setText("￥" + Utils.bllyxs(bean.getProfitAndLossAmount()));
		return convertView;
	}
}
