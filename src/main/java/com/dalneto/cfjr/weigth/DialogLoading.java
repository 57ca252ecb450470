package com.dalneto.cfjr.weigth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.dalneto.cfjr.R;

/**
 * The loading indicator shown while a request runs.
 */
public class DialogLoading extends Dialog {
	private Context context;

	public DialogLoading(Context context) {
		super(context, R.style.MyDialog);
		this.context = context;
		setContentView(R.layout.dialog_loading);
	}

	public void showDialog() {
		// A window cannot be added for a finishing or destroyed activity.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (activity.isFinishing() || activity.isDestroyed()) {
				return;
			}
		}
		if (!isShowing()) {
			show();
		}
	}

	/** Hides the dialog; does nothing when it is not shown. */
	public void gb() {
		if (isShowing()) {
			try {
				dismiss();
			} catch (IllegalArgumentException e) {
				// The activity's window is already gone.
			}
		}
	}

	public void dismissDialog() {
		gb();
	}
}
