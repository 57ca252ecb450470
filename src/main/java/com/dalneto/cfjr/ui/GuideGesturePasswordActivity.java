/*
 * Asks the user whether to set a gesture password. Both buttons first clear the stored lock
 * pattern through FunAplication's LockPatternUtils. The set-up button then opens
 * CreateGesturePasswordActivity and the cancel button opens MainActivity. Each one finishes this
 * screen, so Back does not return to it.
 */
package com.dalneto.cfjr.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.FunAplication;

/**
 *  引导用户设置手势密码
 */
public class GuideGesturePasswordActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_guide);
		findViewById(R.id.gesturepwd_guide_btn).setOnClickListener(
					new SetUpClickListener());
		findViewById(R.id.gesturepwd_cancle_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clearing before skipping means no earlier pattern stays in place once
						// the user declines.
						FunAplication.getInstance().getLockPatternUtils().clearLock();
						Intent intent = new Intent(GuideGesturePasswordActivity.this, MainActivity.class);
						startActivity(intent);
						finish();
					}
				});
	}
	/**
	 * A non-static inner class, so it can use the outer activity to build the Intent and to call
	 * finish.
	 */
	class SetUpClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			FunAplication.getInstance().getLockPatternUtils().clearLock();
			Intent intent = new Intent(GuideGesturePasswordActivity.this, CreateGesturePasswordActivity.class);
			startActivity(intent);
			finish();
		}

	}
}
