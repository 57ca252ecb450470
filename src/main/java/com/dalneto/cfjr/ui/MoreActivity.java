/*
 * Builds the "more" menu screen: init binds the back icon, six rows and the login button to this
 * activity's single onClick, which dispatches on the clicked view's id. Three rows set the static
 * title and path fields of ddd and then start it. The shared Constant.isLogin flag decides the
 * button label and whether feedback opens. The button's logout branch clears that flag and the
 * saved preferences, then hands off to LoginActivity and finishes.
 */
package com.dalneto.cfjr.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.utils.GetServiceVerson;
import com.dalneto.cfjr.utils.ShowToast;

public class MoreActivity extends BaseActivity implements View.OnClickListener {
	// 图标
	private ImageView daohang_detail_back;
	// 标题
	private TextView daohang_title;

	/**
	 * Static, so its value is shared by all instances and outlives this screen.
	 */
	public static boolean ischecks = true;
	private Button btn_cancelltion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_activity);
		init();
	}

	private void init() {
		daohang_title = (TextView) findViewById(R.id.daohang_title);
		daohang_detail_back = (ImageView) findViewById(R.id.daohang_detail_back);
		daohang_detail_back.setVisibility(View.VISIBLE);
		daohang_title.setText("更多");

		daohang_detail_back.setOnClickListener(this);

		findViewById(R.id.ll_about).setOnClickListener(this);
		findViewById(R.id.ll_help).setOnClickListener(this);
		findViewById(R.id.ll_lxwm).setOnClickListener(this);
		findViewById(R.id.ll_verson).setOnClickListener(this);
		findViewById(R.id.ll_yjfk).setOnClickListener(this);
		findViewById(R.id.ll_xjpl).setOnClickListener(this);	

		btn_cancelltion = (Button) findViewById(R.id.btn_cancelltion);
		// The label is chosen only here, so a login change while this screen stays open shows only
		// after it is recreated.
		if (Constant.isLogin) {
			btn_cancelltion.setText("退出登录");
		} else {
			btn_cancelltion.setText("登    录");

		}

		btn_cancelltion.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.daohang_detail_back:
			finish();
			break;

		case R.id.ll_about:// 关于
			// ddd receives its page through static fields, so they are assigned before each start,
			// and each tap overwrites the previous values.
			ddd.title = "关于我们";
			ddd.path = "https://www.company.example/app/index/about/appgywm/wode";
			startActivity(new Intent(this, ddd.class));
			break;

		case R.id.ll_yjfk:// 意见反馈
			// Feedback requires login; otherwise only a warning toast appears and no screen opens.
			if (Constant.isLogin) {
				startActivity(new Intent(this, FeedBackActivity.class));
			} else {	
				ShowToast.showTips(R.drawable.tips_warning, "您还没有登录", this);
			}

			break;

		case R.id.ll_help:// 帮助
			ddd.title = "帮助中心";
			ddd.path = "https://www.company.example/app/index/about/apphelp/list";
			startActivity(new Intent(this, ddd.class));
			break;

		case R.id.ll_verson:// 檢查新版本
			// Reset to true before every check started from this row.
			ischecks = true;
			GetServiceVerson.checkVersion(this, true);

			break;

		case R.id.ll_lxwm:// 联系我们
			startActivity(new Intent(this, MoreLxwm.class));
			break;

		case R.id.ll_xjpl:// 数据披露
			ddd.title = "数据披露";
			ddd.path="https://www.company.example/wap/infoReport";
			startActivity(new Intent(this, ddd.class));
			
			break;

		case R.id.btn_cancelltion:// 退出或登录
			if (Constant.isLogin) {
				// 退出登录
				Constant.openMainAfterLogin = true;
				// Logout clears the in-memory flag and every entry in the "zidong" preferences;
				// commit writes synchronously, so the data is gone before LoginActivity starts.
				Constant.isLogin = false;// 尚未登录
				SharedPreferences settingfile = getSharedPreferences("zidong",
						MODE_PRIVATE);
				SharedPreferences.Editor edit = settingfile.edit();
				edit.clear().commit();
				Intent deng = new Intent(this, LoginActivity.class);
				startActivity(deng);
				// Finishing removes this screen from the back stack, so pressing back on the login
				// screen does not return here.
				finish();
			} else {
				// 登录
				Constant.openMainAfterLogin = true;
				Intent dl = new Intent(this, LoginActivity.class);
				startActivity(dl);
				finish();
			}

			break;
		}

	}
}
