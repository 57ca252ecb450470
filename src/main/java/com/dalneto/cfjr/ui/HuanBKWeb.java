package com.dalneto.cfjr.ui;

import android.os.Bundle;

import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.Constant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Card re-bind page: posts the card that PersonAddCarActivity left in Constant to urlPost and
 * shows the reply.
 */
public class HuanBKWeb extends BaseActivity {

	public static String title;
	public static String urlPost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// "" + turns a field never set into the text "null", as PersonAddCarActivity does.
			String body = "branchName=" + URLEncoder.encode("" + Constant.branchName, "UTF-8")
					+ "&card=" + URLEncoder.encode("" + Constant.card, "UTF-8")
					+ "&bank=" + URLEncoder.encode("" + Constant.bank, "UTF-8")
					+ "&locality=" + URLEncoder.encode("" + Constant.locality, "UTF-8")
					+ "&memberId=" + Constant.id;
			WebPageActivity.show(this, title).postUrl(urlPost, body.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
