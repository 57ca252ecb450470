/*
 * Feeds the transfer-market list: loadData or setBorrowingBeans swap the TransferBean list, and
 * getView fills each zr_item row with title, rate, optional rebate, credit rating, coefficient,
 * investor name and transfer price. Prices of 10000 or more are shown divided by 10000 with
 * tv_money_xia made visible, smaller ones as a plain rounded number.
 */
package com.dalneto.cfjr.adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.bean.TransferBean;
import com.dalneto.cfjr.utils.Utils;
import com.dalneto.cfjr.utils.ViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 债权转让列表的Adapter
 * 
 */
public class ZRAdapater extends BaseAdapter {
	private LayoutInflater inflater;
	private List<TransferBean> borrowingBeans;
	private Context context;
	public ZRAdapater(Context context) {
		inflater = LayoutInflater.from(context);
		borrowingBeans = new ArrayList<TransferBean>();
		this.context = context;
	}

	public void loadData(List<TransferBean> investmentList) {
		if (investmentList != null) {
			borrowingBeans = investmentList;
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
			convertView = inflater.inflate(R.layout.zr_item, null);
		}
		TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
		TextView tv_annualrate = ViewHolder.get(convertView, R.id.tv_annualrate);
		TextView tv_deadline = ViewHolder.get(convertView, R.id.tv_deadline);
		TextView tv_money_xia=ViewHolder.get(convertView, R.id.tv_money_xia);
		TextView tv_money=ViewHolder.get(convertView, R.id.tv_money);
		TextView tv_dengji=ViewHolder.get(convertView, R.id.tv_dengji);
		TextView tv_ren =ViewHolder.get(convertView, R.id.tv_ren);
		TextView tv_fanli=ViewHolder.get(convertView, R.id.tv_fanli); 
		LinearLayout ll_fanli=ViewHolder.get(convertView, R.id.ll_fanli);
		
		TransferBean bean = borrowingBeans.get(position);
		// The rebate block is shown only when a rebate rate exists; the interest rate is filled in
		// both branches, and GONE also hides the block on recycled rows.
		if(bean.getInvestmentRebateRate()!=null){
			ll_fanli.setVisibility(View.VISIBLE);
			tv_annualrate.setText("" + Utils.blone(bean.getInterestRate()));
			tv_fanli.setText("" + Utils.blone(bean.getInvestmentRebateRate()));
		}else{
			ll_fanli.setVisibility(View.GONE);
			tv_annualrate.setText("" + Utils.blone(bean.getInterestRate()));
		}
		
		
		
		if(bean.getCreditRating()!=null){
		tv_dengji.setText(bean.getCreditRating());
		}else {
			// A missing credit rating falls back to the letter A.
			tv_dengji.setText("A");
		}
		tv_title.setText(bean.getTitle());
		tv_deadline.setText(Utils.bllyxs(bean.getTransferCoefficient())+"%");
		tv_ren.setText(bean.getInvestorUsername());
		if(bean.getTransferPrice()!=null){
			// Rounded half up to two decimals before the size test, e.g. 9999.995 becomes 10000.0
			// and so takes the divided branch, which then uses the unrounded price.
			double f1= bean.getTransferPrice().setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
			if(f1<10000){
			// Below 10000 the double is printed as is, e.g. 1234.5 shows "1234.5".
			tv_money_xia.setVisibility(View.GONE);
			tv_money.setText(""+f1);
			}else{
				tv_money_xia.setVisibility(View.VISIBLE);
				BigDecimal cs=bean.getTransferPrice();
				// Division by 10000 always terminates, so no scale or rounding mode is needed;
				// e.g. 25000 becomes 2.5.
				cs=cs.divide(new BigDecimal(10000));
				tv_money.setText(""+Utils.bllyxs(cs));
			}
		}else{
			// Both widgets are reset so a recycled row doesn't keep the previous row's price.
			tv_money_xia.setVisibility(View.GONE);
			tv_money.setText("");
		}
		return convertView;
	}

	public List<TransferBean> getBorrowingBeans() {
		return borrowingBeans;
	}

	/**
	 * Unlike loadData, this accepts null and does not call notifyDataSetChanged, so the caller has
	 * to trigger a redraw.
	 */
	public void setBorrowingBeans(List<TransferBean> borrowingBeans) {
		this.borrowingBeans = borrowingBeans;
	}
}
