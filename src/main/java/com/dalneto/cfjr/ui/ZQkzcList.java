/*
 * Lists the member's transfer records returned by the "cantransfer" query, or shows an empty-state
 * text when there are none. onCreate registers a broadcast receiver, then init creates
 * ZQkzcAdapter and starts the Claims task. The task's onPostExecute parses the reply into IEntity,
 * fills the adapter, and switches between the list and tv_no. Each ACTION_NAME_zq_zhuanrang
 * broadcast runs a new Claims task, and onDestroy unregisters the receiver.
 */
package com.dalneto.cfjr.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.adapater.ZQkzcAdapter;
import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.AccountTransferBean;
import com.dalneto.cfjr.bean.IEntity;
import com.dalneto.cfjr.net.DataConvertUtil;
import com.dalneto.cfjr.net.NetManager;
import com.dalneto.cfjr.net.SysConfig;
import com.dalneto.cfjr.utils.ShowToast;
import com.dalneto.cfjr.weigth.DialogLoading;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ZQkzcList extends BaseActivity {
	private TextView daohang_title;
	private ImageView daohang_detail_back;
	private DialogLoading loading;
	private TextView tv_no;
	private ListView listView;
	private List<AccountTransferBean> claims;
	private ZQkzcAdapter adapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_touzhi_list);

		// From here until onDestroy, each ACTION_NAME_zq_zhuanrang broadcast starts a fresh fetch
		// of the list.
		registerBroadcastReceiver();
		loading = new DialogLoading(this);
		loading.gb();

		daohang_title = (TextView) findViewById(R.id.daohang_title);
		daohang_detail_back = (ImageView) findViewById(R.id.daohang_detail_back);
		daohang_detail_back.setVisibility(View.VISIBLE);
		daohang_title.setText("可转出的债权");
		daohang_detail_back.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		init();

	}

	@Override
	protected void onDestroy() {
		// Matches the registerReceiver call made in onCreate; without it the receiver would stay
		// registered after the activity is destroyed.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	private void init() {
		tv_no = (TextView) findViewById(R.id.tv_no);
		listView = (ListView) findViewById(R.id.lv_touzhi);
		adapter = new ZQkzcAdapter(this);
		// Starting the task before setAdapter works because onPostExecute is posted to the main
		// thread. It cannot run until onCreate returns, and by then the adapter is attached.
		loadClaims();
		listView.setAdapter(adapter);
	}

	private void loadClaims() {
		try {
			new Claims().execute();
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG).show();
			loading.gb();
			e.printStackTrace();
		}
	}

	/**
	 * <可转出的债权>
	 */
	class Claims extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			loading.showDialog();
		}

		@Override
		protected Object doInBackground(Object... params) {

			List<BasicNameValuePair> listMap = new ArrayList<BasicNameValuePair>();
			listMap.add(new BasicNameValuePair("id", "" + Constant.id));
			// A GET request for the "cantransfer" records of Constant.id; it runs on the
			// background thread because onPreExecute has already shown the dialog on the main
			// thread.
			String result = NetManager.getMsg(SysConfig.getZQMy("cantransfer",Constant.id));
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
						claims = entity.getAccountTransferBeans();
						// A null list and an empty list are handled the same way: the "none" text
						// shows and the list hides. loadData is still called in both cases.
						if(claims == null || claims.size() == 0) {
							tv_no.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						} else {
							tv_no.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
						}
						adapter.loadData(claims);
					}  else if ("error".equals(flag)) {
						// The server's own error text is shown; a missing message throws and falls
						// through to the generic tip below.
						ShowToast.showTips(R.drawable.tips_warning, entity.getMessage().getCont(), ZQkzcList.this);
					}

				} catch (Exception e) {
					ShowToast.showTips(R.drawable.tips_error,"系统繁忙,请稍后重试！！", ZQkzcList.this);
				}
			}
			// Runs whether parsing succeeded, failed, or the result was null, so the dialog's
			// state is always reset after each fetch.
			loading.gb();
		}
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter admits only ACTION_NAME_zq_zhuanrang, so every delivery starts a new
			// fetch. Two quick broadcasts start two tasks, and each task updates the list when it
			// completes.
			String action = intent.getAction();
			if (action.equals(Constant.ACTION_NAME_zq_zhuanrang)) {
				loadClaims();
			}
		}
	};

	public void registerBroadcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Constant.ACTION_NAME_zq_zhuanrang);
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
}
