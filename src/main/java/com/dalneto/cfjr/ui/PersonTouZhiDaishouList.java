/*
 * Fetches recovery records for the id in Constant.id and the status in Constant.type, then shows
 * them in a list, or shows the tv_no text when nothing comes back. onCreate builds the header and
 * calls init, which creates the adapter, starts the Recoveries task and attaches the adapter. The
 * task sends the request off the main thread, parses the JSON into IEntity and passes its
 * RecoveringBean list to the adapter.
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
import com.dalneto.cfjr.adapater.PersonTouZhiDaishouAdapter;
import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.IEntity;
import com.dalneto.cfjr.bean.RecoveringBean;
import com.dalneto.cfjr.net.DataConvertUtil;
import com.dalneto.cfjr.net.NetManager;
import com.dalneto.cfjr.net.SysConfig;
import com.dalneto.cfjr.utils.ShowToast;
import com.dalneto.cfjr.weigth.DialogLoading;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 代收  已收   公用  列表
 * @classes com.dalneto.cfjr.ui.PersonTouZhiDaishouList.java
 */
public class PersonTouZhiDaishouList extends BaseActivity {

	private ImageView daohang_detail_back;
	private TextView daohang_title, tv_no;
	private ListView listView;
	private PersonTouZhiDaishouAdapter adapter;
	private DialogLoading loading;
	/**
	 * Holds the most recently received list; it can be null when the response carried none.
	 */
	private List<RecoveringBean> backCollectList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_touzhi_list);
		loading = new DialogLoading(PersonTouZhiDaishouList.this);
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
		adapter = new PersonTouZhiDaishouAdapter(PersonTouZhiDaishouList.this);
		// The task starts before setAdapter, but onPostExecute is posted to the main thread and
		// runs only after onCreate returns, so the adapter is attached by then.
		getRecoveries();
		listView.setAdapter(adapter);
	}

	private void getRecoveries() {
		// Only errors thrown while starting the task reach this catch; anything going wrong inside
		// doInBackground or onPostExecute does not.
		try {
			new Recoveries().execute();
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG).show();
			loading.gb();
			e.printStackTrace();
		}
	}

	class Recoveries extends AsyncTask<Object, Object, Object> {
		@Override
		protected void onPreExecute() {
			loading.showDialog();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Sends a single form pair, "id". The endpoint comes from SysConfig.getPersonBack
			// keyed by Constant.type, so one screen serves both "recovering" and "recovered".
			List<BasicNameValuePair> listMap = new ArrayList<BasicNameValuePair>();
			listMap.add(new BasicNameValuePair("id", Constant.id + ""));
			String result = NetManager.sendMsg(SysConfig.getPersonBack(Constant.type), listMap);
			Log.i("asd", "result:" + result);
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			// A null response skips parsing and goes straight to the final loading call.
			if (result != null) {
				try {
					String loginResult = result.toString().trim();
					IEntity entity = DataConvertUtil.jsonToBean(loginResult, IEntity.class);
					String flag = entity.getFlag();
					// Only the "success" and "error" flags are acted on, and any other flag leaves
					// the screen untouched. A null or empty list shows tv_no and hides the list,
					// and loadData still receives that list.
					if ("success".equals(flag)) {
						backCollectList = entity.getRecoveringBeans();
						if (backCollectList == null || backCollectList.size() == 0) {
							tv_no.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						} else {
							tv_no.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
						}
						adapter.loadData(backCollectList);
					} else if ("error".equals(flag)) {
						ShowToast.showTips(R.drawable.tips_warning,entity.getMessage().getCont(), PersonTouZhiDaishouList.this);
					} 
				} catch (Exception e) {
					ShowToast.showTips(R.drawable.tips_error, "系统繁忙,请稍后重试！！", PersonTouZhiDaishouList.this);
				}
			}
			// Reached on every path, whether the response was null, parsed or failed.
			loading.gb();
		}
	}
}
