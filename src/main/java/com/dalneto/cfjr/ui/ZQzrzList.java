/*
 * Shows the signed-in member's claims that are currently being transferred, fetched from the
 * server and listed through a ZQzrzAdapter. onCreate sets up the header and registers a receiver,
 * then init binds the views and starts a Claims task. That task's result decides whether the tv_no
 * text or the list is visible. The same load runs again whenever a broadcast with
 * Constant.ACTION_NAME_zq_cexiao arrives, and the receiver is unregistered in onDestroy.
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
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.adapater.ZQzrzAdapter;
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

public class ZQzrzList extends BaseActivity {

	private ImageView daohang_detail_back;
	private TextView daohang_title;
	private TextView tv_no;
	private ListView listView;
	private ZQzrzAdapter adapter;
	private DialogLoading loading;
	private List<AccountTransferBean> claims;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_touzhi_list);
		// Registered before the first load so a reload broadcast that arrives while the screen
		// exists reaches the receiver; the single unregisterReceiver in onDestroy must stay paired
		// with this call.
		registerBroadcastReceiver();
		loading = new DialogLoading(this);
		loading.gb();
		daohang_title = (TextView) findViewById(R.id.daohang_title);
		daohang_detail_back = (ImageView) findViewById(R.id.daohang_detail_back);
		daohang_detail_back.setVisibility(View.VISIBLE);
		daohang_title.setText("转让中的债权");
		
	
		daohang_detail_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		init();
		
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}


	private void init() {
		
		tv_no = (TextView) findViewById(R.id.tv_no);
		listView = (ListView) findViewById(R.id.lv_touzhi);
		adapter = new ZQzrzAdapter(ZQzrzList.this);
		// The request runs in the background and onPostExecute runs later on the UI thread, after
		// init has returned and the adapter below is attached, so calling this before setAdapter
		// is fine.
		loadClaims();
		listView.setAdapter(adapter);
	}

	private void loadClaims() {
		// Only exceptions thrown while starting the task land here; failures during the request
		// itself are handled in the task.
		try {
			new Claims().execute();
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG).show();
			loading.gb();
			e.printStackTrace();
		}
	}

	/**
	 * 加载转让中的债权
	 */
	class Claims extends
			AsyncTask<Object, Object, Object> {

		protected void onPreExecute() {
			loading.showDialog();
		}

		@Override
		protected Object doInBackground(Object... params) {
			List<BasicNameValuePair> listMap = new ArrayList<BasicNameValuePair>();
			listMap.add(new BasicNameValuePair("id", Constant.id + ""));
			// Runs off the UI thread and asks for claims in the "transfering" state for
			// Constant.id; the raw response string, or null, goes unchanged to onPostExecute.
			String result = NetManager.getMsg(SysConfig.getZQMy("transfering", Constant.id));
			Log.i("asd", "result:" + result);
			return result;
		}

		protected void onPostExecute(Object result) {
			// A null result skips all parsing, and only the final loading.gb() call runs.
			if (result != null) {
				try {
					String loginResult = result.toString().trim();
					IEntity entity = DataConvertUtil.jsonToBean(loginResult,
							IEntity.class);
					String flag = entity.getFlag();
					// Only the flags "success" and "error" are acted on; any other flag leaves the
					// current list as it was.
					if ("success".equals(flag)) {
						claims = entity.getAccountTransferBeans();
						// A null list and an empty list both show tv_no and hide the list, and the
						// adapter still receives the value, null included.
						if (claims == null || claims.size()==0) {
							tv_no.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						} else {
							tv_no.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
						}
						adapter.loadData(claims);
					} else if ("error".equals(flag)) {
						ShowToast.showTips(R.drawable.tips_warning, entity
								.getMessage().getCont(),
								ZQzrzList.this);
					}
				} catch (Exception e) {
					// Any parsing failure, or a null entity or message, falls through to this
					// generic busy tip.
					ShowToast.showTips(R.drawable.tips_error,
							"系统繁忙,请稍后重试！！", ZQzrzList.this);
				}
			}
			loading.gb();
		}
	}
	public void registerBroadcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Constant.ACTION_NAME_zq_cexiao);
		
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			// Reloads the list in place with a new Claims task instead of recreating the screen.
			if (action.equals(Constant.ACTION_NAME_zq_cexiao)) {
				loadClaims();
			}
		}
	};
}
