package com.dalneto.cfjr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.base.FunAplication;
import com.dalneto.cfjr.weigth.LockPatternView;

import java.util.List;

/**
 * 手势密码解锁: from the launcher the right pattern opens MainActivity; from the security centre
 * (Constant.xiugaiss) it opens CreateGesturePasswordActivity to set a new one.
 */
public class UnlockGesturePasswordActivity extends BaseActivity implements LockPatternView.OnPatternListener {
	private TextView gesturepwd_text;
	private LockPatternView gesturepwd_lockview;
	/** Taken from Constant.xiugaiss when the screen opens, so that leaving it drops the request. */
	private boolean xiugai;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		xiugai = Constant.xiugaiss;
		Constant.xiugaiss = false;
		setContentView(R.layout.gesturepassword_draw);
		gesturepwd_text = (TextView) findViewById(R.id.gesturepwd_text);
		gesturepwd_lockview = (LockPatternView) findViewById(R.id.gesturepwd_lockview);
		gesturepwd_text.setText("请绘制手势密码");
		gesturepwd_lockview.setOnPatternListener(this);
	}

	@Override
	public void onPatternDetected(List<Integer> pattern) {
		if (FunAplication.getInstance().getLockPatternUtils().checkPattern(pattern)) {
			if (xiugai) {
				startActivity(new Intent(this, CreateGesturePasswordActivity.class));
			} else {
				startActivity(new Intent(this, MainActivity.class));
			}
			finish();
		} else {
			gesturepwd_text.setText("密码错误，请重新绘制");
			gesturepwd_lockview.clearPattern();
		}
	}
}
