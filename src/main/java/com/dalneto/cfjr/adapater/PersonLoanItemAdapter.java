/*
 * Shows a repayment schedule, one row per RepaymentBean instalment, with period, principal plus
 * interest, overdue interest, payable and paid amounts, planned and actual dates, and state. Each
 * row's repay button stores the instalment id in the static Constant.borrowingId and then starts
 * PersonRepayment. The row position rides on the button's tag, so the click handler reads the bean
 * from the adapter's list at click time.
 */
package com.dalneto.cfjr.adapater;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.RepaymentBean;
import com.dalneto.cfjr.ui.PersonRepayment;
import com.dalneto.cfjr.utils.Utils;
import com.dalneto.cfjr.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 还款计划列表Adapter
 */
public class PersonLoanItemAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<RepaymentBean> list;
	/**
	 * Needed to start the repayment activity from a button click.
	 */
	private Context context;

	public PersonLoanItemAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = new ArrayList<RepaymentBean>();
	}

	/**
	 * A null list is ignored; otherwise the schedule is replaced and redrawn.
	 */
	public void loadData(List<RepaymentBean> list) {
		if (list != null) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A layout is inflated only for a new row; recycled rows are rebound below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.person_loan_item, null);
		}
		TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
		TextView tv_qishu = ViewHolder.get(convertView, R.id.tv_qishu);
		TextView tv_benxi = ViewHolder.get(convertView, R.id.tv_benxi);
		TextView tv_lixi = ViewHolder.get(convertView, R.id.tv_lixi);
		TextView tv_yfje = ViewHolder.get(convertView, R.id.tv_yfje);
		TextView tv_yefje = ViewHolder.get(convertView, R.id.tv_yefje);
		TextView tv_jhhkrq = ViewHolder.get(convertView, R.id.tv_jhhkrq);
		TextView tv_zt = ViewHolder.get(convertView, R.id.tv_zt);
		TextView tv_sjhkrq = ViewHolder.get(convertView, R.id.tv_sjhkrq);
		TextView tv_xi = ViewHolder.get(convertView, R.id.tv_xi);
		LinearLayout ll_vies = ViewHolder.get(convertView, R.id.ll_vies);

		RepaymentBean bean = list.get(position);
		tv_title.setText(""+bean.getBorrowingId());
		// The period reads as current over total, for example 3/12.
		tv_qishu.setText(bean.getCurrentperiod() + "/" + bean.getPeriod());
		// Principal plus interest is converted to a double before formatting; the other amounts go
		// to Utils.bllyxsString as they are.
		tv_benxi.setText(Utils.bllyxsString(bean.getCapitalInterest().doubleValue()) + "元");
		tv_lixi.setText(Utils.bllyxsString(bean.getTotalOverdueInterest()) + "元");
		tv_yfje.setText(Utils.bllyxsString(bean.getCountAmount()) + "元");
		tv_yefje.setText(Utils.bllyxsString(bean.getPaidAmount()) + "元");
		// Dates are numeric timestamps where 0 means not set and shows -. Nonzero values are
		// turned into strings and passed to Utils.getStrTime.
		if (bean.getRepaymentPlan() != 0) {
			tv_jhhkrq.setText(Utils.getStrTime(""+bean.getRepaymentPlan()));
		} else {
			tv_jhhkrq.setText("-");
		}
		if (bean.getPaidDate() != 0) {
			tv_sjhkrq.setText(Utils.getStrTime(""+bean.getPaidDate()));
		} else {
			tv_sjhkrq.setText("-");
		}
		// Instalments in the repaid and processing states hide ll_vies and tv_xi. Every other
		// state, including null, shows them.
		if ("已还款".equals(bean.getState())) {
			ll_vies.setVisibility(View.GONE);
			tv_xi.setVisibility(View.GONE);
		} else if ("处理中".equals(bean.getState())) {
			ll_vies.setVisibility(View.GONE);
			tv_xi.setVisibility(View.GONE);
		} else {
			ll_vies.setVisibility(View.VISIBLE);
			tv_xi.setVisibility(View.VISIBLE);
		}
		tv_zt.setText(bean.getState());
		TextView tv_hk = (TextView) convertView.findViewById(R.id.tv_hk);
		// The position is stored as the tag and parsed back in onClick. A recycled row's button
		// therefore acts on the position it was last bound to.
		tv_hk.setTag(position);
		tv_hk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int i = Integer.parseInt(v.getTag().toString());
				// The instalment's own id (getId) is stored, not the borrowing id shown in the
				// title. It is set before PersonRepayment starts.
				Constant.borrowingId = list.get(i).getId();
				context.startActivity(new Intent(context, PersonRepayment.class));
			}
		});
		return convertView;
	}

}
