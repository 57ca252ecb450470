/*
 * Confirms a purchase with an SMS code. The screen shows the amount and the masked phone number
 * taken from Constant. RegistCode asks the server to send a code, and Commits submits the typed
 * code with the member id. A successful send starts a MyTask on a Timer, which passes a countdown
 * value each second to changeTimeHandler, and the send button stays disabled until that value
 * reaches zero. Both network tasks show the loading dialog in onPreExecute and call gb on it at
 * the end, and both read their ids from static fields in Constant.
 */
package com.dalneto.cfjr.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.IEntity;
import com.dalneto.cfjr.net.DataConvertUtil;
import com.dalneto.cfjr.net.NetManager;
import com.dalneto.cfjr.net.SysConfig;
import com.dalneto.cfjr.utils.ShowToast;
import com.dalneto.cfjr.utils.Utils;
import com.dalneto.cfjr.weigth.DialogLoading;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;

public class ZQYzm extends BaseActivity{

	private TextView daohang_title;
	private ImageView daohang_detail_back;
	private Timer mTimer;
	
	private TextView tv_suotou;
	private TextView tv_zhifu;
	private TextView tv_phones_numbers;
	private EditText et_code;
	private Button get_verification_code_btn;
	private DialogLoading loading;
	private MyTask _task;

