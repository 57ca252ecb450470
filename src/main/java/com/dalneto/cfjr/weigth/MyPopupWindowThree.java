/*
 * Adds btn_three to the two-choice bottom popup once super has inflated the view, and gives it the
 * same click listener as the other choices.
 */
package com.dalneto.cfjr.weigth;

import android.app.Activity;
import android.view.View;

import com.dalneto.cfjr.R;

/**
 * MyPopupWindow with a third choice, btn_three.
 */
public class MyPopupWindowThree extends MyPopupWindow {

	public MyPopupWindowThree(Activity context, View.OnClickListener itemsOnClick,
			String labelOne, String labelTwo, String labelThree) {
		super(context, itemsOnClick, labelOne, labelTwo);
		setButton(R.id.btn_three, labelThree, itemsOnClick);
	}
}
