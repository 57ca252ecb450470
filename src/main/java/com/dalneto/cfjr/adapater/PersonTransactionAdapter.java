/*
 * Lists account ledger entries (CapitalBean), each with its date, memo and a signed, colour-coded
 * amount chosen by entry type. loadData swaps in the caller's list and redraws. getView keeps a
 * holder in the row's tag, so findViewById runs only when a row is first inflated. On every bind
 * it rewrites the date and memo, and the amount for the types it recognises.
 */
package com.dalneto.cfjr.adapater;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.bean.CapitalBean;
import com.dalneto.cfjr.utils.DateString;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PersonTransactionAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<CapitalBean> list;
	private Context context;
	public PersonTransactionAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		list = new ArrayList<CapitalBean>();
		this.context = context;
	}

	/**
	 * Keeps the caller's list, not a copy; null is ignored and the old entries stay.
	 */
	public void loadData(List<CapitalBean> list){
		if (list!=null) {
			this.list = list;
			notifyDataSetChanged();
		}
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The first inflation builds the holder and finds the four TextViews once; later binds
		// fetch it from the tag, so the layout must keep these ids.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.person_transactionitem, null);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.jine = (TextView) convertView.findViewById(R.id.jine);
			holder.tv_surplus = (TextView) convertView.findViewById(R.id.tv_surplus);
			holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A missing creation date sets an empty string, so a recycled row does not show the
		// previous entry's date.
		if (list.get(position).getCreateDate()!=null) {
			holder.tv_surplus.setText(DateString.getStrTime(list.get(position).getCreateDate()));
		}else {
			holder.tv_surplus.setText("");
		}
		double d = list.get(position).getBalance().setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		
		// The memo is set before the type branch, which matters for frozen and unfrozen rows: they
		// append a suffix to the text just set, so the suffix never piles up on a reused view.
		holder.tv_remark.setText(list.get(position).getMemo());
		
		// "".equals on an enum value is always false, so this test works as a null check; a null
		// type shows "0".
		if ((!"".equals(list.get(position).getType()))&&list.get(position).getType()!=null) {
			if ("credit".equals(list.get(position).getType().name())) {
				// Credits show "+" and two decimals rounded half-up, e.g. 12.345 becomes "+12.35",
				// in orange; debits below mirror this with "-" in green.
				double x = list.get(position).getCredit().setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				holder.jine.setTextColor(Color.rgb(255, 150, 0));
				holder.jine.setText("+"+String.format("%.2f", x));
				
			}else if ("debit".equals(list.get(position).getType().name())) {
				double x1 = list.get(position).getDebit().setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				holder.jine.setTextColor(Color.rgb(0, 196, 69));
				holder.jine.setText("-"+String.format("%.2f", x1));
				
			}else if ("frozen".equals(list.get(position).getType().name())) {
				// Frozen and unfrozen amounts print in their default string form, without the
				// two-decimal rounding used for credits and debits.
				holder.jine.setTextColor(Color.rgb(222, 222, 222));
				holder.jine.setText(list.get(position).getFrozen()+"");
				holder.tv_remark.setText(holder.tv_remark.getText()+"(冻结)");
				
			}else if ("unfrozen".equals(list.get(position).getType().name())) {
				holder.jine.setTextColor(Color.rgb(222, 222, 222));
				holder.jine.setText(list.get(position).getUnfrozen()+"");
				holder.tv_remark.setText(holder.tv_remark.getText()+"(解冻)");
				
			}
			
		}else {
			holder.jine.setText("0");
		}
		return convertView;
	}

	/**
	 * One instance per inflated row, stored in the view's tag to hold its TextViews.
	 */
	static class ViewHolder {
		public TextView tv_time;
		public TextView tv_remark;
		public TextView jine;
		public TextView tv_surplus;
	}

}
