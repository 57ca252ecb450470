/*
 * Lists bid records (InvestmentRecordBean), each row showing the masked investor name, the amount
 * and the creation time. A holder kept in the row's tag means the view lookups run once per
 * inflated row. loadData swaps in the caller's list and redraws.
 */
package com.dalneto.cfjr.adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.bean.InvestmentRecordBean;
import com.dalneto.cfjr.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 投标明细
 */
public class TOubitAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<InvestmentRecordBean> records;

	public TOubitAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		records = new ArrayList<InvestmentRecordBean>(); 
	}
	/**
	 * The list is kept, not copied; null is ignored and the old records stay.
	 */
	public void loadData(List<InvestmentRecordBean> investment){
		if (investment!=null) {
			records = investment;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return records.size();
	}
	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder is built and tagged only on first inflation; recycled rows reuse it from the
		// tag.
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
		
		String nameString=records.get(position).getInvestor();
		// Masks all but the last character, one star per hidden character, e.g. "ABCD" becomes
		// "***D" and a single "A" stays "A"; null or empty clears the field so a reused row does
		// not keep the previous name.
		if (!(nameString==null||"".equals(nameString))) {
			String n = nameString.substring(nameString.length()-1, nameString.length());
			StringBuffer s=new StringBuffer();
			for (int i = 0; i < nameString.length()-1; i++) {
				s.append("*");
			}
			s.append(n);
			nameString=s.toString();
			holder.name.setText(nameString);
		} else {
			holder.name.setText("");
		}
		// The amount is appended after the yuan sign in its default string form, with no rounding.
		holder.money.setText("￥"+records.get(position).getAmount());
		
		// A missing creation date shows "--", which also replaces any time left on a recycled row.
		if (records.get(position).getCreateDate() != null) {
			holder.time.setText(Utils.getStrTime(records.get(position).getCreateDate()));
		}
		else{
			holder.time.setText("--");
		}

		return convertView;
	}
	
	static class ViewHolder {
		public TextView name;
		public TextView money;
		public TextView type;
		public TextView time;
	}

	
}
