/*
 * Fills list rows with one InvestBean each: title, loan type label, amount, yearly rate, period
 * and the share of the borrowing already funded. loadData swaps in the caller's list and triggers
 * a redraw. getView reads the bean by position and rewrites each field, first clearing the type
 * label, so a recycled row carries none of its old text over.
 */
package com.dalneto.cfjr.adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.bean.InvestBean;
import com.dalneto.cfjr.utils.Utils;
import com.dalneto.cfjr.utils.ViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 投标中
 */
public class PersonTouZhiTBZAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    private List<InvestBean> borrowingBeans;

    public PersonTouZhiTBZAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        borrowingBeans = new ArrayList<InvestBean>();

    }

    /**
     * The caller's list is kept as is, not copied; a null argument leaves the current rows
     * unchanged.
     */
    public void loadData(List<InvestBean> investment) {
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
        // The id is the row index, so it shifts when rows are reordered or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.person_touzhi_tbz_item, null);
        }

        TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
        TextView tv_state = ViewHolder.get(convertView, R.id.tv_state);
        TextView tv_money = ViewHolder.get(convertView, R.id.tv_money);
        TextView tv_lilv = ViewHolder.get(convertView, R.id.tv_lilv);
        TextView tv_benxi = ViewHolder.get(convertView, R.id.tv_benxi);
        TextView tv_qishu = ViewHolder.get(convertView, R.id.tv_qishu);

        InvestBean bean = borrowingBeans.get(position);
        tv_title.setText(bean.getTitle());
        // Only these four type names produce a label; any other leaves it empty.
        tv_state.setText("");
        if (bean.getType() != null && !"".equals(bean.getType())) {
            if ("guarantee".equals(bean.getType().name())) {
                tv_state.setText("担保借款");
            } else if ("mortgage".equals(bean.getType().name())) {
                tv_state.setText("抵押借款");
            } else if ("transfering".equals(bean.getType().name())) {
                tv_state.setText("转让借款");
            } else if ("credit".equals(bean.getType().name())) {
                tv_state.setText("信用借款");
            }
        }
        // The amount gets a yuan sign and Utils.bllyxs formatting; the rate is appended raw with a
        // "%".
        tv_money.setText("￥" + Utils.bllyxs(bean.getAmount()));
        tv_lilv.setText(bean.getYearRate() + "%");
        // Period and unit are joined with no separator between them.
        tv_benxi.setText(borrowingBeans.get(position).getPeriod() + borrowingBeans.get(position).getPeriodUnit());
        // Guards the division below: a missing or zero borrowing amount, or a missing borrowed
        // amount, shows "0%" instead of throwing ArithmeticException or NullPointerException.
        if (bean.getBorrowingAmount() ==null ||bean.getBorrowingAmount().signum() == 0 || bean.getBorrowedAmount() ==null) {
            tv_qishu.setText("0%");
        } else {
            // Funded share is borrowed × 100 ÷ borrowing, rounded half-up to two places, e.g. 2500
            // of 10000 gives 250000 ÷ 10000 = 25.00, shown as "25.00%"; 1 of 3 gives "33.33%".
            double d = bean.getBorrowedAmount().multiply(new BigDecimal(100)).divide(bean.getBorrowingAmount(),2,BigDecimal.ROUND_HALF_UP).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            tv_qishu.setText(String.format("%.2f", d) + "%");
        }

        return convertView;
    }

}
