/*
 * Lists claims still being transferred and lets the user withdraw one. getView fills each
 * zq_zrz_item row and tags its state view with the row position; a tap reads that tag, stores the
 * bean's id in the shared id field and opens a confirmation dialog. Confirming runs the Commits
 * task, which posts that id and Constant.id to app/account/cancel on a worker thread, then shows
 * the server's message and, on success, broadcasts Constant.ACTION_NAME_zq_cexiao. The loading
 * dialog opens in onPreExecute and loading.gb() is called at the end of onPostExecute.
 */
package com.dalneto.cfjr.adapater;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.AccountTransferBean;
import com.dalneto.cfjr.bean.IEntity;
import com.dalneto.cfjr.net.DataConvertUtil;
import com.dalneto.cfjr.net.NetManager;
import com.dalneto.cfjr.net.SysConfig;
import com.dalneto.cfjr.utils.ShowToast;
import com.dalneto.cfjr.utils.Utils;
import com.dalneto.cfjr.utils.ViewHolder;
import com.dalneto.cfjr.weigth.DialogLoading;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 债券-转让中债权
 * 
 */
public class ZQzrzAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<AccountTransferBean> borrowingBeans;
	/**
	 * Id of the claim picked by the last tap; Commits.doInBackground reads it later, so the field
	 * holds one pending withdrawal at a time.
	 */
	private long id;
	private DialogLoading loading;
	/**
	 * Dialog most recently built by showFirstEntryDialogs; both button handlers dismiss it through
	 * this field.
	 */
	private Dialog dialog1;
	public ZQzrzAdapter(Context context) {
		this.context = context;
		loading = new DialogLoading(context);
		loading.gb();
		inflater = LayoutInflater.from(context);
		borrowingBeans = new ArrayList<AccountTransferBean>();
	}

	public void loadData(List<AccountTransferBean> investment) {
		if (investment != null) {
			borrowingBeans = investment;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return borrowingBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return borrowingBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.zq_zrz_item, null);
		}
		TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
		TextView tv_money = ViewHolder.get(convertView, R.id.tv_money);
		TextView tv_lilv = ViewHolder.get(convertView, R.id.tv_lilv);
		TextView tv_benxi = ViewHolder.get(convertView, R.id.tv_benxi);
		TextView tv_qishu = ViewHolder.get(convertView, R.id.tv_qishu);
		TextView tv_state = ViewHolder.get(convertView, R.id.tv_state);
		AccountTransferBean bean = borrowingBeans.get(position);
		tv_title.setText("剩余期数      " + bean.getCurrentPeriod() + "/"
				+ bean.getAllPeriod());
		tv_money.setText(Utils.bllyxs(bean.getInterestRate()) + "%");
		tv_lilv.setText("￥" + Utils.bllyxs(bean.getCurrentClaimTotalValue()));
		tv_benxi.setText("￥" + Utils.bllyxs(bean.getTransferPrice()));
		// The coefficient is scaled to a percentage before formatting, e.g. 0.95 becomes 95.
		tv_qishu.setText(Utils.bllyxs(bean.getTransferCoefficient().multiply(new BigDecimal(100)))+"%");
		// The position is stored on the view because the click listener runs later and must find
		// which bean was tapped; recycled rows get their tag overwritten here.
		tv_state.setTag(position);
		tv_state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int tag = Integer.parseInt(v.getTag().toString());
				id = borrowingBeans.get(tag).getId();
				showFirstEntryDialogs();
			}
		});
		return convertView;
	}

	/***
	 * 撤销转让确认弹框
	 */
	public void showFirstEntryDialogs() {
		dialog1 = new Dialog(context, R.style.MyDialog);
		// 不能取消
		dialog1.setCancelable(false);
		View view = View.inflate(context, R.layout.dialog_load, null);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		Button but_login = (Button) view
				.findViewById(R.id.but_logindialog_login);
		Button but_bendi = (Button) view
				.findViewById(R.id.but_exitdialog_login);
		tv_title.setText("信息");
		tv_content.setText("您真的要撤销转让吗？");
		but_login.setText("撤销");
		but_bendi.setText("算了");

		// 撤销
		but_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// onPreExecute runs inside execute on this thread, so the loading dialog is
				// already up when the confirmation is dismissed.
				cancelTransfer();
				dialog1.dismiss();
			}
		});
		// 算了
		but_bendi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
		// 设置对话框View
		dialog1.setContentView(view);
		dialog1.show();
	}

	/**
	 * 撤销转让
	 */
	private void cancelTransfer() {
		try {
			new Commits().execute();
		} catch (Exception e) {
			Toast.makeText(context, "请检查网络连接！", Toast.LENGTH_LONG)
					.show();
			loading.gb();
			e.printStackTrace();
		}
	}

	// 撤销转让
	class Commits extends AsyncTask<Object, Object, Object> {
		@Override
		protected void onPreExecute() {
			loading.showDialog();
		}

		@Override
		protected Object doInBackground(Object... params) {
			List<BasicNameValuePair> listMap = new ArrayList<BasicNameValuePair>();
			// Sent as form pairs: the claim id chosen in the list and the member id, each turned
			// into text by appending an empty string.
			listMap.add(new BasicNameValuePair("id",id+""));
			listMap.add(new BasicNameValuePair("memberId",Constant.id+""));
			String result = NetManager.sendMsg(SysConfig.getURL("app/account/cancel"), listMap);
			Log.i("asd", "result:" + result);
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
				// A null result skips every message, but the loading dialog is still closed below.
				if (result != null) {
					try {
						String loginResult = result.toString().trim();
						IEntity entity = DataConvertUtil
								.jsonToBean(loginResult, IEntity.class);
						String flag = entity.getFlag();
						// The flag picks the toast icon; a flag other than success or error shows
						// nothing.
						if ("success".equals(flag)) {
							ShowToast.showTips(R.drawable.tips_smile, entity
									.getMessage().getCont(), context);
							Intent mIntent = new Intent(
									Constant.ACTION_NAME_zq_cexiao);
							context.sendBroadcast(mIntent);
							// Only marks the data invalid; this task removes nothing from
							// borrowingBeans.
							notifyDataSetInvalidated();
						} else if ("error".equals(flag)) {
							ShowToast.showTips(R.drawable.tips_warning, entity
									.getMessage().getCont(), context);
						}
					} catch (Exception e) {
						// Any parse failure or missing message ends here with a generic busy
						// notice.
						ShowToast.showTips(R.drawable.tips_error,
								"系统繁忙,请稍后重试！！", context);
					}
				}
			loading.gb();
		}
	}
}
