/*
 * Lets the user recharge by typing an amount, picking a recharge type from a popup list and
 * submitting. A TextWatcher cleans up the typed amount and recomputes the fee and net amount on
 * each change. The fee is kept in txsxf and the chosen type code in payType, and the submit button
 * reads both. It reads shared settings from static Constant fields and sends its request by
 * setting static fields on ddd and starting that activity.
 */
package com.dalneto.cfjr.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.adapater.CdfAdapter;
import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.utils.ShowToast;
import com.dalneto.cfjr.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PersonChongZhi extends BaseActivity {
	private ImageView daohang_detail_back;
	private TextView daohang_title;
	private EditText et_money;
	private String money;
	/**
	 * The fee computed by the watcher for the latest valid amount; it is sent as the fee parameter
	 * on submit.
	 */
	private BigDecimal txsxf;
	/**
	 * Stays null until an item is picked in the popup, and submission is refused while it is
	 * empty.
	 */
	private String payType;
	private TextView tv_money, et_available, tv1_state,et_avai;
	private TextView tv_wxts;
	private List<String> listzz;
	private PopupWindow popupWindow;
	protected LinearLayout layout;
	private ListView listView;
	private CdfAdapter adapter;
	private LinearLayout ll_spinnerid_state;
	protected LinearLayout ll_touzhim;

	/**
	 * Each setText below fires this watcher again with the corrected text, so the fee ends up
	 * computed from the final value.
	 */
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String money = et_money.getText().toString();
			if (!TextUtils.isEmpty(money)) {
				if (".".equals(money)) {
					et_money.setText("");
				} else {
					// keep at most two decimal places
					if (s.toString().contains(".")) {
						// Cuts the text to two digits after the point, e.g. "12.345": 6 - 1 - 2 =
						// 3 > 2, so it becomes "12.34".
						if (s.length() - 1 - s.toString().indexOf(".") > 2) {
							s = s.toString().subSequence(0,
									s.toString().indexOf(".") + 3);
							et_money.setText(s);
							et_money.setSelection(s.length());
							// The fee below is computed from the local copy, so it must follow the
							// truncated text.
							money = s.toString();
						}
					}
					if (s.toString().trim().substring(0).equals(".")) {
						s = "0" + s;
						et_money.setText(s);
						et_money.setSelection(2);
					}

					// A leading zero not followed by a point is cut to "0", e.g. "05" becomes "0",
					// and no fee is shown for that keystroke.
					if (s.toString().startsWith("0")
							&& s.toString().trim().length() > 1
							&& !s.toString().substring(1, 2).equals(".")) {
						et_money.setText(s.subSequence(0, 1));
						et_money.setSelection(1);
					} else {
						// Fee = amount × Constant.rechargeFeeRate / 100, passed through
						// Utils.bllyxs; e.g. 200 at a rate of 0.5 gives 1 before that call.
						txsxf = Utils
								.bllyxs(new BigDecimal(money)
										.multiply(Constant.rechargeFeeRate).divide(new BigDecimal(100)));
						et_available.setText(String.valueOf(txsxf) + "元");
						// Net amount credited is the typed amount minus the fee, e.g. 200 - 1 =
						// 199.
						BigDecimal sjdzje = new BigDecimal(money)
								.subtract(txsxf);

						et_avai.setText(Utils.bllyxs(sjdzje) + "元");

					}
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		// The balance is refreshed on every resume, and clearing the field makes the watcher skip
		// computing anything for the empty text.
		tv_money.setText("￥"+ Constant.remainBanacle);
		et_money.setText("");
	};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_chongzhi);
		daohang_title = (TextView) findViewById(R.id.daohang_title);
		daohang_detail_back = (ImageView) findViewById(R.id.daohang_detail_back);
		daohang_detail_back.setVisibility(View.VISIBLE);
		daohang_title.setText("充值");
		daohang_detail_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_name = (TextView) findViewById(R.id.tv_name);
		
		// Constant.chongzhi_type is set by the screen that starts this one; "yi" selects the
		// electronic-account wording.
		if("yi".equals(Constant.chongzhi_type)){
			tv_name.setText("电子账户充值至存管账户");
		}else{
			tv_name.setText("绑定银行充值至存管账户");
		}
		

		tv_wxts = (TextView) findViewById(R.id.tv_wxts);
		// The support hotline is appended only when a non-empty number is configured.
		if(!TextUtils.isEmpty(Constant.serviceHotline)){
			tv_wxts.setText("电子账户充值至存管账户，是将您的贵州银行的电子账户余额转移到您的贵州银行存管账户，以供您进行投资或还款。\n请注意您的银行卡充值限制，以免造成不便。\n禁止洗钱、信用卡套现、虚假交易等行为，一经发现并确认，将终止该账户的使用。\n如果充值金额没有及时到账，请联系客服，"+Constant.serviceHotline+ "。");
		}else{
			tv_wxts.setText("电子账户充值至存管账户，是将您的贵州银行的电子账户余额转移到您的贵州银行存管账户，以供您进行投资或还款。\n请注意您的银行卡充值限制，以免造成不便。\n禁止洗钱、信用卡套现、虚假交易等行为，一经发现并确认，将终止该账户的使用。");
		}

		listzz = new ArrayList<String>();
		// Enterprise users get only the gateway option; everyone else gets quick and gateway.
		if("enterprise".equals(Constant.userType)){
			listzz.add("网关充值");
		}else{
			listzz.add("快捷充值");
			listzz.add("网关充值");
		}
		tv1_state = (TextView) findViewById(R.id.tv1_state);
		ll_spinnerid_state = (LinearLayout) findViewById(R.id.rl_type);
		ll_spinnerid_state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The adapter must be built before showWindow, which reads the field.
				adapter = new CdfAdapter(PersonChongZhi.this, listzz);
				showWindow(ll_spinnerid_state, tv1_state, ll_spinnerid_state,
						listzz);
			}
		});
		et_available = (TextView) findViewById(R.id.et_available);
		et_avai = (TextView) findViewById(R.id.et_avai);
		tv_money = (TextView) findViewById(R.id.tv_money);
		et_money = (EditText) findViewById(R.id.et_money);
		et_money.addTextChangedListener(watcher);
		findViewById(R.id.btn_chongzhi).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						money = et_money.getText().toString();
						if (TextUtils.isEmpty(money)) {
							ShowToast.showTips(R.drawable.tips_warning, "请您输入充值金额",
									PersonChongZhi.this);
						}else if(TextUtils.isEmpty(payType)){
							ShowToast.showTips(R.drawable.tips_warning, "请选择充值类型",
									PersonChongZhi.this);
						} else {
							// Both the amount and a type are present at this point; the request
							// carries the user id, the amount as typed, the last computed fee and
							// the type code.
							Constant.escrow=3;
							ddd.path = "https://www.finance.example/app/depository/recharge/"+Constant.id+"?amount="+ money +"&fee="+txsxf+"&payType="+payType;
							ddd.title="充值";
							startActivity(new Intent(PersonChongZhi.this,
									ddd.class));
						}
					}
				});
	}

	public void showWindow(View v, TextView txt, LinearLayout ll,
			final List<String> list) {
		// A new popup is built on every open, sized to the width of the given layout and anchored
		// below v.
		layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.mypinner_dropdown, null);
		listView = (ListView) layout.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		popupWindow = new PopupWindow(v);
		popupWindow.setWidth(ll.getWidth());
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// Setting a background lets the outside-touch setting dismiss the popup when the user taps
		// elsewhere.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);

		popupWindow.showAsDropDown(v, 0, 0);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				String name = list.get(arg2);
				txt.setText(name);
				// payType code sent with the recharge request
				if("快捷充值".equals(name)){
					payType = "1";
				}else if("银行直连".equals(name)){
					payType="5";
				}else{
					payType="6";
				}
				popupWindow.dismiss();
				// Dropping the reference is harmless because the next open builds a new popup.
				popupWindow = null;

			}
		});
	}

}
