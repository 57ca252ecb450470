/*
 * Lists the user's loans as rows built from RepaymentBean. loadData replaces the backing list and
 * refreshes, and getView formats each row's amount, rate, term, term unit and state. Rows in the
 * repaying state get a click listener that writes the loan id into the shared static Constant.idzz
 * and then starts PersonBorrowingHK. The id therefore travels through that field rather than
 * through the Intent.
 */
package com.dalneto.cfjr.adapater;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.RepaymentBean;
import com.dalneto.cfjr.ui.PersonBorrowingHK;
import com.dalneto.cfjr.utils.Utils;
import com.dalneto.cfjr.utils.ViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的借款列表Adapter
 */
public class PersonJieKuanAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<RepaymentBean> borrowingBeans;
	/**
	 * Kept so row click listeners can start an activity.
	 */
	private Context context;

	public PersonJieKuanAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		borrowingBeans = new ArrayList<RepaymentBean>();
	}

	/**
	 * A null list is ignored; any other list is kept as given and the ListView is refreshed.
	 */
	public void loadData(List<RepaymentBean> borrowingBeans) {
		if (borrowingBeans != null) {
			this.borrowingBeans = borrowingBeans;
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

		// A layout is inflated only when no recycled row is offered; otherwise the old row's views
		// are reused and rewritten.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.person_jiekuan_item, null);
		}
		TextView tv_title = ViewHolder.get(convertView, R.id.tv_titles);
		TextView tv_money = ViewHolder.get(convertView, R.id.tv_money);
		TextView tv_lilv = ViewHolder.get(convertView, R.id.tv_lilv);
		TextView tv_money_xia = ViewHolder.get(convertView, R.id.tv_money_xia);
		TextView tv_qixian = ViewHolder.get(convertView, R.id.tv_qixian);
		TextView tv_zhuantai = ViewHolder.get(convertView, R.id.tv_zhuantai);
		TextView tv_d = ViewHolder.get(convertView, R.id.tv_d);
		TextView tv_dfe = ViewHolder.get(convertView, R.id.tv_dfe);


		RepaymentBean bean = borrowingBeans.get(position);
		tv_title.setText(bean.getTitle());
		if (bean.getBorrowingAcount()!=null) {

			// Amounts under 10000 are shown in full, rounded to two decimals, with tv_money_xia
			// hidden. Larger amounts are divided by 10000 and shown with tv_money_xia visible; for
			// example, 25000 becomes 2.5 before Utils.bllyxs formats it.
			BigDecimal bg = bean.getBorrowingAcount();
			double f1 = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			if (f1 < 10000) {
				tv_money_xia.setVisibility(View.GONE);
				tv_money.setText(f1+"");
			} else {
				tv_money_xia.setVisibility(View.VISIBLE);
				BigDecimal cs = bean.getBorrowingAcount();
				// Dividing by 10000 always has an exact decimal result, so this divide without a
				// scale cannot throw.
				cs=cs.divide(new BigDecimal(10000));
				tv_money.setText(""+Utils.bllyxs(cs));
			}
		}
		if (bean.getPeriodUnit()!=null&&!"".equals(borrowingBeans.get(position).getPeriodUnit())) {
			// Only the enum constant named month shows 个月; every other unit shows 天.
			if ("month".equals(borrowingBeans.get(position).getPeriodUnit().name())) {
				tv_d.setText("个月");
			}else {
				tv_d.setText("天");
			}
		}
		tv_lilv.setText(Utils.bllyxs(bean.getInterestRate())+"%");
		tv_qixian.setText(""+bean.getPeriod());
		if (bean.getState()!=null&&!"".equals(bean.getState())) {
			// The state string selects the label. Only repaying rows also relabel tv_dfe and
			// become clickable.
			if ("repaying".equals(bean.getState())) {
				tv_dfe.setText("状态");
				tv_zhuantai.setText("还款中");
				// A loan being repaid opens its instalments.
				final Long id = bean.getId();
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The id is stored before startActivity so it is already in place when the
						// new screen starts.
						Constant.idzz = id;
						context.startActivity(new Intent(context, PersonBorrowingHK.class));
					}
				});
			} else if ("repaid".equals(bean.getState())) {
				tv_zhuantai.setText("已还款 ");
			} else {
				tv_zhuantai.setText("成功 ");
			}
		} else {
			tv_zhuantai.setText("成功");
		}
		return convertView;
	}

}
