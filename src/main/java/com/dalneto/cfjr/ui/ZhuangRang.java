/*
 * Lets the member offer a claim for transfer at a chosen discount and submit it to the server. The
 * labels in listzz appear in a drop-down PopupWindow. Picking a label copies it into tv1_state and
 * sets the matching rate in value, which starts at 1.0 to match the preselected "100%". The submit
 * button runs a Commits task that posts the claim id from Constant.idZhuanrang, the member id and
 * that rate. On success it broadcasts Constant.ACTION_NAME_zq_zhuanrang and closes the screen.
 */
package com.dalneto.cfjr.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.adapater.CdfAdapter;
import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.IEntity;
import com.dalneto.cfjr.net.DataConvertUtil;
import com.dalneto.cfjr.net.NetManager;
import com.dalneto.cfjr.net.SysConfig;
import com.dalneto.cfjr.utils.ShowToast;
import com.dalneto.cfjr.weigth.DialogLoading;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ZhuangRang extends BaseActivity{

	private DialogLoading loading;
	private ImageView daohang_detail_back;
	private TextView daohang_title;
	private List<String> listzz;
	private CdfAdapter adapter;
	private TextView tv1_state;
	private RelativeLayout ll_spinnerid_state;
	private PopupWindow popupWindow;
	protected LinearLayout ll_touzhim;
	protected LinearLayout layout;
	private ListView listView;
	/**
	 * The discount rate posted as disCount; the item click handler in showWindow keeps it in step
	 * with the label shown in tv1_state.
	 */
	private double value=1.0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuanrang);
		loading = new DialogLoading(this);
		loading.gb();
		daohang_title = (TextView) findViewById(R.id.daohang_title);
		daohang_detail_back = (ImageView) findViewById(R.id.daohang_detail_back);
		daohang_detail_back.setVisibility(View.VISIBLE);
		daohang_title.setText("债权转让");
		
		daohang_detail_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Twenty-one labels from 100% down to 90% in 0.5% steps; their positions must match the
		// index-to-rate chain in showWindow, so adding or reordering one here means changing both
		// places.
		listzz = new ArrayList<String>();
		listzz.add("100%");
		listzz.add("99.5%");
		listzz.add("99%");
		listzz.add("98.5%");
		listzz.add("98%");
		listzz.add("97.5%");
		listzz.add("97%");
		listzz.add("96.5%");
		listzz.add("96%");
		listzz.add("95.5%");
		listzz.add("95%");
		listzz.add("94.5%");
		listzz.add("94%");
		listzz.add("93.5%");
		listzz.add("93%");
		listzz.add("92.5%");
		listzz.add("92%");
		listzz.add("91.5%");
		listzz.add("91%");
		listzz.add("90.5%");
		listzz.add("90%");
		
		tv1_state = (TextView) findViewById(R.id.tv1_state);
		tv1_state.setText(listzz.get(0));
		ll_spinnerid_state = (RelativeLayout) findViewById(R.id.ll_spinnerid_state);

		ll_spinnerid_state.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// A fresh adapter is built on every open because showWindow reads the adapter
				// field instead of taking it as a parameter, so this assignment has to come before
				// the call.
				adapter = new CdfAdapter(ZhuangRang.this, listzz);
				showWindow(ll_spinnerid_state, tv1_state, ll_spinnerid_state,
						listzz);

			}
		});
		
		findViewById(R.id.but_toubiao).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				commitTransfer();
			}
		});
	}
	
	/**
	 * Inflates the drop-down list, sizes a new popup to the width of linearLayout and anchors it
	 * directly under position. A new popup is created on every call.
	 */
	public void showWindow(View position, final TextView txt,
			RelativeLayout linearLayout, final List<String> list) {

		layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.mypinner_dropdown, null);
		listView = (ListView) layout.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		popupWindow = new PopupWindow(position);
		popupWindow.setWidth(linearLayout.getWidth());
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// The background drawable, together with outside-touchable and focusable, lets a tap
		// outside the popup or the back key dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAsDropDown(position, 0, 0);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Position arg2 maps to the rate 1.0 - 0.005 × arg2, in line with the labels. For
				// example, position 3 gives "98.5%" and 0.985, and position 20 gives "90%" and
				// 0.9. A position outside 0–20 keeps the previous rate.
				txt.setText(list.get(arg2).toString());
				if (arg2 == 0) {
					value=1.0;
				} else if (arg2 == 1) {
					value=0.995;
				} else if (arg2 == 2) {
					value=0.99;
				} else if (arg2 == 3) {
					value=0.985;
				} else if (arg2 == 4) {
					value=0.98;
				} else if (arg2 == 5) {
					value=0.975;
				} else if (arg2 == 6) {
					value=0.97;
				} else if (arg2 == 7) {
					value=0.965;
				} else if (arg2 == 8) {
					value=0.96;
				} else if (arg2 == 9) {
					value=0.955;
				} else if (arg2 == 10) {
					value=0.95;
				} else if (arg2 == 11) {
					value=0.945;
				} else if (arg2 == 12) {
					value=0.94;
				} else if (arg2 == 13) {
					value=0.935;
				} else if (arg2 == 14) {
					value=0.93;
				} else if (arg2 == 15) {
					value=0.925;
				} else if (arg2 == 16) {
					value=0.92;
				} else if (arg2 == 17) {
					value=0.915;
				} else if (arg2 == 18) {
					value=0.91;
				} else if (arg2 == 19) {
					value=0.905;
				} else if (arg2 == 20) {
					value=0.9;
				}
				popupWindow.dismiss();
				// Clears the field after dismissal; the next open does not depend on it because
				// showWindow assigns a new popup before using it.
				popupWindow = null;
			}
		});
	}
	
	private void commitTransfer() {
		try {
			new Commits().execute();
		} catch (Exception e) {
			Toast.makeText(this, "请检查网络连接！", Toast.LENGTH_LONG).show();
			loading.gb();
			e.printStackTrace();
		}
	}

	/**
	 * 提交债权转让
	 * 
	 */
	class Commits extends AsyncTask<Object, Object, Object> {

		protected void onPreExecute() {
			loading.showDialog();
		}

		@Override
		protected Object doInBackground(Object... params) {
			List<BasicNameValuePair> listMap = new ArrayList<BasicNameValuePair>();
			// All values are sent as strings, and the rate goes through double-to-string
			// conversion, so 0.985 is posted as "0.985" and the default as "1.0".
			listMap.add(new BasicNameValuePair("id", Constant.idZhuanrang + ""));
			listMap.add(new BasicNameValuePair("memberId", Constant.id + ""));
			listMap.add(new BasicNameValuePair("disCount", value + ""));
			
			String result = NetManager.sendMsg(
					SysConfig.getURL("app/account/trans"), listMap);
			Log.i("asd", "result:" + result);
			return result;
		}

		protected void onPostExecute(Object result) {
			if (result != null) {
				try {
					String loginResult = result.toString().trim();
					IEntity entity = DataConvertUtil.jsonToBean(loginResult,
							IEntity.class);
					String flag = entity.getFlag();
					// On success the server message is shown, receivers of the transfer action are
					// told to refresh, and the screen closes; on "error" the screen stays open so
					// the member can try another rate.
					if ("success".equals(flag)) {
						ShowToast.showTips(R.drawable.tips_smile, entity.getMessage().getCont(),
								ZhuangRang.this);
						//发送广播
						Intent  mIntent=new Intent(Constant.ACTION_NAME_zq_zhuanrang);
						ZhuangRang.this.sendBroadcast(mIntent);
						finish();
					} else if ("error".equals(flag)) {
						ShowToast.showTips(R.drawable.tips_warning, entity
								.getMessage().getCont(),
								ZhuangRang.this);
					}
				} catch (Exception e) {
					ShowToast.showTips(R.drawable.tips_error,
							"系统繁忙,请稍后重试！！", ZhuangRang.this);
				}
			}
			loading.gb();
		}
	}

}
