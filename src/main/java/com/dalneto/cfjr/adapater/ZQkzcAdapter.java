/*
 * Lists claims that can be transferred (AccountTransferBean), showing remaining periods, next
 * date, interest rate, remaining capital plus interest and current claim value. Tapping a row's
 * state view stores that row's id in the shared static Constant.idZhuanrang and then starts the
 * ZhuangRang activity, so the id travels through that static field, not through Intent extras.
 * Separately, showFirstEntryDialogs puts up a non-cancelable yes/no dialog built from the
 * dialog_load layout.
 */
package com.dalneto.cfjr.adapater;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.AccountTransferBean;
import com.dalneto.cfjr.ui.ZhuangRang;
import com.dalneto.cfjr.utils.Utils;
import com.dalneto.cfjr.utils.ViewHolder;
import com.dalneto.cfjr.weigth.DialogLoading;

import java.util.ArrayList;
import java.util.List;

/**
 * 债权项目可转让配置
 */
public class ZQkzcAdapter extends BaseAdapter{

    /**
     * Kept to start the transfer activity and to build the dialog; the inflater alone cannot do
     * either.
     */
    private Context context;
    private LayoutInflater inflater;
    private List<AccountTransferBean> borrowingBeans;
    private DialogLoading loading;

    public ZQkzcAdapter(Context context) {
        this.context = context;
        loading = new DialogLoading(context);
        loading.gb();
        inflater = LayoutInflater.from(context);
        borrowingBeans = new ArrayList<AccountTransferBean>();
    }

    /**
     * The caller's list replaces the current one without copying; null leaves the rows unchanged.
     */
    public void loadData(List<AccountTransferBean> investment) {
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
        // The id is the row index and shifts when rows change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.zq_kzc_item, null);
        }
        TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
        TextView tv_money = ViewHolder.get(convertView, R.id.tv_money);
        TextView tv_lilv = ViewHolder.get(convertView, R.id.tv_lilv);
        TextView tv_benxi = ViewHolder.get(convertView, R.id.tv_benxi);
        TextView tv_qishu = ViewHolder.get(convertView, R.id.tv_qishu);
        TextView tv_state = ViewHolder.get(convertView, R.id.tv_state);

        final AccountTransferBean bean = borrowingBeans.get(position);
        // Shows the current period over the total, e.g. 3 and 12 give "3/12", after a fixed
        // caption and spacing.
        tv_title.setText("剩余期数      " + bean.getCurrentPeriod() +"/"+ bean.getAllPeriod());
        tv_money.setText(Utils.getStrTime(bean.getNextDate()));
        tv_lilv.setText(Utils.bllyxs(bean.getInterestRate()) + "%");
        tv_benxi.setText("￥" + Utils.bllyxs(bean.getSurplusCapitalInterest()));
        tv_qishu.setText("￥" + Utils.bllyxs(bean.getCurrentClaimTotalValue()));
        // The row position is put in the state view's tag so the click handler reads it from the
        // clicked view; tag and listener are both replaced on every bind, so a recycled view
        // always points at its current row.
        tv_state.setTag(position);

        tv_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is stored before startActivity is called, so the value is already in
                // place when the new activity launches.
                int tag = Integer.parseInt(v.getTag().toString());
                Constant.idZhuanrang = borrowingBeans.get(tag).getId();
                context.startActivity(new Intent(context, ZhuangRang.class));

            }
        });

        return convertView;
    }

    /**
     * Holds the latest dialog so the button listeners can dismiss it; each call to
     * showFirstEntryDialogs replaces it.
     */
    private Dialog dialog1;
    public void showFirstEntryDialogs() {
        dialog1 = new Dialog(context, R.style.MyDialog);
        // Back presses and outside taps do not close it, so the two buttons are the only way out.
        dialog1.setCancelable(false);
        View view = View.inflate(context, R.layout.dialog_load, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        Button but_login = (Button) view.findViewById(R.id.but_logindialog_login);
        Button but_bendi = (Button) view.findViewById(R.id.but_exitdialog_login);
        tv_title.setText("信息");
        tv_content.setText("是否转让！");
        but_login.setText("是");
        but_bendi.setText("否");

        // Both "是" and "否" do the same thing: dismiss dialog1.
        but_login.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        but_bendi.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        // The content view is set after the listeners are attached, then the dialog is shown.
        dialog1.setContentView(view);
        dialog1.show();
    }

}
