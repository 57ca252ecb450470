/*
 * Lists investments for the id in Constant.id, using the status keyword that PersonTouZhi stored
 * in Constant.type ("recovering" or "recovered"). onCreate prepares the header, then init creates
 * the adapter, launches the Investments task and attaches the adapter. The task posts the request
 * in the background, decodes the reply into IEntity and gives its InvestBean list to the adapter,
 * or shows tv_no instead of the list when that list is empty.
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
import com.dalneto.cfjr.adapater.PersonTouZhiAdapter;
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
 * “在收”和  ”已结清“ 列表
 * 
 * @classes com.dalneto.cfjr.ui.PersonTouZhiList.java
 */
public class PersonTouZhiList extends BaseActivity {
	private TextView daohang_title, tv_no;
	private ImageView daohang_detail_back;
	private ListView lv_touzhi;
	private PersonTouZhiAdapter adapter;
	private DialogLoading loading;
	/**
	 * Last list decoded from the server; it can be null if the reply held no investments.
	 */
	private List<InvestBean> creditorRecoveryList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_touzhi_list);
		loading = new DialogLoading(PersonTouZhiList.this);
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
		lv_touzhi = (ListView) findViewById(R.id.lv_touzhi);
		adapter = new PersonTouZhiAdapter(PersonTouZhiList.this);
		// Launching before setAdapter is fine, because onPostExecute is queued on the main thread
		// behind the rest of onCreate.
		getInvestments();
		lv_touzhi.setAdapter(adapter);
	}

	private void getInvestments() {
		// This catch covers only failure to launch the task; request or parsing errors happen
		// later inside the task.
		try {
			new Investments().execute();
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG).show();
			loading.gb();
			e.printStackTrace();
		}
	}

	class Investments extends AsyncTask<Object, Object, Object> {
		@Override
		protected void onPreExecute() {
			loading.showDialog();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The only parameter is "id". The URL comes from SysConfig.getPersonBits with
			// Constant.type, so the keyword chosen in PersonTouZhi decides which investments are
			// returned.
			List<BasicNameValuePair> listMap = new ArrayList<BasicNameValuePair>();
			listMap.add(new BasicNameValuePair("id", Constant.id + ""));
			String result = NetManager.sendMsg(SysConfig.getPersonBits(Constant.type), listMap);
			Log.i("asd", "result:" + result);
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			// With a null reply, nothing is parsed and only the closing loading call runs.
			if (result != null) {
				try {
					String loginResult = result.toString().trim();
					IEntity entity = DataConvertUtil.jsonToBean(loginResult, IEntity.class);
					String flag = entity.getFlag();
					// A "success" flag loads the list, toggling tv_no and the list view on null or
					// empty, and passes even an empty or null list to loadData. An "error" flag
					// shows the server's message, and other flags do nothing.
					if ("success".equals(flag)) {
						Log.i("asd", "投资管理成功===");
						creditorRecoveryList = entity.getInvestBeans();
						if (creditorRecoveryList == null || creditorRecoveryList.size() == 0) {
							tv_no.setVisibility(View.VISIBLE);
							lv_touzhi.setVisibility(View.GONE);
						} else {
							tv_no.setVisibility(View.GONE);
							lv_touzhi.setVisibility(View.VISIBLE);
						}
						adapter.loadData(creditorRecoveryList);
					} else if ("error".equals(flag)) {
						ShowToast.showTips(R.drawable.tips_warning,entity.getMessage().getCont(), PersonTouZhiList.this);
					} 
				} catch (Exception e) {
					ShowToast.showTips(R.drawable.tips_error, "系统繁忙,请稍后重试！！", PersonTouZhiList.this);
				}
			}
			// Runs after every outcome above, including a null reply.
			loading.gb();
		}
	}
}
