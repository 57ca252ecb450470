/*
 * Fills list rows with one RecoveringBean each: title, state, masked borrower name and three
 * figures whose captions and sources depend on the shared static Constant.type. Callers hand a
 * list to loadData, which swaps it in and asks the list view to redraw. getView then reads the
 * bean at the row's position and rewrites every caption on each call, so a recycled row never
 * keeps the other mode's labels.
 */
package com.dalneto.cfjr.adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.RecoveringBean;
import com.dalneto.cfjr.utils.Utils;
import com.dalneto.cfjr.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的待收
 */
public class PersonTouZhiDaishouAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private List<RecoveringBean> borrowingBeans;
	
	public PersonTouZhiDaishouAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		borrowingBeans = new ArrayList<RecoveringBean>(); 
		
	}
	
	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to it show on the next
	 * redraw; a null list is ignored and the current rows stay.
	 */
	public void loadData(List<RecoveringBean> investment){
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
		// The id is just the row index, so it changes whenever rows are reordered or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the list view offers no recycled view; ViewHolder.get is
		// then called for every field on either kind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.person_touzhi_daishou_item, null);
		}
		
		TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
		TextView tv_state = ViewHolder.get(convertView, R.id.tv_state);
		TextView tv_money = ViewHolder.get(convertView, R.id.tv_money);
		TextView tv_lilv = ViewHolder.get(convertView, R.id.tv_lilv);
		TextView tv_benxi = ViewHolder.get(convertView, R.id.tv_benxi);
		TextView tv_qishu = ViewHolder.get(convertView, R.id.tv_qishu);
		TextView tv_ff = ViewHolder.get(convertView, R.id.tv_ff);
		TextView tv_d = ViewHolder.get(convertView, R.id.tv_d);
		TextView tv_sds = ViewHolder.get(convertView, R.id.tv_sds);
		
		RecoveringBean bean = borrowingBeans.get(position);
		// In "recovering" mode the three figures are capital-plus-interest, borrowing id and back
		// date; in any other mode they are amount, capital-plus-interest and date, so the same
		// TextView ids carry different data per mode.
		if ("recovering".equals(Constant.type)) {
			tv_d.setText("债权ID");
			tv_sds.setText("收款日期");
			tv_ff.setText("回收本息");
			tv_benxi.setText("￥"+Utils.bllyxs(bean.getCapitalInterest()));
			tv_money.setText(bean.getBorrowingId()+"");
			tv_lilv.setText(Utils.getStrTime(bean.getBackDate()));
		}else{
			tv_d.setText("计划回收日");
			tv_sds.setText("本息");
			tv_ff.setText("回收本金");
			tv_benxi.setText("￥"+Utils.bllyxs(bean.getAmount()));
			tv_lilv.setText("￥"+Utils.bllyxs(bean.getCapitalInterest()));
			tv_money.setText(Utils.getStrTime(bean.getDate()));
		}
		
		
		tv_title.setText(bean.getBorrowingtitle());
		
		// "".equals returns false for null, so a null state falls through to the second test and
		// shows "无" before name() is ever called.
		if ("".equals(bean.getRecoveryState())||bean.getRecoveryState()==null) {
			tv_state.setText("无");
		}else {
			// Only the enum names "recovering" and "recovered" set a label; any other name sets no
			// text here.
			if ("recovering".equals(bean.getRecoveryState().name())) {
				tv_state.setText("回收中");
			}else if ("recovered".equals(bean.getRecoveryState().name())) {
				tv_state.setText("已回收");
			}
		}
		
		String nameString=borrowingBeans.get(position).getBorrower();
		String name="";
		// Masks the borrower to one star plus the last character, e.g. "ABC" becomes "*C"; a null
		// or empty name leaves the field empty.
		if (!(nameString==null||"".equals(nameString))) {
			String n = nameString.substring(nameString.length()-1, nameString.length());
			StringBuffer s=new StringBuffer();
			s.append("*");
			s.append(n);
			name=s.toString();
		}
		tv_qishu.setText(name);
		
		return convertView;
	}
	
}
