/*
 * Binds a list of bank cards to rows that show the bank name, a matching logo and the last four
 * digits of the card, plus an unbind button that is hidden for enterprise users. Pressing the
 * button stores the card's id in Constant.idCard and opens a yes/no dialog. Choosing yes runs the
 * Card task, which shows a progress dialog, sends the unbind request off the main thread and, on a
 * success flag, shows a tip, broadcasts Constant.ACTION_NAME_car and invalidates the list. The
 * fields cardname and netPd carry state between methods, so getView must set cardname before it
 * calls setCarName.
 */
package com.dalneto.cfjr.adapater;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.BankCardBean;
import com.dalneto.cfjr.bean.IEntity;
import com.dalneto.cfjr.net.DataConvertUtil;
import com.dalneto.cfjr.net.NetManager;
import com.dalneto.cfjr.net.SysConfig;
import com.dalneto.cfjr.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

public class CardManagerAdapter extends BaseAdapter{

	/**
	 * Replaced wholesale by loadData; it starts empty, so getCount returns 0 until data arrives.
	 */
	private List<BankCardBean> list;
	private LayoutInflater inflater;
	private Context context;
	private ProgressDialog netPd;
	/**
	 * Card id of the row bound most recently; it is only logged.
	 */
	private Long id;
	private long cardId;
	/**
	 * Bank name of the row being bound, set in getView and read by setCarName.
	 */
	private String cardname;
	private Dialog dialog1;

