/*
 * Lists the user's investments from InvestBean. loadData swaps in a new list and refreshes, and
 * getView shows each investment's title, loan-type label, invested amount, yearly rate, recovered
 * return and next recovery date on a recycled row.
 */
package com.dalneto.cfjr.adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.bean.InvestBean;
import com.dalneto.cfjr.utils.Utils;
import com.dalneto.cfjr.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要投资的已投资Adapter
 * 
 * 
 */
public class PersonTouZhiAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<InvestBean> borrowingBeans;

	public PersonTouZhiAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		borrowingBeans = new ArrayList<InvestBean>();
	}

	/**
	 * A null list is ignored, so the screen keeps its last data; otherwise the given list is used
	 * directly.
	 */
	public void loadData(List<InvestBean> investment) {
		if (investment != null) {
			this.borrowingBeans = investment;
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

		// A layout is inflated only when there is no row to recycle.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.person_touzhi_item, null);
		}
		TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
		TextView tv_state = ViewHolder.get(convertView, R.id.tv_state);
		TextView tv_money = ViewHolder.get(convertView, R.id.tv_money);
		TextView tv_lilv = ViewHolder.get(convertView, R.id.tv_lilv);
		TextView tv_benxi = ViewHolder.get(convertView, R.id.tv_benxi);
		TextView tv_qishu = ViewHolder.get(convertView, R.id.tv_qishu);

		InvestBean bean = borrowingBeans.get(position);
		tv_title.setText(bean.getTitle());
		// The type enum's name selects one of four loan-type labels; any other name sets no label.
		if (bean.getType()!=null&&!"".equals(bean.getType())) {
			if ("guarantee".equals(bean.getType().name())) {
				tv_state.setText("担保借款");
			} else if ("mortgage".equals(bean.getType().name())) {
				tv_state.setText("抵押借款");
			} else if ("transfering".equals(bean.getType().name())) {
				tv_state.setText("转让借款");
			} else if ("credit".equals(bean.getType().name())) {
				tv_state.setText("信用借款");
			}
		}
		// The amount and the recovered return pass through Utils.bllyxs and get a ￥ prefix, while
		// the yearly rate is printed raw with a percent sign.
		tv_money.setText("￥"+Utils.bllyxs(bean.getAmount()));
		tv_lilv.setText(bean.getYearRate()+"%");
		tv_benxi.setText("￥"+Utils.bllyxs(bean.getRecoveredReturn()));
		// The next recovery date is passed straight to Utils.getStrTime for display.
		tv_qishu.setText(Utils.getStrTime(bean.getNextRecoveryDate()));
		return convertView;
	}

}
