/*
 * Lets the user enter a withdrawal amount, shows the fee and net amount as they type, and passes
 * the amount and fee on to ddd. A TextWatcher recomputes the fee field on each edit as amount ×
 * Constant.fee / 100, and the button reads that stored field when it builds ddd.path, so the fee
 * sent is the one from the watcher's last computation. onResume clears the form each time the
 * screen comes back to the front.
 */
package com.dalneto.cfjr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.utils.ShowToast;
import com.dalneto.cfjr.utils.Utils;
import com.dalneto.cfjr.weigth.DialogLoading;

import java.math.BigDecimal;

/**
 * 提现
 */
public class PersonTiXian extends BaseActivity {

    private TextView daohang_title;
    private ImageView daohang_detail_back;
    private TextView tv_money;//账户余额
    private EditText et_money;//本金
    private TextView et_available;//手续费
    private TextView et_avai;//可用
    private TextView tv_feetishi;//手续费提示
    /**
     * Starts at zero and is overwritten by the watcher on each edit; BigDecimal keeps the amount
     * exact.
     */
    private BigDecimal fee = new BigDecimal(0);//手续费
    private String money;
    private DialogLoading loading;

    @Override
    protected void onResume() {
        super.onResume();
        tv_money.setText("￥" + Constant.remainBanacle);
        // Clearing the field fires the watcher, which resets fee to zero and writes "0元"; the next
        // two lines then replace both texts with "0.00元".
        et_money.setText("");
        et_available.setText("0.00元");
        et_avai.setText("0.00元");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_tixian);

        loading = new DialogLoading(this);
        loading.gb();

        daohang_title = (TextView) findViewById(R.id.daohang_title);
        daohang_detail_back = (ImageView) findViewById(R.id.daohang_detail_back);
        daohang_detail_back.setVisibility(View.VISIBLE);
        daohang_title.setText("提现");
        daohang_detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        TextView tv_biaoti = (TextView) findViewById(R.id.tv_biaoti);
        tv_biaoti.setText(Constant.tixian_leixin);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_feetishi = (TextView) findViewById(R.id.tv_feetishi);
        et_money = (EditText) findViewById(R.id.et_money);
        et_available = (TextView) findViewById(R.id.et_available);
        et_avai = (TextView) findViewById(R.id.et_avai);
        tv_feetishi.setText("注：提现手续费=提现金额*" + Constant.fee + "%");


        //手续费计算
        et_money.addTextChangedListener(watcher);

        //提现
        findViewById(R.id.btn_tixian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                money = et_money.getText().toString();

                // The field takes digits and one point: a lone "." is no amount, and "0.00" is zero.
                if (TextUtils.isEmpty(money) || ".".equals(money)) {
                    ShowToast.showTips(R.drawable.tips_warning, "请您输入提现金额",
                            PersonTiXian.this);
                } else if (new BigDecimal(money).signum() == 0) {
                    ShowToast.showTips(R.drawable.tips_warning, "提现金额必须大于0",
                            PersonTiXian.this);
                } else {
                    // This screen is not finished, so coming back from ddd runs onResume and
                    // empties the entry.
                    Constant.escrow = 4;
                    // The amount is sent as typed, and the fee is the one computed for it.
                    ddd.path = "https://www.lender.example/app/depository/withdraw/" + Constant.id + "?amount=" + money + "&fee=" + String.valueOf(fee);
                    ddd.title = "提现";
                    startActivity(new Intent(PersonTiXian.this, ddd.class));
                }
            }
        });


    }


    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String money = et_money.getText().toString();
            // Empty text and a lone point are treated as zero so that BigDecimal can parse them.
            if ("".equals(money) || ".".equals(money) || money == null) {
                money = "0";
            }
            BigDecimal benjin = new BigDecimal(money);
            //计算手续费
            fee = benjin.multiply(Constant.fee).divide(new BigDecimal(100));
            et_available.setText(String.valueOf(fee) + "元");
            et_avai.setText(Utils.bllyxs(benjin.subtract(fee)) + "元");

            // Only a text of exactly "0", whether typed or substituted, gets the short form; "0.0"
            // keeps the computed texts.
            if ("0".equals(money)) {
                et_available.setText("0元");
                et_avai.setText("0元");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


}
