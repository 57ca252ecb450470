/*
 * Shows the signed-in user's transaction records in a list. onCreate sets up the title bar and
 * back button, builds the adapter and list view, then starts a DownBackDatas task. That task posts
 * to the transaction endpoint for Constant.id off the main thread. Its onPostExecute parses the
 * reply into an IEntity and then either fills the adapter or shows the empty-state text. The
 * loading dialog is shown before the request and handled again when it ends.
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
import com.dalneto.cfjr.adapater.PersonTransactionAdapter;
import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.CapitalBean;
import com.dalneto.cfjr.bean.IEntity;
import com.dalneto.cfjr.net.DataConvertUtil;
import com.dalneto.cfjr.net.NetManager;
import com.dalneto.cfjr.net.SysConfig;
import com.dalneto.cfjr.utils.ShowToast;
import com.dalneto.cfjr.weigth.DialogLoading;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 个人中心界面 交易记录界面
 */
public class PersonTransacationActivity extends BaseActivity{

	private DialogLoading loading;//正在加载
	private PersonTransactionAdapter adapter;
	private ListView listView;
	private List<CapitalBean> listBack;
	private TextView tlotle;
	private TextView tv_no;//暂无交易记录
	private TextView daohang_title;//标题
	private ImageView daohang_detail_back;//返回
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_transaction);
		daohang_title = (TextView) findViewById(R.id.daohang_title);
		daohang_detail_back = (ImageView) findViewById(R.id.daohang_detail_back);
		daohang_detail_back.setVisibility(View.VISIBLE);
		daohang_title.setText("交易记录");
		daohang_detail_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loading = new DialogLoading(this);
		loading.gb();
		init();
		getDownBackDatas();
		// Setting the adapter after starting the task still comes before any results, because
		// onPostExecute is delivered on the main thread only after onCreate returns.
		listView.setAdapter(adapter);
	}
	

	/** 获取交易记录数据 **/
	private void getDownBackDatas() {
		try {
			// This catch only covers failures in starting the task; errors during the request
			// happen later on the background thread.
			new DownBackDatas().execute();
		} catch (Exception e) {
			Toast.makeText(getBaseContext(),"请检查网络连接！",Toast.LENGTH_LONG).show();
			loading.gb();
			e.printStackTrace();
		}
	}
	
	/** 初始化  **/
	private void init(){
		tv_no = (TextView) findViewById(R.id.tv_no);
		adapter = new PersonTransactionAdapter(getApplicationContext());
		listView = (ListView) findViewById(R.id.lv_personTransaction);
	}
	
	/**
	 * 线程获取后台交易记录数据
	 */
	class DownBackDatas extends AsyncTask<Object, Object, Object>{

		protected void onPreExecute() {
			loading.showDialog();
		};
		@Override
		protected Object doInBackground(Object... arg0) {
			// The request carries no form parameters, only the path built from the user id.
			List<BasicNameValuePair> listMap = new ArrayList<BasicNameValuePair>();
			String result = NetManager.sendMsg(SysConfig.getPersonTransaction(Constant.id),listMap);//获取流水记录
			Log.i("asd", "result:"+result);
			return result;
		}
		@Override
		protected void onPostExecute(Object result) {
			// A null reply skips parsing and shows no message; the loading dialog is still handled
			// below.
			if(result!=null){
				try{
					String loginResult = result.toString().trim();
					IEntity entity = DataConvertUtil
							.jsonToBean(loginResult,IEntity.class);//流水记录
					// A flag other than "success" or "error", including null, updates nothing and
					// shows no tip.
					String flag = entity.getFlag();
					if ("success".equals(flag)) {
						Log.i("asd", "交易记录===");
						listBack = entity.getCapitalBeans();
						// Null or empty records show tv_no and hide the list without reloading the
						// adapter.
						if(listBack==null||listBack.size()==0){
							tv_no.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}else{
							adapter.loadData(listBack);
							tv_no.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
						}
					} else if ("error".equals(flag)) {
						ShowToast.showTips(R.drawable.tips_warning, entity.getMessage().getCont(), PersonTransacationActivity.this);
					}
				}catch (Exception e) {
					ShowToast.showTips(R.drawable.tips_error, "系统繁忙,请稍后重试！！", PersonTransacationActivity.this);
				}
			}
			loading.gb();
		}
		
	}
}
