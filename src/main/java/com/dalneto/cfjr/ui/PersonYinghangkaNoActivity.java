/*
 * Lists the user's bound bank cards and controls access to adding a new one. A Details task
 * fetches the cards for Constant.id, shows a ProgressDialog while it works and switches between
 * the card list and the empty view ll_vi. It runs on every onResume, and again whenever the
 * receiver registered in onCreate gets Constant.ACTION_NAME_car; onDestroy unregisters that
 * receiver. The add button checks identity verification and then phone binding. It records the
 * first gap in the static missing field before calling dialog; with both in place it opens the
 * enterprise or personal add-card screen according to Constant.userType.
 */
package com.dalneto.cfjr.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.adapater.CardManagerAdapter;
import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.BankCardBean;
import com.dalneto.cfjr.bean.IEntity;
import com.dalneto.cfjr.net.DataConvertUtil;
import com.dalneto.cfjr.net.NetManager;
import com.dalneto.cfjr.net.SysConfig;
import com.dalneto.cfjr.utils.ShowToast;

import java.util.List;

public class PersonYinghangkaNoActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView listView;
	private LinearLayout ll_vi;
	private List<BankCardBean> list;
	private CardManagerAdapter adapter;
	/*********** 判断是否实名认证 **********/
	public static String missing = "";
	private TextView daohang_title;// 标题
	private ImageView daohang_detail_back;// 返回
	private ProgressDialog netPd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_yinghangka);
		registerBroadcastReceiver();
		daohang_title = (TextView) findViewById(R.id.daohang_title);
		daohang_detail_back = (ImageView) findViewById(R.id.daohang_detail_back);
		daohang_detail_back.setVisibility(View.VISIBLE);
		daohang_title.setText("银行卡管理");
		daohang_detail_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_add_car).setOnClickListener(this);
		adapter = new CardManagerAdapter(this);
		ll_vi = (LinearLayout) findViewById(R.id.ll_vi);
		listView = (ListView) findViewById(R.id.lv_card);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_add_car:
			// Identity is checked before phone binding, so a user lacking both is prompted about
			// identity first.
			if (!Constant.isIdentif) {// 如果没有实名认证
				missing = "identy";
				dialog(this);
			} else {// 确认认证手机
				if (!Constant.isMobile) {// 如果没有绑定过手机号码
					missing = "phone";
					dialog(this);
				} else {
					// Only the exact userType "enterprise" opens the enterprise screen; any other
					// value, including null, opens the personal one.
					if ("enterprise".equals(Constant.userType)) {
						startActivity(new Intent(this,
								PersonAddCarEnterpriseActivity.class));
					} else {
						startActivity(new Intent(this, PersonAddCarActivity.class));
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Reloading on each resume refreshes the list on first start and again whenever the user
		// comes back to this screen, such as from the add-card screens.
		getDetails();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; until this call the receiver stays registered,
		// so a broadcast also triggers a reload while the screen is in the background.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	/** 获取列表 **/
	private void getDetails() {
		try {
			new Details().execute();
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG)
					.show();
			// Only errors from starting the task reach this catch; request errors occur later
			// inside doInBackground.
			if (netPd != null)
				netPd.dismiss();
			e.printStackTrace();
		}
	}

	/**
	 * 线程获取列表数据
	 */
	class Details extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			// Each run replaces netPd with a new dialog, closing the one a load still running
			// showed; onPostExecute dismisses whichever dialog is current.
			if (netPd != null)
				netPd.dismiss();
			netPd = ProgressDialog.show(PersonYinghangkaNoActivity.this, null,
					"正在获取中....");
		};

		@Override
		protected Object doInBackground(Object... params) {
			String result = NetManager.getMsg(SysConfig.getBindCard(Constant.id));
			Log.i("asd", "result:" + result);
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (result != null) {
				try {
					String loginResult = result.toString().trim();
					IEntity entity = DataConvertUtil.jsonToBean(loginResult, IEntity.class);
					String flag = entity.getFlag();
					if ("success".equals(flag)) {
						list = entity.getBankCardBeans();
						// A null or empty card list shows ll_vi, and the adapter is loaded only
						// with a non-empty list, so an empty reply leaves its old rows behind the
						// hidden list.
						if (list == null || list.size() == 0) {
							listView.setVisibility(View.GONE);
							ll_vi.setVisibility(View.VISIBLE);
						} else {
							listView.setVisibility(View.VISIBLE);
							ll_vi.setVisibility(View.GONE);
						}
						if (list != null && list.size() != 0) {
							adapter.loadData(list);
						}
					} else if (flag != null&& "error".equals(flag)) {
						ShowToast.showTips(R.drawable.tips_warning, entity.getMessage().getCont(), PersonYinghangkaNoActivity.this);
					}
				} catch (Exception e) {
					// The message depends on Constant.isWifi: true shows the disconnected text,
					// false the busy text.
					if (Constant.isWifi) {
						ShowToast.showTips(R.drawable.tips_error, "您的网络已断开", PersonYinghangkaNoActivity.this);
					} else {
						ShowToast.showTips(R.drawable.tips_error, "系统繁忙,请稍后重试！！！", PersonYinghangkaNoActivity.this);
					}

				}
			}
			if (netPd != null)
				netPd.dismiss();
		}
	}

	/**
	 * 注册广播
	 */
	public void registerBroadcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Constant.ACTION_NAME_car);
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * 实现广播类
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Constant.ACTION_NAME_car)) {
				getDetails();
			}
		}
	};

	/**
	 * 加载对话框
	 * 
	 * @param context
	 */
	public static void dialog(final Context context) {
		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		// Not cancelable, so only the two buttons close it.
		dialog.setCancelable(false);
		View view = View.inflate(context, R.layout.fragment_dialog_string, null);
		Button btn_quxiao = (Button) view.findViewById(R.id.btn_quxiao);
		Button btn_qianwang = (Button) view.findViewById(R.id.btn_qianwang);
		TextView tv_leirong = (TextView) view.findViewById(R.id.tv_content);
		// Any value of missing other than "identy" shows the phone-binding prompt.
		if ("identy".equals(missing)) {
			tv_leirong.setText("您的身份未验证，是否立即验证？");
		} else {
			tv_leirong.setText("您的手机号码未绑定，是否立即绑定？");
		}
		btn_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_qianwang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Both prompts send the user to PersonSafeCenter, after dismissing the dialog.
				context.startActivity(new Intent(context,PersonSafeCenter.class));
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

}
