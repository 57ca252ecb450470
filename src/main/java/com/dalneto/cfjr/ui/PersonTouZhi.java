/*
 * Shows the personal investment-management screen, where a three-button radio group switches among
 * three panels of rows and tapping a row opens a list screen. Before opening most of the lists,
 * onClick writes a status keyword into the shared static Constant.type, and the opened list
 * activity later reads it to pick its request URL. That write must therefore come before
 * startActivity. onCreate sets the layout and header first, then init looks up the views and
 * registers this activity as both the radio listener and the row click listener.
 */
package com.dalneto.cfjr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.Constant;

/**
 * 个人版  投资管理  界面
 * @classes com.dalneto.cfjr.ui.PersonTouZhi.java
 */
public class PersonTouZhi extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	private TextView daohang_title;
	private ImageView  daohang_detail_back;
	private RadioGroup radioGroup;
	/**
	 * Three panels, one per radio button; onCheckedChanged keeps exactly one of them visible at a
	 * time.
	 */
	private LinearLayout ll_zaiquan,ll_huizhang,ll_zqzr;
    /**
     * Tappable rows; all nine are routed through this activity's onClick by view id.
     */
    private RelativeLayout rl_zq_hs,rl_zq_yhs,rl_zq_tbz,rl_hz_ds,rl_hz_ys,
									rl_zq_zrz,rl_zq_kzc,rl_zq_yzc,rl_zq_yzr;
	private RadioButton button,button1,button2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_touzhi);
		daohang_title = (TextView)findViewById(R.id.daohang_title);
		daohang_detail_back=(ImageView)findViewById(R.id.daohang_detail_back);
		daohang_detail_back.setVisibility(View.VISIBLE);
		daohang_title.setText("投资管理");
		// The back arrow only finishes this activity, returning to whatever screen started it.
		daohang_detail_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		init();
	}
	
	private void init() {
		ll_zaiquan = (LinearLayout) findViewById(R.id.ll_zaiquan);
		ll_huizhang = (LinearLayout) findViewById(R.id.ll_huizhang);
		ll_zqzr = (LinearLayout) findViewById(R.id.ll_zqzr);
		rl_zq_hs = (RelativeLayout) findViewById(R.id.rl_zq_hs);
		rl_zq_yhs = (RelativeLayout) findViewById(R.id.rl_zq_yhs);
		rl_zq_tbz = (RelativeLayout) findViewById(R.id.rl_zq_tbz);
		rl_hz_ds = (RelativeLayout) findViewById(R.id.rl_hz_ds);
		rl_hz_ys = (RelativeLayout) findViewById(R.id.rl_hz_ys);
		rl_zq_zrz = (RelativeLayout) findViewById(R.id.rl_zq_zrz);
		rl_zq_kzc = (RelativeLayout) findViewById(R.id.rl_zq_kzc);
		rl_zq_yzc = (RelativeLayout) findViewById(R.id.rl_zq_yzc);
		rl_zq_yzr = (RelativeLayout) findViewById(R.id.rl_zq_yzr);
		radioGroup = (RadioGroup)findViewById(R.id.radioGroup1);
		button = (RadioButton)findViewById(R.id.radio0);
		button1 = (RadioButton) findViewById(R.id.radio1);
		button2 = (RadioButton) findViewById(R.id.radio2);
		// The listener is registered before radio0 is checked, so that the check, when it changes
		// the selection, runs through onCheckedChanged and shows ll_zaiquan.
		radioGroup.setOnCheckedChangeListener(this);
		button.setChecked(true);
		rl_zq_hs.setOnClickListener(this);
		rl_zq_yhs.setOnClickListener(this);
		rl_zq_tbz.setOnClickListener(this);
		rl_hz_ds.setOnClickListener(this);
		rl_hz_ys.setOnClickListener(this);
		rl_zq_zrz.setOnClickListener(this);
		rl_zq_kzc.setOnClickListener(this);
		rl_zq_yzc.setOnClickListener(this);
		rl_zq_yzr.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each radio id shows its own panel and hides the other two; for example, radio2 leaves
		// only ll_zqzr visible. Any other id falls through and leaves visibility unchanged.
		switch (checkedId) {
		case R.id.radio1:
			ll_zaiquan.setVisibility(View.GONE);
			ll_huizhang.setVisibility(View.VISIBLE);
			ll_zqzr.setVisibility(View.GONE);
			break;
		case R.id.radio2:
			ll_zaiquan.setVisibility(View.GONE);
			ll_huizhang.setVisibility(View.GONE);
			ll_zqzr.setVisibility(View.VISIBLE);
			break;
		case R.id.radio0:
			ll_zaiquan.setVisibility(View.VISIBLE);
			ll_huizhang.setVisibility(View.GONE);
			ll_zqzr.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The first five rows set Constant.type before starting their target so the list screen
		// requests the matching data. For example, rl_hz_ys stores "recovered" and opens
		// PersonTouZhiDaishouList, while rl_zq_yhs stores the same keyword but opens
		// PersonTouZhiList.
		switch (v.getId()) {
		case R.id.rl_zq_hs:
			Constant.type="recovering";
			startActivity(new Intent(PersonTouZhi.this,PersonTouZhiList.class));
			break;
		case R.id.rl_zq_yhs:
			Constant.type="recovered";
			startActivity(new Intent(PersonTouZhi.this,PersonTouZhiList.class));
			break;
		case R.id.rl_zq_tbz:
			Constant.type="investing";
			startActivity(new Intent(PersonTouZhi.this,PersonTouZhiTBZList.class));
			break;
		case R.id.rl_hz_ds:
			Constant.type="recovering";
			startActivity(new Intent(PersonTouZhi.this,PersonTouZhiDaishouList.class));
			break;
		case R.id.rl_hz_ys:
			Constant.type="recovered";
			startActivity(new Intent(PersonTouZhi.this,PersonTouZhiDaishouList.class));
			break;
		// These four rows start their screens without writing Constant.type, so it keeps whatever
		// value was stored last.
		case R.id.rl_zq_zrz:
			startActivity(new Intent(PersonTouZhi.this,ZQzrzList.class));
			break;
		case R.id.rl_zq_kzc:
			startActivity(new Intent(PersonTouZhi.this,ZQkzcList.class));
			break;
		case R.id.rl_zq_yzc:
			startActivity(new Intent(PersonTouZhi.this,ZQyzcList.class));
			break;
		case R.id.rl_zq_yzr:
			startActivity(new Intent(PersonTouZhi.this,ZQyzrList.class));
			break;
		}
		
	}
}
