/*
 * Lists the user's loan applications from BorrowingBean, reusing the loan list's row layout.
 * loadData swaps the data and refreshes, and getView writes the title, amount, annual rate, term
 * and a status label. The status comes from the progress enum when it is present and falls back to
 * the borrowing-state enum otherwise. No click handling is attached, so these rows only display
 * data.
 */
package com.dalneto.cfjr.adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.bean.BorrowingBean;
import com.dalneto.cfjr.utils.Utils;
import com.dalneto.cfjr.utils.ViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 借款申请列表Adapter
 */
public class PersonJieKuanSQAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<BorrowingBean> borrowingBeans;

	public PersonJieKuanSQAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		borrowingBeans = new ArrayList<BorrowingBean>();
	}

	/**
	 * A null list is ignored; otherwise the given list becomes the data and the view refreshes.
	 */
	public void loadData(List<BorrowingBean> borrowingBeans) {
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

		// A layout is inflated only when the ListView has no row to recycle.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.person_jiekuan_item, null);
		}
		TextView tv_title = ViewHolder.get(convertView, R.id.tv_titles);
		TextView tv_money = ViewHolder.get(convertView, R.id.tv_money);
		TextView tv_money_xia = ViewHolder.get(convertView, R.id.tv_money_xia);
		TextView tv_lilv = ViewHolder.get(convertView, R.id.tv_lilv);
		TextView tv_qixian = ViewHolder.get(convertView, R.id.tv_qixian);
		TextView tv_zhuantai = ViewHolder.get(convertView, R.id.tv_zhuantai);//状态
		TextView tv_d = ViewHolder.get(convertView, R.id.tv_d);//单位

		BorrowingBean bean = borrowingBeans.get(position);
		tv_title.setText(bean.getTitle());
		// This ￥-prefixed text is overwritten below whenever the amount is present.
		tv_money.setText("￥"+bean.getMoney());
		if (bean.getMoney()!=null) {

			// The amount is wrapped in a BigDecimal and rounded to two decimals. The rounded value
			// decides the display: under 10000 it is shown plainly, otherwise it is divided by
			// 10000 with tv_money_xia shown. For example, 120000 becomes 12.
			BigDecimal bg = new BigDecimal(bean.getMoney());
			double f1 = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			if (f1 < 10000) {
				tv_money_xia.setVisibility(View.GONE);
				tv_money.setText(f1+"");
			} else {
				tv_money_xia.setVisibility(View.VISIBLE);
				BigDecimal cs = new BigDecimal(bean.getMoney());
				cs=cs.divide(new BigDecimal(10000));
				tv_money.setText(""+Utils.bllyxs(cs));
			}
		}
		// The unit text is 个月 for the enum constant month and 天 for any other constant.
		if (bean.getPeriodUnit()!=null&&!"".equals(borrowingBeans.get(position).getPeriodUnit())) {
			if ("month".equals(borrowingBeans.get(position).getPeriodUnit().name())) {
				tv_d.setText("个月");
			}else {
				tv_d.setText("天");
			}
		}
		// The annual rate is formatted by Utils.bllyxs and suffixed with a percent sign.
		tv_lilv.setText(Utils.bllyxs(bean.getAnnuaLrate())+"%");
		tv_qixian.setText(""+bean.getPeriod());
		if (borrowingBeans.get(position).getProgress()!=null) {

			// Each of six progress enum names maps to its own status label; any other name sets no
			// label.
			String name =borrowingBeans.get(position).getProgress().name();
			if ("investing".equals(name)) {
				tv_zhuantai.setText("投资中 ");
			}else if ("lending".endsWith(name)) {
				tv_zhuantai.setText("出借中");
			}else if ("repaying".endsWith(name)) {
				tv_zhuantai.setText("还款中");
			}else if ("completed".endsWith(name)) {
				tv_zhuantai.setText("已完成");
			}else if ("inquiring".endsWith(name)) {
				tv_zhuantai.setText("调查中");
			}else if ("confirming".endsWith(name)) {
				tv_zhuantai.setText("审批中");
			}
		} else {
			// Without a progress value, only the success and failure borrowing states set a label.
			if (borrowingBeans.get(position).getBorrowingState()!=null&&!"".equals(borrowingBeans.get(position).getBorrowingState())) {
				String zts = borrowingBeans.get(position).getBorrowingState().name();
				if ("success".equals(zts)) {
					tv_zhuantai.setText("已完成");
				} else if ("failure".equals(zts)) {
					tv_zhuantai.setText("已流标");
				}
			}
		} 
		return convertView;
	}

}
