package com.dalneto.cfjr.utils;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.Toast;

/**
 * Back pressed twice within two seconds closes the activity; the first press only shows a hint.
 */
public class DoubleClickExitHelper {

	private static final long INTERVAL = 2000;

	private final Activity mActivity;
	private long mLastBack;

	public DoubleClickExitHelper(Activity activity) {
		mActivity = activity;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		long now = System.currentTimeMillis();
		if (now - mLastBack < INTERVAL) {
			mActivity.finish();
		} else {
			mLastBack = now;
			Toast.makeText(mActivity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
		}
		return true;
	}
}
