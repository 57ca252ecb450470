/*
 * Shows the contact details screen. onCreate binds four text views and starts a Details task that
 * fetches the contact data off the main thread. The task shows the loading dialog in onPreExecute
 * and returns NetManager's raw response from doInBackground. onPostExecute parses that response
 * into an IEntity and fills each view from its SettingBean, using "--" for empty fields. A
 * non-success flag shows the server message in a toast, a parsing error shows an error toast, and
 * loading.gb is called at the end of onPostExecute.
 */
package com.dalneto.cfjr.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.IEntity;
import com.dalneto.cfjr.bean.SettingBean;
import com.dalneto.cfjr.net.DataConvertUtil;
import com.dalneto.cfjr.net.NetManager;
import com.dalneto.cfjr.net.SysConfig;
import com.dalneto.cfjr.utils.ShowToast;
import com.dalneto.cfjr.weigth.DialogLoading;

/**
 * 联系我们
 */
public class MoreLxwm extends BaseActivity {

	// 返回
	private ImageView daohang_detail_back;
	// 标题
	private TextView daohang_title;

	private TextView tv_dianhua;

	private TextView tv_yxdz;

	private TextView tv_yzbm;

	private TextView tv_lxdz;

	private DialogLoading loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_lxwm);
		daohang_title = (TextView) findViewById(R.id.daohang_title);
		daohang_detail_back = (ImageView) findViewById(R.id.daohang_detail_back);
		daohang_detail_back.setVisibility(View.VISIBLE);
		daohang_title.setText("联系我们");
		loading = new DialogLoading(this);
		loading.gb();
		daohang_detail_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		tv_dianhua = (TextView) findViewById(R.id.tv_dianhua);
		tv_yxdz = (TextView) findViewById(R.id.tv_yxdz);
		tv_yzbm = (TextView) findViewById(R.id.tv_yzbm);
		tv_lxdz = (TextView) findViewById(R.id.tv_lxdz);

		// Called last, so every view the task writes to is already bound.
		getDetails();
	}

	/**
	 * 网络请求
	 */
	private void getDetails() {
		// Only errors thrown while starting the task reach this catch; the request runs on another
		// thread after execute returns.
		try {

			new Details().execute();
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "请检查网络连接！",
					Toast.LENGTH_LONG).show();
			loading.gb();
			e.printStackTrace();
		}

	}

	class Details extends AsyncTask<Object, Object, Object> {
		@Override
		protected void onPreExecute() {
			loading.showDialog();
		};

		@Override
		protected Object doInBackground(Object... params) {
			// Runs on a worker thread; the returned String is handed to onPostExecute on the main
			// thread.
			String result = NetManager.getMsg(SysConfig
					.getLxwm());
			Log.i("asd", "result:" + result);
			return result;
		};

		@Override
		protected void onPostExecute(Object result) {

			// 获取数据
			if (result != null) {
				try {
					// Surrounding whitespace is trimmed before the JSON conversion.
					String loginResult = result.toString().trim();

					IEntity entity = DataConvertUtil.jsonToBean(loginResult,
							IEntity.class);
					String flag = entity.getFlag();

					// Putting the constant first means a null flag takes the else branch instead
					// of throwing.
					if ("success".equals(flag)) {
						SettingBean bean = entity.getSettingBean();

						// Each field falls back to "--" when it is null or empty; for example, an
						// email of "" is shown as "--".
						if (!TextUtils.isEmpty(bean.getPhone())) {
							tv_dianhua.setText(bean.getPhone());
						} else {
							tv_dianhua.setText("--");
						}
						if (!TextUtils.isEmpty(bean.getEmail())) {
							tv_yxdz.setText(bean.getEmail());
						} else {
							tv_yxdz.setText("--");
						}
						if (!TextUtils.isEmpty(bean.getZipCode())) {
							tv_yzbm.setText(bean.getZipCode());
						} else {
							tv_yzbm.setText("--");
						}
						if (!TextUtils.isEmpty(bean.getAddress())) {
							tv_lxdz.setText(bean.getAddress());
						} else {
							tv_lxdz.setText("--");
						}

					} else {
						ShowToast.showTips(R.drawable.tips_warning, entity
								.getMessage().getCont(), MoreLxwm.this);
					}
				} catch (Exception e) {
					// Any exception from conversion or from reading the entity, such as a null
					// bean, ends up here.
					Log.i("asd", "e======" + e.getMessage());
					if (Constant.isWifi) {
						ShowToast.showTips(R.drawable.tips_error, "您的网络已断开",
								MoreLxwm.this);
					} else {
						ShowToast.showTips(R.drawable.tips_error,
								"系统繁忙,请稍后重试！！！", MoreLxwm.this);
					}
				}
			}
			// Reached for a null result too, so gb runs whether parsing succeeded, failed or was
			// skipped.
			loading.gb();

		};
	};
}
