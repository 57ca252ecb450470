package com.dalneto.cfjr.weigth;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalneto.cfjr.R;

/**
 * A bottom popup with two choices (btn_one, btn_two) and 取消. It holds a PopupWindow instead of
 * extending it: callers pass a generic findViewById(...) to showAtLocation, which would be
 * ambiguous between PopupWindow's View and IBinder variants.
 */
public class MyPopupWindow {
	protected View view;
	private PopupWindow window;

	public MyPopupWindow(Activity context, View.OnClickListener itemsOnClick, String labelOne,
			String labelTwo) {
		view = LayoutInflater.from(context).inflate(R.layout.popup_three, null);
		setButton(R.id.btn_one, labelOne, itemsOnClick);
		setButton(R.id.btn_two, labelTwo, itemsOnClick);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside or the back key close the popup.
		window.setBackgroundDrawable(new ColorDrawable(0));
	}

	protected void setButton(int id, String label, View.OnClickListener listener) {
		TextView button = (TextView) view.findViewById(id);
		button.setText(label);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(listener);
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		window.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		window.dismiss();
	}
}
