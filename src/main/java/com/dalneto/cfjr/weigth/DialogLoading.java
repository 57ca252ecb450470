package com.dalneto.cfjr.weigth;

import android.app.Dialog;
import android.content.Context;

import com.dalneto.cfjr.R;

/**
 * The loading indicator shown while a request runs.
 */
public class DialogLoading extends Dialog {

	public DialogLoading(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_loading);
	}

	public void showDialog() {
		if (!isShowing()) {
			show();
		}
	}

	/** Hides the dialog; does nothing when it is not shown. */
	public void gb() {
		if (isShowing()) {
			dismiss();
		}
	}

	public void dismissDialog() {
		gb();
	}
}
