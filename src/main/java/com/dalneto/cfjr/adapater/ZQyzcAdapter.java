/*
 * Lists claims already transferred (AccountTransferBean), each row showing five amounts: total
 * claim value at transfer, invested amount, recovery amount, transfer fee and profit or loss.
 * loadData swaps in the caller's list and redraws. getView looks up the five TextViews through
 * ViewHolder.get and fills each with a yuan sign and the value formatted by Utils.bllyxs.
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
 * 债权项目已转让
 */
public class ZQyzcAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private List<AccountTransferBean> borrowingBeans;
	
	public ZQyzcAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		borrowingBeans = new ArrayList<AccountTransferBean>(); 
	}
	
	/**
	 * The caller's list is kept, not copied; a null argument leaves the current rows.
	 */
	public void loadData(List<AccountTransferBean> investment){
		if (investment!=null) {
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
		// The id is the row index, so it shifts when rows are reordered or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.zq_yzc_item, null);
		}
		TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
		TextView tv_money = ViewHolder.get(convertView, R.id.tv_money);
		TextView tv_lilv = ViewHolder.get(convertView, R.id.tv_lilv);
		TextView tv_benxi = ViewHolder.get(convertView, R.id.tv_benxi);
		TextView tv_qishu = ViewHolder.get(convertView, R.id.tv_qishu);
		
		AccountTransferBean bean = borrowingBeans.get(position);
		// The title line carries the transfer-time total value after a fixed caption and spacing,
		// rather than using a separate caption view.
		tv_title.setText("转出时债权总价值       ￥"+Utils.bllyxs(bean.getChildCapitalInterest()));
		tv_money.setText("￥"+Utils.bllyxs(bean.getChildInvestmentAmount()));
		tv_lilv.setText("￥"+Utils.bllyxs(bean.getRecoveryAmount()));
		tv_benxi.setText("￥"+Utils.bllyxs(bean.getTransferFee()));
		tv_qishu.setText("￥"+Utils.bllyxs(bean.getProfitAndLossAmount()));
		
		return convertView;
	}
	
}
