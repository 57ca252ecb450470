/*
 * Shows the investments still in bidding for the id in Constant.id, with the status read from
 * Constant.type. PersonTouZhi opens this screen only after storing "investing". onCreate sets up
 * the header and calls init, which builds the adapter, starts the Bids task and then attaches the
 * adapter. The task requests the data in the background, parses the JSON into IEntity, and hands
 * the InvestBean list to the adapter or shows tv_no when it is empty.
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
import com.dalneto.cfjr.adapater.PersonTouZhiTBZAdapter;
import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.IEntity;
import com.dalneto.cfjr.bean.InvestBean;
import com.dalneto.cfjr.net.DataConvertUtil;
import com.dalneto.cfjr.net.NetManager;
import com.dalneto.cfjr.net.SysConfig;
import com.dalneto.cfjr.utils.ShowToast;
import com.dalneto.cfjr.weigth.DialogLoading;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 投标中   列表
 * @classes com.dalneto.cfjr.ui.PersonTouZhiTBZList.java
 */
public class PersonTouZhiTBZList extends BaseActivity {
	private TextView daohang_title, tv_no;
	private ImageView daohang_detail_back;
	private ListView listView;
	private PersonTouZhiTBZAdapter adapter;
	private DialogLoading loading;
	/**
	 * Most recent bid list from the server; it can be null when the reply contained none.
	 */
	private List<InvestBean> creditorBidList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_touzhi_list);
		loading = new DialogLoading(PersonTouZhiTBZList.this);
		loading.gb();
		daohang_title = (TextView) findViewById(R.id.daohang_title);
		daohang_detail_back = (ImageView) findViewById(R.id.daohang_detail_back);
		daohang_detail_back.setVisibility(View.VISIBLE);
		daohang_title.setText("投资管理");
		daohang_detail_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		init();
	}

	private void init() {
		tv_no = (TextView) findViewById(R.id.tv_no);
		listView = (ListView) findViewById(R.id.lv_touzhi);
		adapter = new PersonTouZhiTBZAdapter(PersonTouZhiTBZList.this);
		// Because onPostExecute is delivered on the main thread only after onCreate finishes,
		// setAdapter below always runs before any data is loaded.
		getBids();
		listView.setAdapter(adapter);
	}

	private void getBids() {
		// Catches only failures in starting the task, not errors raised later in its background or
		// result steps.
		try {
			new Bids().execute();
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG).show();
			loading.gb();
			e.printStackTrace();
		}
	}

	class Bids extends AsyncTask<Object, Object, Object> {
		@Override
		protected void onPreExecute() {
			loading.showDialog();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Posts a single "id" pair to the URL built by SysConfig.getPersonBit from
			// Constant.type.
			List<BasicNameValuePair> listMap = new ArrayList<BasicNameValuePair>();
			listMap.add(new BasicNameValuePair("id", Constant.id + ""));
			String result = NetManager.sendMsg(SysConfig.getPersonBit(Constant.type), listMap);
			Log.i("asd", "result:" + result);
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			// A null reply skips decoding and reaches only the closing loading call.
			if (result != null) {
				try {
					String loginResult = result.toString().trim();
					IEntity entity = DataConvertUtil.jsonToBean(loginResult, IEntity.class);
					String flag = entity.getFlag();
					// On "success", a null or empty list swaps tv_no in for the list view, yet
					// loadData is still called with it. On "error", the server message is shown as
					// a warning, and any other flag changes nothing.
					if ("success".equals(flag)) {
						creditorBidList = entity.getInvestBeans();
						if (creditorBidList == null || creditorBidList.size() == 0) {
							tv_no.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						} else {
							tv_no.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
						}
						adapter.loadData(creditorBidList);
					} else if ("error".equals(flag)) {
						ShowToast.showTips(R.drawable.tips_warning,entity.getMessage().getCont(), PersonTouZhiTBZList.this);
					} 
				} catch (Exception e) {
					ShowToast.showTips(R.drawable.tips_error, "系统繁忙,请稍后重试！！", PersonTouZhiTBZList.this);
				}
			}
			// Runs whatever happened above, including when the reply was null.
			loading.gb();
		}
	}
}
