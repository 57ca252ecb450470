/*
 * Lists referral rewards (ReferralFeeBean), each row showing the referred name masked after its
 * first character, the reward amount and the planned payment date. loadData swaps in the caller's
 * list and redraws. getView looks up its three TextViews with findViewById on every call and
 * writes all of them.
 */
package com.dalneto.cfjr.adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.bean.ReferralFeeBean;
import com.dalneto.cfjr.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐
 */
public class PersonTuiJianAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ReferralFeeBean> listReferral;

	public PersonTuiJianAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		listReferral = new ArrayList<ReferralFeeBean>();
	}

	/**
	 * The caller's list is kept as is; a null argument leaves the current rows in place.
	 */
	public void loadData(List<ReferralFeeBean> listReferral) {
		if (listReferral != null) {
			this.listReferral = listReferral;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return listReferral.size();
	}

	@Override
	public Object getItem(int position) {
		return listReferral.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.person_tuijian_item, null);
		}
		TextView textName = (TextView) convertView.findViewById(R.id.referral_name);
		TextView textJiangjin = (TextView) convertView.findViewById(R.id.referral_jiangjin);
		TextView textDate = (TextView) convertView.findViewById(R.id.referral_date);
		
		String nameString=listReferral.get(position).getReferral();
		// Keeps the first character and adds one star per remaining character, e.g. "ABCD" becomes
		// "A***" and a single "A" stays "A"; null or empty passes through as is.
		if (!(nameString==null||"".equals(nameString))) {
			String n = nameString.substring(0, 1);
			StringBuffer s=new StringBuffer();
			s.append(n);
			for (int i = 0; i < nameString.length()-1; i++) {
				s.append("*");
			}
			
			nameString=s.toString();
		}
		textName.setText(nameString);
	
		// The reward prints in its default string form, with no rounding or currency sign.
		textJiangjin.setText(listReferral.get(position).getReferralAmt()+"");
		

		String planPayDate=listReferral.get(position).getPlanPaymentDate();
		
		// A null or empty date shows "--" instead of being formatted.
		if (!(planPayDate==null||"".equals(planPayDate))) {
			textDate.setText(Utils.getStrTime(planPayDate));
		}else {
			textDate.setText("--");
		}
		
		
		return convertView;
	}

}
