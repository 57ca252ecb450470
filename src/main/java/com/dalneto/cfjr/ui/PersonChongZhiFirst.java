/*
 * Acts as the entry screen for recharging and lets the user choose between viewing account
 * information and going to the recharge form. Each click either sets the static web page path and
 * title on ddd and starts it, or sets Constant.chongzhi_type and starts PersonChongZhi. That type
 * must be set before startActivity because PersonChongZhi reads it in onCreate to pick its label.
 */
package com.dalneto.cfjr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.Constant;

public class PersonChongZhiFirst extends BaseActivity implements View.OnClickListener{
	private ImageView daohang_detail_back;
	private TextView daohang_title;
	private RelativeLayout rl_qiye;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_chongzhi_first);
		daohang_title = (TextView) findViewById(R.id.daohang_title);
		daohang_detail_back = (ImageView) findViewById(R.id.daohang_detail_back);
		daohang_detail_back.setVisibility(View.VISIBLE);
		daohang_title.setText("充值");
		daohang_detail_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rl_qiye = (RelativeLayout) findViewById(R.id.rl_qiye);
		// The rl_qiye row is hidden for enterprise users and shown for everyone else.
		if("enterprise".equals(Constant.userType)){
			rl_qiye.setVisibility(View.GONE);
		}else{
			rl_qiye.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.btn_chongzhiyi).setOnClickListener(this);
		findViewById(R.id.btn_caxunyi).setOnClickListener(this);
		findViewById(R.id.btn_chongzhier).setOnClickListener(this);
		findViewById(R.id.btn_caxuner).setOnClickListener(this);
		findViewById(R.id.btn_chongzhisan).setOnClickListener(this);
		findViewById(R.id.btn_caxunsan).setOnClickListener(this);
		findViewById(R.id.btn_caxunsi).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every "chongzhi" button opens the same account-query page for Constant.id. The "caxun"
		// buttons open the recharge form with type "yi", except btn_caxunsi, which uses "er".
		switch (v.getId()) {
		case R.id.btn_chongzhiyi:
			ddd.path = "https://www.finance.example/depository/electronic_account_query/app?memberId=" + Constant.id;
			ddd.title="电子账户信息";
			startActivity(new Intent(this, ddd.class));
			break;
		case R.id.btn_caxunyi:
			Constant.chongzhi_type = "yi";
			startActivity(new Intent(this, PersonChongZhi.class));
			break;	
		case R.id.btn_chongzhier:	
			// With either user type, the same page is opened.
			if("enterprise".equals(Constant.userType)){
				ddd.path = "https://www.finance.example/depository/electronic_account_query/app?memberId=" + Constant.id;
				ddd.title="电子账户信息";
				startActivity(new Intent(this, ddd.class));
			}else{
				ddd.path = "https://www.finance.example/depository/electronic_account_query/app?memberId=" + Constant.id;
				ddd.title="电子账户信息";
				startActivity(new Intent(this, ddd.class));
			}
			break;		
		case R.id.btn_caxuner:
			Constant.chongzhi_type = "yi";
			startActivity(new Intent(this, PersonChongZhi.class));
			break;	
		case R.id.btn_chongzhisan:
			if("enterprise".equals(Constant.userType)){
				ddd.path = "https://www.finance.example/depository/electronic_account_query/app?memberId=" + Constant.id;
				ddd.title="电子账户信息";
				startActivity(new Intent(this, ddd.class));
			}else{
				ddd.path = "https://www.finance.example/depository/electronic_account_query/app?memberId=" + Constant.id;
				ddd.title="电子账户信息";
				startActivity(new Intent(this, ddd.class));
			}
			
			break;	
		case R.id.btn_caxunsan:
			// With either user type, the same form opens with type "yi".
			if("enterprise".equals(Constant.userType)){
				Constant.chongzhi_type = "yi";
				startActivity(new Intent(this, PersonChongZhi.class));
			}else{
				Constant.chongzhi_type = "yi";
				startActivity(new Intent(this, PersonChongZhi.class));
			}
			
			break;
		case R.id.btn_caxunsi:
				// "er" makes PersonChongZhi show the bound-bank wording instead of the
				// electronic-account wording.
				Constant.chongzhi_type = "er";

				startActivity(new Intent(this, PersonChongZhi.class));

			break;
		default:
			break;
		}
	} 
}
