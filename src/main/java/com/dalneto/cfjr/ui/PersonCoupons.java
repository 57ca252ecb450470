/*
 * Loads the current user's coupons and shows them in a list. init creates the adapter and starts
 * an AsyncTask that fetches the coupon data by network off the main thread. When the task
 * finishes, it parses the reply into an IEntity and hands the coupon list to the adapter. An empty
 * reply, an empty list or a parse failure each make the "no information" text visible.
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
import com.dalneto.cfjr.adapater.PersonCouponsAdapter;
import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.CouponCodeBean;
import com.dalneto.cfjr.bean.IEntity;
import com.dalneto.cfjr.net.DataConvertUtil;
import com.dalneto.cfjr.net.NetManager;
import com.dalneto.cfjr.net.SysConfig;
import com.dalneto.cfjr.utils.ShowToast;
import com.dalneto.cfjr.weigth.DialogLoading;

import java.util.List;

public class PersonCoupons extends BaseActivity{
	private PersonCouponsAdapter adapter;
	private ListView lv_touzhi; 
	private List<CouponCodeBean> listCoupon;
	private TextView textNoInformation;
	private TextView daohang_title;
	private ImageView daohang_detail_back;
	private DialogLoading loading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_coupen_list);
		loading = new DialogLoading(PersonCoupons.this);
		loading.gb();
		daohang_title = (TextView) findViewById(R.id.daohang_title);
		daohang_detail_back = (ImageView) findViewById(R.id.daohang_detail_back);
		daohang_detail_back.setVisibility(View.VISIBLE);
		daohang_title.setText("我的优惠券");
		daohang_detail_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		init();
	}

	private void init(){
		lv_touzhi = (ListView)findViewById(R.id.lv_touzhi);
		textNoInformation = (TextView) findViewById(R.id.coupon_noInformantion);
		adapter = new PersonCouponsAdapter(this);
		// execute returns at once and onPostExecute runs later on the main thread, so the adapter
		// is already attached to the list before loadData is called.
		getCoupons();
		lv_touzhi.setAdapter(adapter);
	}
	
	
	private void getCoupons(){
		try {
			new AsyncRecommend().execute();
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG).show();
			loading.gb();
			e.printStackTrace();
		} 
			
	}
	
	class AsyncRecommend extends AsyncTask<Object, Object, Object> {
		@Override
		protected void onPreExecute() {
			loading.showDialog();
		}

		@Override
		protected Object doInBackground(Object... params) {
			
			// The URL is built from the logged-in user's Constant.id, and the raw reply string is
			// passed to onPostExecute.
			String result = NetManager.getMsg(SysConfig.getCouponPath(Constant.id));
			Log.i("asd", "result:"+result);
			return result;
			
		}

		@Override
		protected void onPostExecute(Object result) {
			if (result == null || "".equals(result)) {
				textNoInformation.setVisibility(View.VISIBLE);
			}else{
				try {
					String loginResult = result.toString().trim();
					IEntity entity = DataConvertUtil.jsonToBean(loginResult, IEntity.class);

					String flag = entity.getFlag();

					if ("success".equals(flag)) {
						listCoupon = entity.getCoupons();

						// A null or empty list still goes to the adapter after the empty-state
						// text is shown.
						if (listCoupon==null||listCoupon.size()<=0) {
							textNoInformation.setVisibility(View.VISIBLE);
						}
						adapter.loadData(listCoupon);
					} else if (null != flag && "error".equals(flag)) {
						ShowToast.showTips(R.drawable.tips_warning, entity.getMessage().getCont(),PersonCoupons.this);
					}
				} catch (Exception e) { 
					textNoInformation.setVisibility(View.VISIBLE);
					ShowToast.showTips(R.drawable.tips_error,"系统繁忙,请稍后重试！！",PersonCoupons.this);
				}
			}
			
			// Runs after every branch, including a failed parse.
			loading.gb();

		}
	}
}
