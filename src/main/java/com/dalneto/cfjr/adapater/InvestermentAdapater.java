/*
 * Binds loan listings to rows: a one-character type mark, annual and rebate rates, repayment
 * method, period with its unit, grade, amount, and a round progress bar that gives the share
 * already raised. The amount switches to units of ten thousand at 10000, and the progress
 * percentage is derived from the total money and the remaining amount. Rows are recycled, so a
 * field that no branch writes keeps the text of the row bound before it.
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
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.BorrowingBean;
import com.dalneto.cfjr.utils.Utils;
import com.dalneto.cfjr.utils.ViewHolder;
import com.dalneto.cfjr.weigth.RoundProgressBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InvestermentAdapater extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BorrowingBean> borrowingBeans;
	private Context context;

	public InvestermentAdapater(Context context) {
		inflater = LayoutInflater.from(context);
		borrowingBeans = new ArrayList<BorrowingBean>();
		this.context = context;
	}

	/**
	 * A null list is ignored; otherwise the list is held by reference and the view is refreshed.
	 */
	public void loadData(List<BorrowingBean> investmentList) {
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
			convertView = inflater.inflate(R.layout.home_tzlc_item, null);
		}
		RoundProgressBar jindu = ViewHolder.get(convertView, R.id.jinduz);
		TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
		TextView tv_annualrate = ViewHolder.get(convertView,
				R.id.tv_annualrate);
		TextView tv_deadline = ViewHolder.get(convertView, R.id.tv_deadline);
		TextView tv_grade = ViewHolder.get(convertView, R.id.tv_grade);

		TextView tv_money = ViewHolder.get(convertView, R.id.tv_money);
		TextView tv_dengji = ViewHolder.get(convertView, R.id.tv_dengji);
		TextView tv_mode = ViewHolder.get(convertView, R.id.tv_mode);
		TextView tv_day = ViewHolder.get(convertView, R.id.tv_day);
		TextView tv_money_xia = ViewHolder.get(convertView, R.id.tv_money_xia);
		TextView tv_fanli = ViewHolder.get(convertView, R.id.tv_fanli);

		LinearLayout ll_fanli = ViewHolder.get(convertView, R.id.ll_fanli);

		if (borrowingBeans.get(position).getType() != null) {
			String type = borrowingBeans.get(position).getType().name();
			if (type != null) {
				// A type name that matches none of these sets nothing and leaves the recycled
				// row's previous mark.
				if ("credit".equals(type)) {// 信用标
					tv_grade.setText("信");
				} else if ("guarantee".equals(type)) {// 担保标
					tv_grade.setText("担");
				} else if ("mortgage".equals(type)) {// 抵押标
					tv_grade.setText("抵");
				} else if ("transfering".equals(type)) {// 转让标
					tv_grade.setText("转");
				}
			}
		}

		// The rebate block is shown only when a rebate rate is present and is hidden otherwise, so
		// recycled rows do not show a stale rebate.
		if (borrowingBeans.get(position).getInvestmentRebateRate() != null) {
			// 有返利利率的标拍
			ll_fanli.setVisibility(View.VISIBLE);
			tv_annualrate.setText(Utils.blone(borrowingBeans.get(position)
					.getAnnuaLrate()) + "");
			tv_fanli.setText(Utils.blone(borrowingBeans.get(position)
					.getInvestmentRebateRate()) + "");
		} else {
			// 没有的
			ll_fanli.setVisibility(View.GONE);
			tv_annualrate.setText(Utils.blone(borrowingBeans.get(position)
					.getAnnuaLrate()) + "");
		}

		// 标的还款方式
		if (borrowingBeans.get(position).getRepaymentMethod() != null
				&& !"".equals(borrowingBeans.get(position)
						.getRepaymentMethod())) {
			tv_mode.setText(borrowingBeans.get(position).getRepaymentMethod());
		} else {
			tv_mode.setText("");
		}

		tv_title.setText(borrowingBeans.get(position).getTitle());
		// This replaces the rate text set by either branch above with the value's plain string
		// form.
		tv_annualrate.setText(borrowingBeans.get(position).getAnnuaLrate() + "");

		// 标的期限单位
		if (borrowingBeans.get(position).getPeriodUnit() != null
				&& !"".equals(borrowingBeans.get(position).getPeriodUnit())) {
			// Any unit other than month is shown as days.
			if ("month".equals(borrowingBeans.get(position).getPeriodUnit()
					.name())) {
				tv_day.setText("个月");
			} else {
				tv_day.setText("天");
			}
		}
		tv_deadline.setText(borrowingBeans.get(position).getPeriod() + "");
		if(borrowingBeans.get(position).getGrade()!=null){
		tv_dengji.setText(borrowingBeans.get(position).getGrade().name());
		}
		if (borrowingBeans.get(position).getMoney() != null) {
			BigDecimal bg = new BigDecimal(borrowingBeans.get(position)
					.getMoney());
			double f1 = bg.setScale(2, BigDecimal.ROUND_HALF_UP)
					.doubleValue();

			// Below 10000 the rounded amount is shown as is, so 5000.456 gives 5000.46. From 10000
			// up it is divided by 10000, so 25000 gives 2.5, and then formatted by Utils.bllyxs.
			// Dividing by 10000 always ends in a finite decimal, so divide needs no rounding mode.
			if (f1 < 10000) {
				tv_money_xia.setVisibility(View.GONE);
				tv_money.setText(f1 + "");
			} else {
				tv_money_xia.setVisibility(View.VISIBLE);

				BigDecimal cs = new BigDecimal(borrowingBeans.get(position)
						.getMoney());
				cs = cs.divide(new BigDecimal(10000));
				tv_money.setText(Utils.bllyxs(cs) + "");
			}
		}
		BorrowingBean bean = borrowingBeans.get(position);

		// bc is the remaining amount, ba the total and bs the part already raised; with no total,
		// ba stays 0 and the bar shows 0.
		double bs = 0, ba = 0, bc = 0;
		Double vv = 0.0;
		if (bean.getRemainAmount() != null) {

			bc=bean.getRemainAmount().doubleValue();
		}
		if (bean.getMoney() != null) {
			ba=new BigDecimal(bean.getMoney()).doubleValue();
			bs=ba - bc;
		}
		if (ba != 0) {
			// For a total of 10000 with 2500 remaining, vv is 75.0, which is then rounded to two
			// places.
			vv = (bs / ba) * 100;
			if (vv < 99 || vv == 100) {
				vv = Double.parseDouble(String.format(Locale.US, "%.2f", vv));
			} else {
				String s = vv.toString();
				if (s.length() == 4) {
					s = s.substring(0, 4);
				} else if (s.length() >= 5) {
					s = s.substring(0, 5);
				}
				vv = Double.parseDouble(s);
			}
		}

		// Among these branches only a failure borrowing state writes anything, setting
		// Constant.liubiao to 2; when progress is present, the borrowing state is not checked.
		if (borrowingBeans.get(position).getProgress() != null) {
			String p = borrowingBeans.get(position).getProgress().name();
			if ("investing".equals(p)) {//投资中

			}else if ("lending".endsWith(p)) {

			}else if("repaying".endsWith(p)){

			}else if("finished".endsWith(p)){//成功满标

			}
		} else if (borrowingBeans.get(position).getBorrowingState() != null
				&& !"".equals(borrowingBeans.get(position).getBorrowingState())) {
			String zts = borrowingBeans.get(position).getBorrowingState()
					.name();
			if ("success".equals(zts)) {

			} else if ("failure".equals(zts)) {//流标
				Constant.liubiao=2;
			}
		}
		jindu.setProgress(vv);
		return convertView;

	}

	public List<BorrowingBean> getBorrowingBeans() {
		return borrowingBeans;
	}

	/**
	 * Unlike loadData, this does not notify the view, so the caller must call notifyDataSetChanged
	 * itself.
	 */
	public void setBorrowingBeans(List<BorrowingBean> investmentList) {
		this.borrowingBeans = investmentList;
	}

}
