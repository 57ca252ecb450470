/*
 * Lists the member's transfer records returned by the "transferin" query through ZQyzrAdapter, and
 * shows tv_no instead when the result is empty. onCreate sets up the header, then init creates the
 * adapter and runs the Claims task once. The task's onPostExecute parses the reply into IEntity,
 * fills the adapter, and picks between the list and the empty text. Nothing triggers a later
 * reload while the activity is alive.
 */
package com.dalneto.cfjr.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.adapater.ZQyzrAdapter;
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

public class ZQyzrList extends BaseActivity{

	private TextView daohang_title;
	private ImageView daohang_detail_back;
	private DialogLoading loading;
	private TextView tv_no;
	private ListView listView;
	private List<AccountTransferBean> claims;
	private ZQyzrAdapter adapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_touzhi_list);

		loading = new DialogLoading(this);
		loading.gb();

		daohang_title = (TextView) findViewById(R.id.daohang_title);
		daohang_detail_back = (ImageView) findViewById(R.id.daohang_detail_back);
		daohang_detail_back.setVisibility(View.VISIBLE);
		daohang_title.setText("已转入的债权");
		daohang_detail_back.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		init();

	}

	private void init() {
		tv_no = (TextView) findViewById(R.id.tv_no);
		listView = (ListView) findViewById(R.id.lv_touzhi);
		adapter = new ZQyzrAdapter(this);
		// Safe to call before setAdapter, because onPostExecute runs on the main thread only after
		// onCreate has returned.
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

	class Claims extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			loading.showDialog();
		}

		@Override
		protected Object doInBackground(Object... params) {

			List<BasicNameValuePair> listMap = new ArrayList<BasicNameValuePair>();
			listMap.add(new BasicNameValuePair("id", "" + Constant.id));
			// A GET request for the "transferin" records of Constant.id, built by
			// SysConfig.getZQMy and made on the background thread.
			String result = NetManager.getMsg(SysConfig.getZQMy("transferin",Constant.id));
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
						// shows and the list hides. loadData is still called with whatever was
						// returned.
						if(claims == null || claims.size() == 0) {
							tv_no.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						} else{
							tv_no.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
						}
						adapter.loadData(claims);
					}  else if ("error".equals(flag)) {
						// A missing message on an "error" reply throws and ends in the generic
						// busy tip below.
						ShowToast.showTips(R.drawable.tips_warning, entity.getMessage().getCont(), ZQyzrList.this);
					}

				} catch (Exception e) {
					ShowToast.showTips(R.drawable.tips_error,"系统繁忙,请稍后重试！！", ZQyzrList.this);
				}
			}
			// Runs after success, error, a parse failure or a null result alike, so every fetch
			// ends with a gb call.
			loading.gb();
		}
	}
}
