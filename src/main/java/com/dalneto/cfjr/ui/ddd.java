/*
 * Opens the page at the static path in a WebView under the static title; both must be set before
 * the activity starts. The page text is then checked to tell whether an escrow operation
 * succeeded. After each page load, the body HTML is read through JavaScript, decoded from its JSON
 * string form by readJsString and passed to Handler.show. Handler searches for the success phrase
 * tied to the code in Constant.escrow. When the phrase is found, it either records the registered
 * deposit account or broadcasts refresh intents to other screens.
 */
package com.dalneto.cfjr.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.Constant;

import java.io.IOException;
import java.io.StringReader;

public class ddd extends BaseActivity {
	
	public static String path;
	public static String title;
	private WebView webView;
	private ImageView daohang_detail_back;
	private TextView daohang_title;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd);
	
		daohang_title = (TextView) findViewById(R.id.daohang_title);
		daohang_detail_back = (ImageView) findViewById(R.id.daohang_detail_back);
		daohang_detail_back.setVisibility(View.VISIBLE);
		daohang_title.setText(title);
		daohang_detail_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.pb);
		// The WebChromeClient reports progress from 0 to 100, so the bar uses the same range.
		progressBar.setMax(100);
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl(path);
		
		webView.getContext();
		
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is set to GONE, and it is shown again only when its state is
				// INVISIBLE, so once a load has finished it stays hidden for later loads.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					if (View.INVISIBLE == progressBar.getVisibility()) {
						progressBar.setVisibility(View.VISIBLE);
					}
					progressBar.setProgress(newProgress);
				}

				super.onProgressChanged(view, newProgress);
			}

		});

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			// Runs after every page, including pages reached through links, so show can run
			// several times in one visit; evaluateJavascript requires API level 19 or higher and
			// delivers its value on the UI thread.
			public void onPageFinished(WebView view, String url) {
				// 把页面内容交给 handler 判断操作是否成功
				view.evaluateJavascript("document.body.innerHTML", new ValueCallback<String>() {
					@Override
					public void onReceiveValue(String value) {
						// The callback value is a JSON literal, a quoted and escaped string or
						// null, so it is decoded before any phrase search.
						String data = readJsString(value);
						if (data != null) {
							new Handler().show(data);
						}
					}
				});
				super.onPageFinished(view, url);
			}

			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}

		});

	}

	/**
	 * Returns the text inside a JSON string literal, so the quoted "abc" gives abc. It returns
	 * null for null input, for any token that is not a string and for unreadable input. Lenient
	 * mode accepts a bare top-level value.
	 */
	private static String readJsString(String value) {
		if (value == null) {
			return null;
		}
		JsonReader reader = new JsonReader(new StringReader(value));
		reader.setLenient(true);
		try {
			if (reader.peek() != JsonToken.STRING) {
				return null;
			}
			return reader.nextString();
		} catch (IOException e) {
			return null;
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
			}
		}
	}

	class Handler {
		
		
		@JavascriptInterface
		public void show(String data) {
			
			// x starts at 1, so an escrow code with no phrase below counts as found; the second
			// switch has no case for such a code, so only the success log runs.
			int x = 1;
		
			switch (Constant.escrow) {
			// 成功开通存管账号 1
			case 1:
				x= data.indexOf("存管开户申请成功");
				break;
			// 绑定存管银行卡成功 9
			case 9:
				x= data.indexOf("绑定存管银行卡申请成功");
				break;
			// 解绑存管银行卡成功 10
			case 10:
				x= data.indexOf("解绑存管银行卡申请成功");
				break;
			// 充值至存管账号 3
			case 3:
				x= data.indexOf("充值申请成功");
				break;
			// 提现申请 4
			case 4:
				x= data.indexOf("提现申请成功");
				break;
				
			// 提现电子账号到本 地 5
			case 5:
				x= data.indexOf("提现到电子账户成功");
				break;
				
			// 借款人还款申请  11
			case 11:
				x= data.indexOf("还款申请成功");
				break;
				
			// 债权购买申请  6 
			case 6:
				x= data.indexOf("债权购买申请成功");
				break;
				
		
			
			case 8:
				
				x= data.indexOf("银行卡充值至银行存管账号成功");
				break;
			default:

				break;
			}

			// indexOf returns -1 only when the phrase is absent; any other value, including 0 for
			// a phrase at the very start, counts as success.
			if (x != -1) {

				switch (Constant.escrow) {
				// 成功开通存管账号 1
				case 1:
					// Code 1 is the only case that changes shared state. The other codes notify
					// receivers of "com.my.info" so they reload, and code 6 also sends
					// "com.toubiao".
					Constant.isDepositoryRegisted=true;
					break;
					// 解绑存管银行卡
				case 10:
					sendBroadcast(new Intent("com.my.info"));
					break;
					// 绑定存管银行卡
				case 9:
					sendBroadcast(new Intent("com.my.info"));
					break;
					
					// 充值至存管账号
				case 3:
					sendBroadcast(new Intent("com.my.info"));
					break;
					// 提现申请
				case 4:
					sendBroadcast(new Intent("com.my.info"));
					break;
					
					// 提现电子账号到本地
				case 5:
					sendBroadcast(new Intent("com.my.info"));
					break;
					// 借款人还款申请
					
				case 11:
					sendBroadcast(new Intent("com.my.info"));
					break;
				
					
					
					// 债权购买申请
					
				case 6:
						sendBroadcast(new Intent("com.my.info"));
						sendBroadcast(new Intent("com.toubiao"));
						break;
						// 银行卡充值至银行存管账号 
				case 8:
							sendBroadcast(new Intent("com.my.info"));
							break;	
					
				default:

					break;
				}
				Log.i("asd", "=====成功  x==" + x);

			} else {
				Log.i("asd", "=====失败  x==" + x);
				// On failure nothing is changed or broadcast, and the page stays open.
				switch (Constant.escrow) {
				// 成功开通存管账号 1
				case 1:
				break;
				default:
					break;
				}

			}
		}

	}


}
