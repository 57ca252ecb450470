package com.dalneto.cfjr.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.BaseActivity;

/**
 * Shows the page at path under the title; both are set before the screen starts.
 */
public class WebPageActivity extends BaseActivity {

	public static String title;
	public static String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		show(this, title).loadUrl(path);
	}

	/**
	 * Puts the dd screen on the activity with the title and a back button, and returns its
	 * WebView: JavaScript on, links open in it, the bar shows the loading progress.
	 */
	static WebView show(final Activity activity, String title) {
		activity.setContentView(R.layout.dd);
		((TextView) activity.findViewById(R.id.daohang_title)).setText(title);
		ImageView daohang_detail_back = (ImageView) activity.findViewById(R.id.daohang_detail_back);
		daohang_detail_back.setVisibility(View.VISIBLE);
		daohang_detail_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				activity.finish();
			}
		});
		final ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.pb);
		progressBar.setMax(100);
		WebView webView = (WebView) activity.findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
				progressBar.setProgress(newProgress);
			}
		});
		return webView;
	}
}
