/*
 * Runs an investment confirmation screen for the amount held in Constant.jinge. On creation it
 * loads the coupons usable for that amount, lets the user pick one from a drop-down popup that
 * updates the shown payable amount, requests a verification code and then submits the investment.
 * Three AsyncTasks make the network calls: Details fills listzz, the coupon picked in showWindow
 * is kept in DaiID, and both RegistCode and Invest read DaiID at send time. RegistCode starts a
 * Timer whose MyTask posts a countdown to changeTimeHandler, which keeps the code button disabled
 * until the count reaches zero.
 */
package com.dalneto.cfjr.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.adapater.DJQAdapter;
import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.CouponCodeBean;
import com.dalneto.cfjr.bean.IEntity;
import com.dalneto.cfjr.net.DataConvertUtil;
import com.dalneto.cfjr.net.NetManager;
import com.dalneto.cfjr.net.SysConfig;
import com.dalneto.cfjr.utils.ShowToast;
import com.dalneto.cfjr.utils.Utils;
import com.dalneto.cfjr.weigth.DialogLoading;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;

/**
 * Activity state is shared between the click handlers and the background tasks through the fields
 * below, so a task reads whatever the fields hold when its doInBackground runs.
 */
public class Yzm extends BaseActivity {
	private DialogLoading loading;
	private TextView daohang_title;
	private ImageView daohang_detail_back;
	private RelativeLayout ll_spinnerid_state;
	protected LinearLayout layout;
	private ListView listView;
	private DJQAdapter adapter;
	private PopupWindow popupWindow;
	/**
	 * Raw coupon list from the last successful Details response, without the placeholder entry.
	 */
	private List<CouponCodeBean> listState;
	/**
	 * Progress dialog shared by RegistCode and Invest; each one replaces it in onPreExecute and
	 * dismisses it in onPostExecute.
	 */
	private ProgressDialog netPd;
	private TextView tv_suotou;
	private EditText capt;
	private TextView get_verification_code_btn;
	private TextView tv_zhifu;
	private String shortcutCaptcha;
	private TextView tv1_state;
	private MyTask _task;
	protected LinearLayout ll_touzhim;
	private EditText et_pass;
	private TextView tv_dfd;
	private LinearLayout ll_pass;
	private String pass;
	/**
	 * Null until Details gets a non-empty coupon list; afterwards index 0 is the placeholder entry
	 * and the server coupons follow it.
	 */
	private List<CouponCodeBean> listzz;
	/**
	 * Id of the chosen coupon; null means no coupon, and then couponCodeId is left out of both
	 * requests.
	 */
	private Long DaiID;
	private Timer mTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yzm_activity);
		loading = new DialogLoading(Yzm.this);
		loading.gb();
		daohang_title = (TextView) findViewById(R.id.daohang_title);
		daohang_detail_back = (ImageView) findViewById(R.id.daohang_detail_back);
		daohang_detail_back.setVisibility(View.VISIBLE);
		daohang_title.setText("投资");
		daohang_detail_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_suotou = (TextView) findViewById(R.id.tv_suotou);
		tv_zhifu = (TextView) findViewById(R.id.tv_zhifu);
		capt = (EditText) findViewById(R.id.capt);
		get_verification_code_btn = (TextView) findViewById(R.id.get_verification_code_btn);
		// Both labels start at the full amount; only tv_zhifu is changed later when a deducting
		// coupon is picked.
		tv_suotou.setText("￥" + Constant.jinge);
		tv_zhifu.setText("￥" + Constant.jinge);

		tv1_state = (TextView) findViewById(R.id.tv1_state);
		ll_spinnerid_state = (RelativeLayout) findViewById(R.id.ll_spinnerid_state);
		ll_spinnerid_state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh DJQAdapter is built on each tap because showWindow reads the adapter
				// field rather than its list argument.
				if (listzz != null && listzz.size() > 0) {
					adapter = new DJQAdapter(Yzm.this, listzz);
					showWindow(ll_spinnerid_state, tv1_state,
							ll_spinnerid_state, listzz);
				} else {
					Toast.makeText(Yzm.this, "暂无可用优惠券", Toast.LENGTH_LONG)
							.show();
					return;
				}
			}
		});

		get_verification_code_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getRegistCode();
			}
		});
		et_pass = (EditText) findViewById(R.id.et_pass);
		tv_dfd = (TextView) findViewById(R.id.tv_dfd);
		ll_pass = (LinearLayout) findViewById(R.id.ll_pass);
		// The password row is shown only under the same flag that makes the submit handler require
		// a password.
		if (Constant.isinvestmentPassword) {
			tv_dfd.setVisibility(View.VISIBLE);
			ll_pass.setVisibility(View.VISIBLE);
		} else {
			tv_dfd.setVisibility(View.GONE);
			ll_pass.setVisibility(View.GONE);
		}

		findViewById(R.id.tv_xiye).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ddd.title = "投资协议";
				ddd.path = "https://www.lending-app.example/app/invest/agreement?id="
						+ Constant.idBiao;
				startActivity(new Intent(Yzm.this, ddd.class));
			}
		});

		findViewById(R.id.but_toubiao).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The inputs are copied into fields on each tap because
						// Invest.doInBackground reads those fields and not the views.
						pass = et_pass.getText().toString();
						shortcutCaptcha = capt.getText().toString();
						if (Constant.isinvestmentPassword
								&& TextUtils.isEmpty(pass)) {
							ShowToast.showTips(R.drawable.tips_warning,
									"请输入投资密码", Yzm.this);
						} else if (TextUtils.isEmpty(shortcutCaptcha)) {
							ShowToast.showTips(R.drawable.tips_warning,
									"请输入验证码", Yzm.this);
						} else {
							invest();
						}
					}
				});
		// Started last so the coupon row and its label already exist when Details.onPostExecute
		// updates them.
		getDetails();
	}

	public void showWindow(View position, final TextView txt,
			RelativeLayout no, final List<CouponCodeBean> list) {
		// Builds a new popup on each call and sets it as wide as the anchor row no, using the
		// adapter field, which the caller must set beforehand.
		layout = (LinearLayout) LayoutInflater.from(Yzm.this).inflate(
				R.layout.mypinner_dropdown, null);
		listView = (ListView) layout.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		popupWindow = new PopupWindow(position);
		popupWindow.setWidth(no.getWidth());
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that, together with outside-touchable and focusable, a
		// tap outside the popup dismisses it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAsDropDown(position, 0, 0);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				// For a deductible coupon the payable amount is Constant.jinge minus the coupon
				// amount: with "1000" and an amount of 50 it shows ￥950. A null amount leaves the
				// full amount.
				if ("deductible".equals(list.get(position).getType())) {
					txt.setText("￥" + Utils.bllyxs(list.get(position).getAmount()));
					BigDecimal money = new BigDecimal(Constant.jinge);
					if (list.get(position).getAmount() == null) {
						tv_zhifu.setText("￥"
								+ money.subtract(new BigDecimal(0)));
					} else {
						tv_zhifu.setText("￥"
								+ money.subtract(list.get(position)
										.getAmount()));
					}
				} else if ("increase_interest".equals(list.get(position)
						.getType())) {
					// Interest coupons show their amount as a percentage and leave the payable
					// amount at the full Constant.jinge.
					txt.setText(Utils.bllyxs(list.get(position).getAmount()) + "%");
					tv_zhifu.setText("￥" + Constant.jinge);
				} else if ("increase_interest".equals(list.get(position)
						.getType())) {
					txt.setText("￥" + Utils.bllyxs(list.get(position).getAmount()));
					tv_zhifu.setText("￥" + Constant.jinge);
				} else if ("experience".equals(list.get(position).getType())) {
					txt.setText("￥" + Utils.bllyxs(list.get(position).getAmount()));
					BigDecimal money = new BigDecimal(Constant.jinge);
					if (list.get(position).getAmount() == null) {
						tv_zhifu.setText("￥"
								+ money.subtract(new BigDecimal(0)));
					} else {
						tv_zhifu.setText("￥"
								+ money.subtract(list.get(position)
										.getAmount()));
					}
				}
				// The picked id is read later by invest and RegistCode; for the placeholder row it
				// is cleared to null below, so no couponCodeId is sent, and the label and payable
				// amount are reset.
				DaiID = list.get(position).getId();
				// the first entry is the "no coupon" placeholder
				if (position == 0) {
					DaiID = null;
					txt.setText(list.get(position).getName());
					tv_zhifu.setText("￥" + Constant.jinge);
				}
				// The field is cleared so that the next tap on the coupon row builds a new popup.
				popupWindow.dismiss();
				popupWindow = null;
			}
		});
	}

	private void getDetails() {
		// The catch only sees exceptions thrown while starting the task; failures of the request
		// itself are handled in onPostExecute.
		try {
			new Details().execute();
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG).show();
			loading.gb();
			e.printStackTrace();
		}
	}

	private void getRegistCode() {
		try {
			new RegistCode().execute();
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG).show();
			if (netPd != null) {
				netPd.dismiss();
			}
			e.printStackTrace();
		}
	}

	private void invest() {
		try {
			new Invest().execute();
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG).show();
			if (netPd != null) {
				netPd.dismiss();
			}
			e.printStackTrace();
		}
	}

	/**
	 * Submits the investment for bid Constant.idBiao with the member id, amount, entered code and
	 * optional coupon and password.
	 */
	class Invest extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			netPd = ProgressDialog.show(Yzm.this, null,
					getResources().getString(R.string.tishi));
		}

		@Override
		protected Object doInBackground(Object... params) {
			List<BasicNameValuePair> listMap = new ArrayList<BasicNameValuePair>();
			listMap.add(new BasicNameValuePair("memberId", Constant.id + ""));
			listMap.add(new BasicNameValuePair("amount", Constant.jinge));
			listMap.add(new BasicNameValuePair("shortcutCaptcha",
					shortcutCaptcha));
			if (DaiID != null) {
				listMap.add(new BasicNameValuePair("couponCodeId", DaiID + ""));
			}
			// pass is set from the field on every submit tap, so it is non-null here and is sent
			// even when the password row is hidden or empty.
			if (pass != null) {
				listMap.add(new BasicNameValuePair("pass", pass));
			}
			String result = NetManager.sendMsg(SysConfig.bid(Constant.idBiao),
					listMap);
			Log.i("asd", "result:" + result);
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			// A null response skips parsing and only closes the dialog. Any exception while
			// parsing or reading the entity shows a tip chosen by Constant.isWifi.
			if (result != null) {
				try {
					String loginResult = result.toString().trim();
					IEntity entity = DataConvertUtil.jsonToBean(loginResult,
							IEntity.class);
					String flag = entity.getFlag();
					if ("success".equals(flag)) {
						// On success two broadcasts are sent before the screen closes, so that
						// receivers of those actions can react to the completed investment.
						sendBroadcast(new Intent("com.my.info"));
						sendBroadcast(new Intent("com.toubiao"));
						ShowToast.showTips(R.drawable.tips_smile, "投资成功",
								Yzm.this);
						finish();
					} else if ("error".equals(flag)) {
						ShowToast.showTips(R.drawable.tips_warning, entity
								.getMessage().getCont(), Yzm.this);
					}
				} catch (Exception e) {
					if (Constant.isWifi) {
						ShowToast.showTips(R.drawable.tips_error, "您的网络已断开",
								Yzm.this);
					} else {
						ShowToast.showTips(R.drawable.tips_error,
								"系统繁忙,请稍后重试！！！", Yzm.this);
					}
				}
			}
			if (netPd != null) {
				netPd.dismiss();
			}
		}
	}

	/**
	 * Asks the server to send a verification code for this bid, amount and optional coupon; the
	 * code typed in later is checked against this request.
	 */
	class RegistCode extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			netPd = ProgressDialog.show(Yzm.this, null,
					getResources().getString(R.string.tishi));
		}

		@Override
		protected Object doInBackground(Object... params) {
			List<BasicNameValuePair> listMap = new ArrayList<BasicNameValuePair>();
			listMap.add(new BasicNameValuePair("id", Constant.idBiao + ""));
			listMap.add(new BasicNameValuePair("memberId", Constant.id + ""));
			listMap.add(new BasicNameValuePair("amount", Constant.jinge));
			if (DaiID != null) {
				listMap.add(new BasicNameValuePair("couponCodeId", DaiID + ""));
			}
			String result = NetManager.sendMsg(
					SysConfig.getURL("app/borrowing/shortcut_send"), listMap);
			Log.i("asd", "result:" + result);
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (result != null) {
				try {
					String loginResult = result.toString().trim();
					IEntity entity = DataConvertUtil.jsonToBean(loginResult,
							IEntity.class);
					String flag = entity.getFlag();
					if ("success".equals(flag)) {
						ShowToast.showTips(R.drawable.tips_smile, "发送成功",
								Yzm.this);
						// A new Timer is created on each successful send; its first tick runs at
						// once and later ticks follow every 1000 ms.
						_task = new MyTask();
						mTimer = new Timer();
						mTimer.schedule(_task, 0, 1000);
					} else if ("error".equals(flag)) {
						ShowToast.showTips(R.drawable.tips_warning, entity
								.getMessage().getCont(), Yzm.this);
					}
				} catch (Exception e) {
					if (Constant.isWifi) {
						ShowToast.showTips(R.drawable.tips_error, "您的网络已断开",
								Yzm.this);
					} else {
						ShowToast.showTips(R.drawable.tips_error,
								"系统繁忙,请稍后重试！！！", Yzm.this);
					}
				}
			}
			if (netPd != null) {
				netPd.dismiss();
			}
		}
	}

	/**
	 * Fetches the coupons usable for the current amount and member and builds the list that the
	 * coupon row shows.
	 */
	class Details extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			loading.showDialog();
		}

		@Override
		protected Object doInBackground(Object... params) {
			String result = NetManager.getMsg(SysConfig.getDaijinquan(
					Constant.jinge, Constant.id));
			Log.i("asd", "result:" + result);
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			// An empty response is treated like a null one, so nothing is parsed and only the
			// loading dialog is closed.
			if (result != null && !"".equals(result + "")) {
				try {
					String loginResult = result.toString().trim();
					IEntity entity = DataConvertUtil.jsonToBean(loginResult,
							IEntity.class);
					String flag = entity.getFlag();
					if ("success".equals(flag)) {
						listState = entity.getCouponList();
						if (listState != null && listState.size() > 0) {
							// The placeholder is added first so that index 0 means no coupon,
							// which showWindow relies on when it clears DaiID.
							listzz = new ArrayList<CouponCodeBean>();
							CouponCodeBean beans = new CouponCodeBean();
							beans.setName("不使用代金券");
							listzz.add(beans);
							for (CouponCodeBean bean : listState) {
								listzz.add(bean);
							}
							ll_spinnerid_state.setEnabled(true);
							ll_spinnerid_state.setSelected(true);
						} else {
							tv1_state.setText("无可使用的代金券");
							ll_spinnerid_state.setEnabled(false);
							ll_spinnerid_state.setSelected(false);
						}
					} else if ("error".equals(flag)) {
						ShowToast.showTips(R.drawable.tips_warning, entity
								.getMessage().getCont(), Yzm.this);
					}
				} catch (Exception e) {
					Log.i("asd", "e======" + e.getMessage());
					if (Constant.isWifi) {
						ShowToast.showTips(R.drawable.tips_error, "您的网络已断开",
								Yzm.this);
					} else {
						ShowToast.showTips(R.drawable.tips_error,
								"系统繁忙,请稍后重试！！！", Yzm.this);
					}
				}
			}
			loading.gb();
		}
	}

	/**
	 * The handler is created in a field initializer on the main thread, so the button updates sent
	 * from the timer thread run on the UI thread.
	 */
	Handler changeTimeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int i = (Integer) msg.obj;

			// The countdown ends when the value reaches zero: both the timer and the task are
			// cancelled and the button becomes usable again. For example, the first message
			// carries 120 and the zero message arrives about 120 seconds later.
			if (i <= 0) {
				mTimer.cancel(); // 关闭循环..
				_task.cancel();
				get_verification_code_btn.setEnabled(true);
				get_verification_code_btn.setText("获取验证码");
			} else {
				get_verification_code_btn.setEnabled(false);
				get_verification_code_btn.setText(i + " 秒后重新发送");
			}
		}

	};

	/**
	 * Each tick sends the current value of remaining and then lowers it by one, so the values sent
	 * are 120, 119 and so on down to 0.
	 */
	private class MyTask extends TimerTask {
		int remaining = 120;

		@Override
		public void run() {
			Message msg = new Message();
			msg.obj = remaining--;
			changeTimeHandler.sendMessage(msg);
		}
	}

}
