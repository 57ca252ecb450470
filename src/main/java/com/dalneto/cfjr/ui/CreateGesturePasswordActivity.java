/*
 * Runs the set-a-gesture screen. Each drawn pattern reaches onPatternDetected, which keeps a first
 * valid drawing and compares the next one to it. On a match it saves the pattern through the
 * application's LockPatternUtils and moves on to MainActivity. A short or mismatched drawing
 * restarts from the first step.
 */
package com.dalneto.cfjr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.FunAplication;
import com.dalneto.cfjr.weigth.LockPatternView;

import java.util.List;

/**
 * 设置手势密码: draw a pattern of at least 4 points, then the same again to confirm.
 */
public class CreateGesturePasswordActivity extends BaseActivity implements LockPatternView.OnPatternListener {
	private TextView gesturepwd_text;
	private LockPatternView gesturepwd_lockview;
	// The first drawing, waiting for its confirmation; null while none is drawn.
	private List<Integer> firstPattern;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_draw);
		gesturepwd_text = (TextView) findViewById(R.id.gesturepwd_text);
		gesturepwd_lockview = (LockPatternView) findViewById(R.id.gesturepwd_lockview);
		gesturepwd_text.setText("请绘制手势密码");
		gesturepwd_lockview.setOnPatternListener(this);
	}

	@Override
	public void onPatternDetected(List<Integer> pattern) {
		// A short drawing also drops any stored first pattern; for example, a 3-point drawing at
		// the confirm step sends the user back to step one.
		if (pattern.size() < 4) {
			firstPattern = null;
			gesturepwd_text.setText("至少连接4个点，请重试");
		} else if (firstPattern == null) {
			firstPattern = pattern;
			gesturepwd_text.setText("请再次绘制手势密码");
		} else if (!firstPattern.equals(pattern)) {
			firstPattern = null;
			gesturepwd_text.setText("与上一次绘制不一致，请重新绘制");
		} else {
			FunAplication.getInstance().getLockPatternUtils().saveLockPattern(pattern);
			startActivity(new Intent(this, MainActivity.class));
			finish();
			return;
		}
		// Reached on every path except a saved match, clearing the drawing for the next try.
		gesturepwd_lockview.clearPattern();
	}
}