	public CardManagerAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		list = new ArrayList<BankCardBean>();
	}

	/**
	 * A null list is ignored and the current rows stay; otherwise the caller's list is held by
	 * reference, not copied.
	 */
	public void loadData(List<BankCardBean> list) {
		if (list != null) {
			this.list = list;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		Log.i("asd", "getCount");
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		Log.i("asd", "getItem");
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		Log.i("asd", "getItemId");
		// The row id is only the position, not the card id.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and view lookups happen only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.card_item, null);
			holder.tv_card_name = (TextView) convertView.findViewById(R.id.tv_card_name);
			holder.tv_card_nuber = (TextView) convertView.findViewById(R.id.tv_card_nuber);
			holder.btn_update = (Button) convertView.findViewById(R.id.btn_update);
			holder.iv_bancklogo = (ImageView) convertView.findViewById(R.id.iv_bancklogo);
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		id = list.get(position).getCardId();
		// 设置银行卡名
		cardname = list.get(position).getBankName();
		setCarName(holder);
		
		String cad = list.get(position).getCard();
		// Only the tail of the card is shown: "6222001234" becomes 尾号1234, while a number of three
		// digits or fewer, such as "12", is shown whole as 尾号12. A null or empty value clears the
		// text, so a recycled row does not keep the previous card.
		if(cad!=null&&!"".equals(cad)){
			if(cad.length()>3){
				cad = cad.substring(cad.length()-4);
			}
			holder.tv_card_nuber.setText("尾号"+cad);
		}else{
			holder.tv_card_nuber.setText("");
		}
		
		if ("enterprise".equals(Constant.userType)) {
			holder.btn_update.setVisibility(View.GONE);
		} else {
			holder.btn_update.setVisibility(View.VISIBLE);
		}
		Log.i("asd", "银行卡id=======" + id);
		// The position travels in the button's tag, so the listener reads the row that was bound
		// last, even after the view is recycled for another position.
		holder.btn_update.setTag(position);
		holder.btn_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int position = Integer.parseInt(arg0.getTag().toString());
				// Constant.idCard is set before the dialog opens, so the chosen card is recorded
				// whether or not the user confirms.
				cardId = list.get(position).getCardId();
				Constant.idCard = cardId;
				showFirstEntryDialogs();
			}
		});
		return convertView;
	}
	
	public void showFirstEntryDialogs() {
		dialog1 = new Dialog(context,R.style.MyDialog);
		// The dialog is not cancelable, so it closes only through one of its two buttons.
		dialog1.setCancelable(false);
		View view = View.inflate(context, R.layout.fragment_dialog_string, null);
		((TextView) view.findViewById(R.id.tv_content)).setText("是否解绑银行卡!");
		Button btn_quxiao = ((Button) view.findViewById(R.id.btn_quxiao));
		Button btn_qianwang = (Button) view.findViewById(R.id.btn_qianwang);
		btn_quxiao.setText("否");
		btn_qianwang.setText("是");
		btn_qianwang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed before unbinding, so the task's progress dialog is the only dialog on
				// screen.
				dialog1.dismiss();
				unbindCard();
			}

		
		});
		btn_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
		dialog1.setContentView(view);
		dialog1.show();
	}
	
	
	/**
	 * The logo comes from the first bank name in the chain that is found inside cardname. A name
	 * that matches none leaves the previous logo of a recycled row in place. cardname must be
	 * non-null, because indexOf is called on it.
	 */
	private void setCarName(ViewHolder holder) {
		holder.tv_card_name.setText(cardname);
		if(cardname.indexOf("浦发银行") != -1){
			holder.iv_bancklogo.setBackgroundResource(R.drawable.logo_shpf);
		}else if(cardname.indexOf("农业银行") != -1){
			holder.iv_bancklogo.setBackgroundResource(R.drawable.logo_zgny);
		}else if(cardname.indexOf("中国银行") != -1){
			holder.iv_bancklogo.setBackgroundResource(R.drawable.logo_zgyh);
		}else if(cardname.indexOf("招商银行") != -1){
			holder.iv_bancklogo.setBackgroundResource(R.drawable.logo_zgzs);
		}else if(cardname.indexOf("工商银行") != -1){
			holder.iv_bancklogo.setBackgroundResource(R.drawable.logo_zggs);
		}else if(cardname.indexOf("广发银行") != -1){
			holder.iv_bancklogo.setBackgroundResource(R.drawable.logo_gdgf);
		}else if(cardname.indexOf("交通银行") != -1){
			holder.iv_bancklogo.setBackgroundResource(R.drawable.logo_jt);
		}else if(cardname.indexOf("平安银行") != -1){
			holder.iv_bancklogo.setBackgroundResource(R.drawable.logo_pa);
		}else if(cardname.indexOf("中信银行") != -1){
			holder.iv_bancklogo.setBackgroundResource(R.drawable.logo_zxsy);
		}else if(cardname.indexOf("民生银行") != -1){
			holder.iv_bancklogo.setBackgroundResource(R.drawable.logo_ms);
		}else if(cardname.indexOf("光大银行") != -1){
			holder.iv_bancklogo.setBackgroundResource(R.drawable.logo_zggd);
		}else if(cardname.indexOf("华夏银行") != -1){
			holder.iv_bancklogo.setBackgroundResource(R.drawable.logo_hx);
		}else if(cardname.indexOf("兴业银行") != -1){
			holder.iv_bancklogo.setBackgroundResource(R.drawable.logo_fjxy);
		}else if(cardname.indexOf("上海银行") != -1){
			holder.iv_bancklogo.setBackgroundResource(R.drawable.logo_sh);
		}else if(cardname.indexOf("北京银行") != -1){
			holder.iv_bancklogo.setBackgroundResource(R.drawable.logo_bj);
		}else if(cardname.indexOf("上海农商银行") != -1){
			holder.iv_bancklogo.setBackgroundResource(R.drawable.logo_shns);
		}else if(cardname.indexOf("邮政储蓄银行") != -1){
			holder.iv_bancklogo.setBackgroundResource(R.drawable.logo_zgyz);
		}else if(cardname.indexOf("建设银行") != -1){
			holder.iv_bancklogo.setBackgroundResource(R.drawable.logo_zgjs);
		}
	}
	/**
	 * 解除银行卡接口
	 */
	private void unbindCard() {
		// Only errors raised while the task starts reach this catch; doInBackground runs on
		// another thread, and its exceptions are not caught here.
		try {
			new Card().execute();
		} catch (Exception e) {
			Toast.makeText(context, "请检查网络连接！", Toast.LENGTH_LONG).show();
			if (netPd != null) {
				netPd.dismiss();
			}
			e.printStackTrace();
		}
	}

	class Card extends AsyncTask<Object, Object, Object> {
		@Override
		protected void onPreExecute() {
            // Kept in the field so that both onPostExecute and the catch in unbindCard can dismiss
            // it.
            netPd = ProgressDialog.show(context, null, "解绑中...");
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The request is built by SysConfig.JBCard from Constant.id and runs off the main
			// thread.
			String result = NetManager.getMsg(SysConfig.JBCard(Constant.id));
			Log.i("asd", "result:" + result);
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			// A null or empty response shows no tip, but the progress dialog is still dismissed
			// below.
			if(result!= null && !"".equals(result)){
				try {
					String loginResult = result.toString().trim();
					IEntity entity = DataConvertUtil.jsonToBean(loginResult, IEntity.class);
					String flag = entity.getFlag();
					if ("success".equals(flag)) {
						ShowToast.showTips(R.drawable.tips_smile, "解绑成功", context);
						 //发起广播
						context.sendBroadcast(new Intent(Constant.ACTION_NAME_car));
						// The adapter's own list is not changed here; fresh rows depend on whoever
						// handles the broadcast.
						notifyDataSetInvalidated();
					} else if ("error".equals(flag)) {
						// A flag other than success or error shows no tip at all.
						ShowToast.showTips(R.drawable.tips_warning, entity.getMessage().getCont(), context);
					}
				} catch (Exception e) {
					// Parse failures, and an error response without a message, end here.
					ShowToast.showTips(R.drawable.tips_error, "系统繁忙,请稍后重试！！", context);
				}
			}
			if (netPd != null) {
				netPd.dismiss();
			}
		}
	}



	/**
	 * Caches the four child views of a row, so getView looks them up only once per inflated view.
	 */
	static class ViewHolder {
		public TextView tv_card_name;
		public TextView tv_card_nuber;
		public Button btn_update;
		public ImageView iv_bancklogo;
	}

}
