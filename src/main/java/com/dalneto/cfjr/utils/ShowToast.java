/*
 * Inflates toast_tips, fills its icon and text, and shows the view as a short custom toast;
 * nothing is kept between calls.
 */
package com.dalneto.cfjr.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneto.cfjr.R;

/**
 * A short toast with an icon and a text.
 */
public class ShowToast {

	public static void showTips(int drawableRes, String text, Context ctx) {
		// Inflated with no parent, so the root layout parameters in toast_tips are not applied.
		View view = LayoutInflater.from(ctx).inflate(R.layout.toast_tips, null);
		((ImageView) view.findViewById(R.id.iv_tips)).setImageResource(drawableRes);
		((TextView) view.findViewById(R.id.tv_tips)).setText(text);
		Toast toast = new Toast(ctx.getApplicationContext());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}
}
