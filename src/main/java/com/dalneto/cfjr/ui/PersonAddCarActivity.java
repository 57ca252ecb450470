/*
 * Lets the user add a bank card or, in rebind mode, change the bound card: they pick a bank,
 * province and city, type the branch and card number, request an SMS code and submit. The bank
 * list is fetched at startup by DownBackDatas, while regions come from the shared Constant.area
 * list. The three dropdown popups write their picks into code, index and childrenid, which the
 * network tasks read later. A successful code request starts a once-a-second Timer that posts a
 * falling count to a Handler, and the Handler drives the code button. All tasks that show progress
 * share the one netPd dialog field.
 */
package com.dalneto.cfjr.ui;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.adapater.KFHAdapter;
import com.dalneto.cfjr.adapater.XiaLKAdapter;
import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.AreaBean;
import com.dalneto.cfjr.bean.BankBean;
import com.dalneto.cfjr.bean.IEntity;
import com.dalneto.cfjr.net.DataConvertUtil;
import com.dalneto.cfjr.net.NetManager;
import com.dalneto.cfjr.net.SysConfig;
import com.dalneto.cfjr.utils.ShowToast;
import com.dalneto.cfjr.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;

public class PersonAddCarActivity extends BaseActivity implements
		View.OnClickListener {
	private String khzh_name;
	private RelativeLayout rl_khh, rl_khs, rl_khshi;
	private EditText tv_khzh_name, et_nuber, et_name, et_capt;
	private TextView tv_khh_name, tv_khs_name, tv_khshi_name;
	private PopupWindow popupWindow;
	private ListView listView;
	private XiaLKAdapter adapter;
	private KFHAdapter adapterKFH;
	private ProgressDialog netPd;
	protected LinearLayout layout;
	/**
	 * Null until DownBackDatas gets a success flag, and the bank dropdown will not open while it
	 * is null or empty.
	 */
	private List<BankBean> banks;
	/**
	 * code is the bank code sent with every request; it is set from the first loaded bank or from
	 * the bank dropdown.
	 */
	private String code, number, name;
	private TextView et_phones_numbers;
	private Button get_verification_code_btn;
	private String capt;
	/**
	 * Id of the chosen city, sent as areaId or locality; it stays 0 if Constant.area was empty
	 * when the view was built.
	 */
	private long childrenid;
	private Button btn_save;
	private TextView daohang_title;
	private ImageView daohang_detail_back;
	/**
	 * Both are created anew on each successful code request and cancelled by the handler when the
	 * count reaches zero, or by onDestroy.
	 */
	private MyTask _task;
	private Timer mTimer;
	/**
	 * Cities of the province at index, captured when the city popup opens so the click handler
	 * indexes the same list that was shown.
	 */
	private List<AreaBean> children;
	/**
	 * Position of the chosen province in Constant.area; the default 0 matches the province that
	 * initView preselects.
	 */
	private int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_add_car);
		daohang_title = (TextView) findViewById(R.id.daohang_title);
		daohang_detail_back = (ImageView) findViewById(R.id.daohang_detail_back);
		daohang_detail_back.setVisibility(View.VISIBLE);
		TextView tv_hbk = (TextView) findViewById(R.id.tv_hbk);
		// The same flag later decides whether saving opens the web screen or calls addCard.
		if (Constant.isHB) {
			tv_hbk.setText("换绑卡");
			daohang_title.setText("换绑卡");
		} else {
			daohang_title.setText("增加银行卡");
			tv_hbk.setText("增加银行卡");
		}
		daohang_detail_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// initView must run before the bank download, because the download's onPostExecute writes
		// into tv_khh_name.
		initView();
		getDownBackDatas();
	}

	@Override
	protected void onDestroy() {
		// A countdown still running would go on posting to this closed screen.
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}

	private void initView() {
		tv_khh_name = (TextView) findViewById(R.id.tv_khh_name);
		tv_khs_name = (TextView) findViewById(R.id.tv_khs_name);
		tv_khshi_name = (TextView) findViewById(R.id.tv_khshi_name);
		et_phones_numbers = (TextView) findViewById(R.id.et_phones_numbers);
		tv_khzh_name = (EditText) findViewById(R.id.tv_khzh_name);
		et_capt = (EditText) findViewById(R.id.capt);
		et_nuber = (EditText) findViewById(R.id.et_nuber);
		et_name = (EditText) findViewById(R.id.et_name);
		// The phone number is only shown here; the requests send Constant.mobile itself.
		et_phones_numbers.setText(Utils.YMmobile(Constant.mobile));
		// Preselects the first province and its first city so childrenid is valid before any
		// dropdown is used; this needs that province to have at least one child, or get(0) throws.
		if (Constant.area.size() > 0) {
			tv_khs_name.setText(Constant.area.get(0).getName());
			tv_khshi_name
					.setText(Constant.area.get(0).getChildren().get(0).getName());
			childrenid = Constant.area.get(0).getChildren().get(0).getId();
		}
		get_verification_code_btn = (Button) findViewById(R.id.get_verification_code_btn);
		rl_khh = (RelativeLayout) findViewById(R.id.rl_khh);
		rl_khs = (RelativeLayout) findViewById(R.id.rl_khs);
		rl_khshi = (RelativeLayout) findViewById(R.id.rl_khshi);
		btn_save = (Button) findViewById(R.id.btn_save);
		rl_khh.setOnClickListener(this);
		rl_khs.setOnClickListener(this);
		rl_khshi.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		get_verification_code_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_khh:// 开户行
			// The list is filled only after the startup download succeeds, so a tap made before
			// then, or after a failed download, shows a tip.
			if (banks != null && banks.size() > 0) {
				showWindowKFH(rl_khh,
						PersonAddCarActivity.this);
			} else {
				ShowToast.showTips(R.drawable.tips_warning, "暂无数据",
						PersonAddCarActivity.this);
			}
			break;
		// Opened without a size check; an empty Constant.area gives an empty popup.
		case R.id.rl_khs:
			showWindow(rl_khs,
					PersonAddCarActivity.this);
			break;
		case R.id.rl_khshi:
			// With no regions loaded there is no province to list the cities of.
			if (Constant.area.size() > 0) {
				showWindowShi(rl_khshi,
						PersonAddCarActivity.this);
			} else {
				ShowToast.showTips(R.drawable.tips_warning, "暂无数据",
						PersonAddCarActivity.this);
			}
			break;
		case R.id.get_verification_code_btn:
			// Checks run in order: branch, card number, stored mobile. The first empty one shows a
			// tip and no request is sent. Bank and city are not checked because they are taken
			// from the current selection.
			khzh_name = tv_khzh_name.getText().toString();
			number = et_nuber.getText().toString();
			if (TextUtils.isEmpty(khzh_name)) {
				ShowToast.showTips(R.drawable.tips_warning, "请输入开户支行",
						PersonAddCarActivity.this);
				get_verification_code_btn.setEnabled(true);
			} else if (TextUtils.isEmpty(number)) {
				ShowToast.showTips(R.drawable.tips_warning, "请输入您的银行卡号",
						PersonAddCarActivity.this);
				get_verification_code_btn.setEnabled(true);
			} else if (TextUtils.isEmpty(Constant.mobile)) {
				ShowToast.showTips(R.drawable.tips_warning, "请输入手机号",
						PersonAddCarActivity.this);
				get_verification_code_btn.setEnabled(true);
			} else {
					getRegistCode();
			}

			break;
		case R.id.btn_save:
			// Save checks branch, card number and captcha. The holder name is read but not checked
			// or sent by the tasks below.
			capt = et_capt.getText().toString();
			name = et_name.getText().toString();
			khzh_name = tv_khzh_name.getText().toString();
			number = et_nuber.getText().toString();
			if (TextUtils.isEmpty(khzh_name)) {
				ShowToast.showTips(R.drawable.tips_warning, "请输入开户支行",
						PersonAddCarActivity.this);
			} else if (TextUtils.isEmpty(number)) {
				ShowToast.showTips(R.drawable.tips_warning, "请输入您的银行卡号",
						PersonAddCarActivity.this);
			} else if (TextUtils.isEmpty(capt)) {
				ShowToast.showTips(R.drawable.tips_warning, "请输入验证码",
						PersonAddCarActivity.this);
			} else {
				// Rebind mode posts nothing from here: it puts the entered values into Constant
				// and HuanBKWeb static fields, builds the post address from Constant.idCard, opens
				// HuanBKWeb and closes this screen.
				if (Constant.isHB) {
					Constant.escrow = 7;
					HuanBKWeb.title = "换绑卡";
					HuanBKWeb.urlPost = "https://www.lender.example/app/bankCard/"
							+ Constant.idCard + "/modify";
					Constant.branchName = khzh_name;
					Constant.card = number;
					Constant.bank = code;
					Constant.locality = "" + childrenid;
					startActivity(new Intent(PersonAddCarActivity.this, HuanBKWeb.class));
					finish();
				} else {
					addCard();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Each open builds a new adapter, layout and popup, replacing the shared layout, listView and
	 * popupWindow fields. The width matches the anchor row so the list lines up under it.
	 */
	public void showWindow(View parent, Context mContext) {
		adapter = new XiaLKAdapter(PersonAddCarActivity.this,
				Constant.area);
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		layout = (LinearLayout) layoutInflater.inflate(
				R.layout.mypinner_dropdown, null);
		listView = (ListView) layout.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		popupWindow = new PopupWindow(parent);
		popupWindow.setWidth(parent.getWidth());
		popupWindow.setHeight(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		// A background drawable is what lets the focusable popup be dismissed by an outside touch
		// or the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAsDropDown(parent, 0, 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Choosing a province resets the city to that province's first city, so childrenid
				// never points into another province. For example, picking position 2 sets index
				// to 2 and takes the label and id from area.get(2).getChildren().get(0).
				tv_khs_name.setText(Constant.area.get(arg2).getName());
				index = arg2;
				if (Constant.area.size() > 0) {
					tv_khshi_name.setText(Constant.area.get(index).getChildren().get(0)
							.getName());
					childrenid = Constant.area.get(index).getChildren().get(0).getId();
				}
				popupWindow.dismiss();
				// The field is cleared after dismiss; the next open creates a fresh popup.
				popupWindow = null;
			}
		});
	}

	public void showWindowShi(View parent, Context mContext) {
		// Reads index, so the list follows the last chosen province, which is 0 until one is
		// picked.
		children = Constant.area.get(index).getChildren();
		adapter = new XiaLKAdapter(PersonAddCarActivity.this,
				children);
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		layout = (LinearLayout) layoutInflater.inflate(
				R.layout.mypinner_dropdown, null);
		listView = (ListView) layout.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		popupWindow = new PopupWindow(parent);
		popupWindow.setWidth(parent.getWidth());
		popupWindow.setHeight(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAsDropDown(parent, 0, 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is a position in children, the same list the adapter was built from.
				tv_khshi_name.setText(children.get(arg2).getName());
				childrenid = children.get(arg2).getId();
				popupWindow.dismiss();
				popupWindow = null;
			}
		});
	}

	public void showWindowKFH(View parent, Context mContext) {
		adapterKFH = new KFHAdapter(PersonAddCarActivity.this,
				banks);
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		layout = (LinearLayout) layoutInflater.inflate(
				R.layout.mypinner_dropdown, null);
		listView = (ListView) layout.findViewById(R.id.listView);
		listView.setAdapter(adapterKFH);
		popupWindow = new PopupWindow(parent);
		popupWindow.setWidth(parent.getWidth());
		popupWindow.setHeight(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAsDropDown(parent, 0, 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// This local name hides the name field. Only code is kept, and it is used by all
				// later requests.
				String name = banks.get(arg2).getName();
				code = banks.get(arg2).getCode();
				tv_khh_name.setText(name);
				popupWindow.dismiss();
				popupWindow = null;
			}
		});
	}

	private void getDownBackDatas() {
		// The catch only sees exceptions thrown while starting the task; the response arrives
		// later in onPostExecute.
		try {
			new DownBackDatas().execute();
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	private void updateCard() {
		try {
			new Update().execute();
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG).show();
			if (netPd != null) {
				netPd.dismiss();
			}
			e.printStackTrace();
		}
	}

	private void addCard() {
		try {
			new Card().execute();
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG).show();
			if (netPd != null) {
				netPd.dismiss();
			}
			e.printStackTrace();
		}
	}

	// 网络部分处理■■■■■■■■■■■■■■■■■■■■■■■■■■■■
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

	/**
	 * Asks the server to send a verification code for the entered card, using the current bank
	 * code, city id and member id.
	 */
	class RegistCode extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			netPd = ProgressDialog.show(PersonAddCarActivity.this, null,
					getResources().getString(R.string.tishi));
		}

		@Override
		protected Object doInBackground(Object... params) {
			List<BasicNameValuePair> listMap = new ArrayList<BasicNameValuePair>();
			listMap.add(new BasicNameValuePair("bankCode", "" + code));
			listMap.add(new BasicNameValuePair("bankCardNumber", number));
			listMap.add(new BasicNameValuePair("bankCardHolderMobile",
					Constant.mobile));
			listMap.add(new BasicNameValuePair("subbranch", khzh_name));
			listMap.add(new BasicNameValuePair("areaId", "" + childrenid));
			listMap.add(new BasicNameValuePair("memberId", "" + Constant.id));

			// The address comes from SysConfig.sendBankYZM, and the parameters are posted through
			// NetManager.sendMsg.
			String result = NetManager.sendMsg(SysConfig.sendBankYZM(), listMap);
			Log.i("asd", "result:" + result);
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {

			// A null result skips parsing but still dismisses the dialog and re-enables the
			// button.
			if (result != null) {
				try {
					String loginResult = result.toString().trim();
					IEntity entity = DataConvertUtil.jsonToBean(loginResult,
							IEntity.class);
					String loginBack = entity.getFlag();
					if ("success".equals(loginBack)) {
						ShowToast.showTips(R.drawable.tips_smile, "发送成功",
								PersonAddCarActivity.this);
						// The timer fires at once and then every 1000 ms, so the first tick shows
						// 60 right away.
						_task = new MyTask();
						mTimer = new Timer();
						mTimer.schedule(_task, 0, 1000);
					} else if ("error".equals(loginBack)) {
						ShowToast.showTips(R.drawable.tips_warning, entity
								.getMessage().getCont(),
								PersonAddCarActivity.this);
					}
				} catch (Exception e) {
					// On a parse failure, the message shown depends on Constant.isWifi.
					if (Constant.isWifi) {
						ShowToast.showTips(R.drawable.tips_error, "您的网络已断开",
								PersonAddCarActivity.this);
					} else {
						ShowToast.showTips(R.drawable.tips_error,
								"系统繁忙,请稍后重试！！！",
								PersonAddCarActivity.this);
					}
				}

			}
			if (netPd != null) {
				netPd.dismiss();
			}
			// Runs on every outcome. After a success, the countdown's first tick disables the
			// button again.
			get_verification_code_btn.setEnabled(true);
		}
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and can touch the
	 * button, while the ticks come from the Timer's own thread.
	 */
	Handler changeTimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int time = (Integer) msg.obj;
			// Trace: MyTask posts 60, 59 … 1, and each disables the button and shows the remaining
			// seconds. The 61st tick posts 0, which stops the timer and task and restores the
			// button label.
			if (time <= 0) {
				mTimer.cancel();
				_task.cancel();
				get_verification_code_btn.setEnabled(true);
				get_verification_code_btn.setText("获取验证码");
			} else {
				get_verification_code_btn.setEnabled(false);
				get_verification_code_btn.setText(time + " 秒后重新发送");
			}
		}
	};

	private class MyTask extends TimerTask {
		/**
		 * Post-decrement sends the current value and then lowers it, so one instance counts 60
		 * down to 0 once.
		 */
		int i = 60;

		@Override
		public void run() {
			// A new Message is made for each tick because a sent message is owned by the queue
			// until it is handled.
			Message msg = new Message();
			msg.obj = i--;
			changeTimeHandler.sendMessage(msg);
		}
	}

	/**
	 * Adds the card. On success it sets Constant.isbdbankCard and closes the screen. An error flag
	 * shows the server message, and a parse failure a busy message. The dialog is dismissed in
	 * every case.
	 */
	class Card extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			netPd = ProgressDialog.show(PersonAddCarActivity.this, null,
					getResources().getString(R.string.tishi));
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Unlike the code request, this includes the captcha typed by the user.
			List<BasicNameValuePair> listMap = new ArrayList<BasicNameValuePair>();
			listMap.add(new BasicNameValuePair("subbranch", ""
					+ khzh_name));
			listMap.add(new BasicNameValuePair("bankCaptcha", capt));
			listMap.add(new BasicNameValuePair("bankCardNumber", number));
			listMap.add(new BasicNameValuePair("memberId", "" + Constant.id));
			listMap.add(new BasicNameValuePair("bankCode", "" + code));
			listMap.add(new BasicNameValuePair("areaId", "" + childrenid));
			listMap.add(new BasicNameValuePair("bankCardHolderMobile",
					Constant.mobile));

			// The add address is built by SysConfig.getURL from a relative path.
			String result = NetManager.sendMsg(
					SysConfig.getURL("app/bankCard/bankCard"), listMap);
			Log.i("asd", "result:" + result);
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {

			// An empty response is treated like null: nothing is parsed and only the dialog is
			// dismissed.
			if (result != null && !"".equals(result)) {
				try {
					String loginResult = result.toString().trim();
					IEntity entity = DataConvertUtil.jsonToBean(loginResult,
							IEntity.class);
					String loginBack = entity.getFlag();
					if ("success".equals(loginBack)) {
						// The flag is the only record of the new card here; the screen closes
						// without a tip.
						Constant.isbdbankCard = true;
						finish();
					} else if ("error".equals(loginBack)) {
						ShowToast.showTips(R.drawable.tips_warning, entity
								.getMessage().getCont(),
								PersonAddCarActivity.this);
					}
				} catch (Exception e) {
					ShowToast.showTips(R.drawable.tips_error,
							"系统繁忙,请稍后重试！！！",
							PersonAddCarActivity.this);
				}
			}
			if (netPd != null) {
				netPd.dismiss();
			}
		}
	}

	/**
	 * Changes the bound card by posting branch, card number, bank and city under other parameter
	 * names to the address that SysConfig.updateCard builds from Constant.idCard.
	 */
	class Update extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			netPd = ProgressDialog.show(PersonAddCarActivity.this, null,
					getResources().getString(R.string.tishi));
		}

		@Override
		protected Object doInBackground(Object... params) {
			List<BasicNameValuePair> listMap = new ArrayList<BasicNameValuePair>();
			listMap.add(new BasicNameValuePair("branchName", "" + khzh_name));
			listMap.add(new BasicNameValuePair("card", number));
			listMap.add(new BasicNameValuePair("memberId", "" + Constant.id));
			listMap.add(new BasicNameValuePair("bank", "" + code));
			listMap.add(new BasicNameValuePair("locality", ""
					+ childrenid));

			String result = NetManager.sendMsg(
					SysConfig.updateCard(Constant.idCard), listMap);
			Log.i("asd", "result:" + result);
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {

			if (result != null && !"".equals(result)) {
				try {
					String loginResult = result.toString().trim();
					IEntity entity = DataConvertUtil.jsonToBean(loginResult,
							IEntity.class);
					String loginBack = entity.getFlag();
					// Clearing isHB makes the screen open in add mode next time and switches save
					// back to addCard.
					if ("success".equals(loginBack)) {
						Constant.isHB = false;
						Toast.makeText(getBaseContext(), "换绑成功", Toast.LENGTH_LONG).show();
						finish();
					} else if ("error".equals(loginBack)) {
						ShowToast.showTips(R.drawable.tips_warning, entity
								.getMessage().getCont(),
								PersonAddCarActivity.this);
					}
				} catch (Exception e) {
				}
			}
			if (netPd != null) {
				netPd.dismiss();
			}
		}
	}

	/**
	 * Loads the bank list with a GET and no progress dialog, so the form can be used while it
	 * loads.
	 */
	class DownBackDatas extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Object doInBackground(Object... params) {
			String result = NetManager.getMsg(SysConfig.getBanksz());
			Log.i("asd", "result:" + result);
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {

			if (result != null && !"".equals(result)) {
				try {
					String loginResult = result.toString().trim();
					IEntity entity = DataConvertUtil.jsonToBean(loginResult,
							IEntity.class);
					String loginBack = entity.getFlag();
					if ("success".equals(loginBack)) {
						// Replaces the list. The first bank becomes the default, so saving without
						// opening the dropdown sends its code.
						banks = entity.getBankCardBeansCode();
						if (banks != null && banks.size() > 0) {
							tv_khh_name.setText(banks.get(0).getName());
							code = banks.get(0).getCode();
						}
					} else if ("error".equals(loginBack)) {
					}
				} catch (Exception e) {
				}
			}
		}
	}

}
