/*
 * Shows investment records with both user names masked: getView inflates toubit_item only for new
 * rows, caches its four TextViews in the nested ViewHolder stored as the view tag, then fills the
 * masked investor name, amount, masked borrower name and formatted creation time.
 */
package com.dalneto.cfjr.adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.bean.TransferRecordBean;
import com.dalneto.cfjr.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资记录Adapter
 * 
 */
public class ZRJLAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<TransferRecordBean> borrowingBeans;

	public ZRJLAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		borrowingBeans = new ArrayList<TransferRecordBean>();
	}

	public void loadData(List<TransferRecordBean> investment) {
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.toubit_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The investor name keeps only its last character, e.g. "alice" shows as "****e"; a
		// one-letter name shows unmasked, and null or empty shows blank.
		String nameString = borrowingBeans.get(position).getInvestorUsername();
		if(nameString!=null&&!"".equals(nameString)){
		String n = nameString.substring(nameString.length() - 1, nameString.length());
		StringBuffer  s =new StringBuffer();
		for(int i=0;i<nameString.length()-1;i++){
			s.append("*");
		} 
		s.append(n);
		holder.name.setText(s.toString());
		}else{
			holder.name.setText("");
		}
		// The amount is appended as is, without the Utils formatting used elsewhere.
		holder.money.setText("￥"+borrowingBeans.get(position).getInvestmentAmount());
		String username = borrowingBeans.get(position).getBorrowerUsername();
		// The borrower name keeps only its first character, e.g. "bob" shows as "b**", and goes
		// into the view named type.
		if(username!=null&&!"".equals(username)){
			String n = username.substring(0,1);
			StringBuffer s=new StringBuffer();
			s.append(n);
			for(int i=0;i<username.length()-1;i++){
				s.append("*");
			}
			username=s.toString();
			holder.type.setText(username);
			}else{
				holder.type.setText("");
			}
		holder.time.setText(Utils.getStrTime(borrowingBeans.get(position).getCreateDate()));
		return convertView;
	}

	/**
	 * Holds the four row TextViews so recycled rows skip findViewById; it is attached with setTag
	 * when the row is first inflated.
	 */
	static class ViewHolder {
		public TextView time, type, money, name;
	}

}