	/**
	 * Set by the submit button's click handler just before Commits starts, so doInBackground sends
	 * the value that passed the empty check.
	 */
	private String code;
	private String pass;
	private Long DaiID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zq_yzm_activity);

		// Created before any button can start a task, because both tasks use it in onPreExecute
		// and onPostExecute.
		loading = new DialogLoading(this);
		loading.gb();

		daohang_title = (TextView) findViewById(R.id.daohang_title);
		daohang_detail_back = (ImageView) findViewById(R.id.daohang_detail_back);
		daohang_detail_back.setVisibility(View.VISIBLE);
		daohang_title.setText("获取验证码");
		daohang_detail_back.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		tv_suotou = (TextView) findViewById(R.id.tv_suotou);
		tv_zhifu = (TextView) findViewById(R.id.tv_zhifu);
		
		tv_suotou.setText("￥"+Constant.jinge);
		tv_zhifu.setText("￥"+Constant.jinge);
		
		et_code  = (EditText) findViewById(R.id.et_code);
		
		tv_phones_numbers = (TextView) findViewById(R.id.tv_phones_numbers);
		tv_phones_numbers.setText(Utils.YMmobile(Constant.mobile));

		get_verification_code_btn = (Button) findViewById(R.id.get_verification_code_btn);
		get_verification_code_btn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getRegistCode();
			}
		});
		
		
		findViewById(R.id.but_toubiao).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only a zero-length field is stopped here with a tip; input made only of spaces
				// is not empty for TextUtils.isEmpty and is sent as typed.
				code = et_code.getText().toString();
				if (TextUtils.isEmpty(code)) {
					ShowToast.showTips(R.drawable.tips_warning, "请输入验证码", ZQYzm.this);
					return;// 取消继续执行
				} else {
					getCommit();
				}
			}
		});
	}
	
	private void getRegistCode() {
		try {
			new RegistCode().execute();
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG).show();
			loading.gb();
			e.printStackTrace();
		}
	}
	
	private void getCommit(){
		try {
			new Commits().execute();
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG).show();
			loading.gb();
			e.printStackTrace();
		}
	}


	class Commits extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			loading.showDialog();
		}

		@Override
		protected Object doInBackground(Object... params) {

			List<BasicNameValuePair> listMap = new ArrayList<BasicNameValuePair>();
			listMap.add(new BasicNameValuePair("memberId", "" + Constant.id));
			listMap.add(new BasicNameValuePair("shortcutCaptcha", code));
			
			// Posts the member id and the typed code to the URL built from Constant.idBiao. A null
			// result skips every tip below and only reaches the gb call.
			String result = NetManager.sendMsg(SysConfig.ZQbid(Constant.idBiao), listMap);
			Log.i("asd", "result:" + result);

			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (result != null) {
				try {
					String loginResult = result.toString().trim();
					IEntity entity = DataConvertUtil.jsonToBean(loginResult,IEntity.class);
					String flag = entity.getFlag();
					// Only "success" and "error" are handled; any other flag leaves the screen
					// unchanged and shows no message.
					if ("success".equals(flag)) {
						// The two static flags and the two broadcasts are all sent before
						// finish(), so receivers registered for "com.my.info" or "com.toubiao"
						// hear about the purchase.
						Constant.bw3 = true;
						Constant.afde = true;
						ShowToast.showTips(R.drawable.tips_warning, "购买成功", ZQYzm.this);
						sendBroadcast(new Intent("com.my.info"));
						sendBroadcast(new Intent("com.toubiao"));
						finish();
					}  else if ("error".equals(flag)) {
						ShowToast.showTips(R.drawable.tips_warning, entity.getMessage().getCont(), ZQYzm.this);
					}
				} catch (Exception e) {
					ShowToast.showTips(R.drawable.tips_error,"系统繁忙,请稍后重试！！", ZQYzm.this);
				}

			}
			loading.gb();

		}
	}


	class RegistCode extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			loading.showDialog();
		}

		@Override
		protected Object doInBackground(Object... params) {

			List<BasicNameValuePair> listMap = new ArrayList<BasicNameValuePair>();
			listMap.add(new BasicNameValuePair("id", "" + Constant.idBiao));
			listMap.add(new BasicNameValuePair("memberId", "" + Constant.id));
			

			// Asks the server to send a code for the item Constant.idBiao to the member
			// Constant.id.
			String result = NetManager.sendMsg(SysConfig.getURL("app/transfer/shortcut_send"), listMap);
			Log.i("asd", "result:" + result);

			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (result != null) {
				try {
					String loginResult = result.toString().trim();
					IEntity entity = DataConvertUtil.jsonToBean(loginResult,IEntity.class);
					String flag = entity.getFlag();
					if ("success".equals(flag)) {
						ShowToast.showTips(R.drawable.tips_smile, "发送成功", ZQYzm.this);
						// The countdown starts only after the server reports success, so a failed
						// send leaves the button enabled.
						_task = new MyTask();
						mTimer = new Timer();
						mTimer.schedule(_task, 0L, 1000L);
					}  else if ("error".equals(flag)) {
						ShowToast.showTips(R.drawable.tips_warning, entity.getMessage().getCont(), ZQYzm.this);
					}
				} catch (Exception e) {
					ShowToast.showTips(R.drawable.tips_error,"系统繁忙,请稍后重试！！", ZQYzm.this);
				}

			}
			if (loading != null) {
				loading.gb();
			}

		}
	}

	@Override
	protected void onDestroy() {
		// Stops the timer thread so that no ticks are posted to the handler after the activity is
		// gone.
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}

	private class MyTask extends TimerTask {
		/**
		 * Posts the current value and then decrements it. Ticks at 0 s, 1 s, 2 s carry 120, 119,
		 * 118, so the value 0 arrives on the 121st tick, about 120 s after the send.
		 */
		int remaining = 120;
		@Override
		public void run() {
			// run executes on the Timer's own thread, so it passes the value to the handler and
			// does not touch the button itself.
			Message msg = new Message();
			msg.obj = remaining--;
			changeTimeHandler.sendMessage(msg);
		}
	}

	/**
	 * Built with the no-argument constructor while the activity is constructed on the main thread,
	 * so handleMessage runs on the main thread, where the button may be changed.
	 */
	Handler changeTimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int remaining = (Integer) msg.obj;
			// The tick carrying 0 stops both timer and task and restores the button. Until
			// then it stays disabled.
			if (remaining <= 0) {
				mTimer.cancel();
				_task.cancel();
				get_verification_code_btn.setEnabled(true);
				get_verification_code_btn.setText("获取验证码");
			} else {
				get_verification_code_btn.setEnabled(false);
				// The first tick shows "120 秒后重新发送" and the tick at 119 s shows "1 秒后重新发送".
				get_verification_code_btn.setText(remaining + " 秒后重新发送");
			}
		}
	};

}
