/*
 * Shows the repayment due on the loan plan Constant.borrowingId for user Constant.id and hands off
 * to ddd to pay it. onCreate binds the views first and then starts the Repayments AsyncTask, which
 * fetches the plan with a GET in the background and fills the text views on the main thread from
 * the parsed IEntity. The balance line comes from Constant.remainBanacle rather than from the
 * response. The pay button sets static fields on Constant and ddd, starts ddd, then closes this
 * screen.
 */
package com.dalneto.cfjr.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.IEntity;
import com.dalneto.cfjr.bean.RepaymentBean;
import com.dalneto.cfjr.net.DataConvertUtil;
import com.dalneto.cfjr.net.NetManager;
import com.dalneto.cfjr.net.SysConfig;
import com.dalneto.cfjr.utils.ShowToast;
import com.dalneto.cfjr.utils.Utils;
import com.dalneto.cfjr.weigth.DialogLoading;

/**
 * 还款
 */
public class PersonRepayment extends BaseActivity {

    private TextView tv_borrowingTitle;
    private TextView daohang_title;
    private ImageView daohang_detail_back;
    private TextView tv_currentperiod;
    private DialogLoading loading;
    private TextView tv_totalOverduePeriod;
    private TextView tv_capitalInterest;
    private TextView tv_totalOverdueInterest;
    private TextView tv_countAmount;
    private TextView tv_remain_banacle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_repayment);

        loading = new DialogLoading(this);
        loading.gb();

        daohang_title = (TextView) findViewById(R.id.daohang_title);
        daohang_detail_back = (ImageView) findViewById(R.id.daohang_detail_back);
        daohang_detail_back.setVisibility(View.VISIBLE);
        daohang_title.setText("还款");
        daohang_detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        initView();

        // initView has to run first, because onPostExecute writes into the text views it looks up.
        getRepayment();
    }

    private void initView() {
        tv_borrowingTitle = (TextView) findViewById(R.id.tv_borrowingTitle);
        tv_currentperiod = (TextView) findViewById(R.id.tv_currentperiod);
        tv_totalOverduePeriod = (TextView) findViewById(R.id.tv_totalOverduePeriod);
        tv_capitalInterest = (TextView) findViewById(R.id.tv_capitalInterest);
        tv_totalOverdueInterest = (TextView) findViewById(R.id.tv_totalOverdueInterest);
        tv_countAmount = (TextView) findViewById(R.id.tv_countAmount);
        tv_remain_banacle = (TextView) findViewById(R.id.tv_remain_banacle);

        findViewById(R.id.btn_hk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before startActivity so the value is in place when ddd starts; withdrawal
                // sets 4 instead.
                Constant.escrow = 11;
                // ddd.path and ddd.title are static and are assigned here; Constant.borrowingId is
                // appended as the repaymentPlan query value.
                ddd.path = "https://www.lender.example/app/depository/repayment/repay/?repaymentPlan=" + Constant.borrowingId;
                ddd.title = "还款";
                startActivity(new Intent(PersonRepayment.this, ddd.class));
                // Finishing here means that going back from ddd skips this screen.
                finish();
            }
        });

    }

    //还款接口
    private void getRepayment() {
        try {
            // Only errors raised while starting the task are caught here; errors inside it are
            // handled in onPostExecute.
            new Repayments().execute();
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG).show();
            loading.gb();
            e.printStackTrace();
        }
    }

    class Repayments extends AsyncTask<Object, Object, Object> {

        @Override
        protected void onPreExecute() {
            loading.showDialog();
        }

        @Override
        protected Object doInBackground(Object... params) {
            // A GET with both ids carried in the address built by SysConfig.repayShow, with no
            // request body.
            String result = NetManager.getMsg(SysConfig.repayShow(Constant.borrowingId, Constant.id)
            );
            Log.i("asd", "result:" + result);
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            // A null or empty response leaves every field as laid out.
            if (result != null && !"".equals(result)) {
                try {
                    String loginResult = result.toString().trim();
                    IEntity entity = DataConvertUtil.jsonToBean(loginResult,
                            IEntity.class);
                    String flag = entity.getFlag();
                    if ("success".equals(flag)) {
                        RepaymentBean reBean = entity.getRepaymentPlanBean();
                        // A "success" reply without a plan bean changes nothing on screen.
                        if (reBean != null) {
                            tv_borrowingTitle.setText(reBean.getBorrowingTitle());
                            // Current period over total, so periods 3 and 12 show as "3/12".
                            tv_currentperiod.setText(reBean.getCurrentperiod() + "/" + reBean.getPeriod());
                            // The overdue count is shown in days.
                            tv_totalOverduePeriod.setText(reBean.getTotalOverduePeriod() + "天");
                            // Capital interest is converted with doubleValue before formatting; a
                            // null value throws and ends in the busy tip below.
                            tv_capitalInterest.setText(Utils.bllyxsString(reBean.getCapitalInterest().doubleValue()) + "元");
                            tv_totalOverdueInterest.setText(Utils.bllyxsString(reBean.getTotalOverdueInterest()) + "元");
                            tv_countAmount.setText(Utils.bllyxsString(reBean.getCountAmount()) + "元");
                            // The balance comes from Constant, not from this response, and is
                            // formatted with bllyxs rather than bllyxsString.
                            tv_remain_banacle.setText(Utils.bllyxs(Constant.remainBanacle) + "元");
                        }
                    } else if ("error".equals(flag)) {
                        ShowToast.showTips(R.drawable.tips_warning, entity
                                .getMessage().getCont(), PersonRepayment.this);
                    }
                } catch (Exception e) {
                    // Any exception ends here; fields already filled before the exception keep
                    // their new text.
                    ShowToast.showTips(R.drawable.tips_error, "系统繁忙,请稍后重试！！",
                            PersonRepayment.this);
                }
            }

            loading.gb();
        }
    }

}
