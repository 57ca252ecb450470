/*
 * Feeds a ListView with the user's coupons. loadData swaps in a new list of CouponCodeBean and
 * refreshes the list, and getView fills one recycled row per coupon with its name, validity
 * period, kind, amount, used state and the investment range it applies to. The list starts empty,
 * so getCount returns 0 until data arrives.
 */
package com.dalneto.cfjr.adapater;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.bean.CouponCodeBean;
import com.dalneto.cfjr.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠卷列表Adapter
 *
 */
public class PersonCouponsAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<CouponCodeBean> listCoupon;

	Context context;

	public PersonCouponsAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		listCoupon = new ArrayList<CouponCodeBean>();
	}

	/**
	 * A null argument is ignored and the rows keep their previous data; otherwise the caller's
	 * list is held by reference and the ListView is told to redraw.
	 */
	public void loadData(List<CouponCodeBean> listCoupon) {
		if (listCoupon != null) {
			this.listCoupon = listCoupon;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return listCoupon.size();
	}

	@Override
	public Object getItem(int position) {
		return listCoupon.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids are only stable until the list is
		// replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Rows are recycled: a layout is inflated only when the ListView offers no old row. The
		// views below are then looked up again on whichever row is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.person_coupons_items, null);
		}

		TextView textName = (TextView) convertView.findViewById(R.id.coupon_name);
		TextView textIsUsed = (TextView) convertView.findViewById(R.id.coupon_isUsed);
		TextView textAmount = (TextView) convertView.findViewById(R.id.coupon_amount);
		TextView textStartEndDate = (TextView) convertView.findViewById(R.id.coupon_startAndEndDate);
		TextView tv_type = (TextView) convertView.findViewById(R.id.tv_type);
		TextView tv_minimum_maximumAmount = (TextView) convertView.findViewById(R.id.tv_minimum_maximumAmount);

		textName.setText(listCoupon.get(position).getName());
		// With no end date the coupon is shown as having no time limit. Otherwise both dates go
		// through Utils.getStrTime, joined by 至.
		if (listCoupon.get(position).getEndDate() != null) {
			textStartEndDate.setText(Utils.getStrTime(listCoupon.get(position)
					.getStartDate())
					+ "至"
					+ Utils.getStrTime(listCoupon.get(position).getEndDate()));
		} else {
			textStartEndDate.setText("无限期");
		}
		// The type string picks both the label and the amount's unit. For example, an
		// increase_interest coupon with amount 1.5 shows 1.5%, and a deductible coupon with amount
		// 20 shows 20元.
		if ("deductible".equals(listCoupon.get(position).getType())) {
			tv_type.setText("抵扣券");
			textAmount.setText(listCoupon.get(position).getAmount()+"元");
		} else if ("increase_interest".equals(listCoupon.get(position)
				.getType())) {
			tv_type.setText("加息券");
			textAmount.setText(listCoupon.get(position).getAmount()+"%");
		} else if ("increase_interest".equals(listCoupon.get(position)
				.getType())) {
			tv_type.setText("返现券");
			textAmount.setText(listCoupon.get(position).getAmount()+"元");
		} else if ("experience".equals(listCoupon.get(position)
				.getType())) {
			tv_type.setText("体验券");
			textAmount.setText(listCoupon.get(position).getAmount()+"元");
		}
		
		// Used and unused coupons differ in the status text and in the amount's background colour,
		// which is resolved from colour resources through ContextCompat.
		if (listCoupon.get(position).getUsed() == true) {
			textIsUsed.setText("已使用");
			textAmount.setBackgroundColor(ContextCompat.getColor(context, R.color.c));
		} else {
			textIsUsed.setText("未使用");
			textAmount.setBackgroundColor(ContextCompat.getColor(context, R.color.btn_toubiao_no));
		}
		
		// Both bounds are normalised through Utils.bllyxs before they are compared or printed.
		BigDecimal max = Utils.bllyxs(listCoupon.get(position).getMaximumAmount());
		BigDecimal min = Utils.bllyxs(listCoupon.get(position).getMinimumAmount());
		// When both bounds are nonzero, a range is shown; for example, min 100 and max 5000 give
		// 投资金额为100元至5000元时方可使用. The later branches give one-sided wordings.
		if (max.doubleValue()!=0&&min.doubleValue()!=0) {
			tv_minimum_maximumAmount.setText("投资金额为"+min+"元至"+max+"元时方可使用");
		} else if (min!=null) {
			tv_minimum_maximumAmount.setText("投资金额为"+min+"元以上时方可使用");
		} else if (max!=null) {
			tv_minimum_maximumAmount.setText("投资金额为"+max+"元以下时方可使用");
		} else {
			tv_minimum_maximumAmount.setText("投资金额为0元以上时方可使用");
		}

		return convertView;
	}

}
