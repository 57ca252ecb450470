/*
 * Collects a company's bank card details and posts them to the server. On create it fills the
 * province and city fields from the global Constant.area list and starts DownBackDatas, which
 * loads the bank list and preselects its first entry. Three drop-down popups let the user pick a
 * bank, a province and a city. These picks store the bank id in code, the province position in
 * index and the city id in childrenid, all of which the save path reads. Save checks four text
 * fields in order, then runs Card, which sends the form with a progress dialog and closes the
 * screen on success.
 */
package com.dalneto.cfjr.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.adapater.KFHAdapter;
import com.dalneto.cfjr.adapater.XiaLKAdapter;
import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.AreaBean;
import com.dalneto.cfjr.bean.BankBean;
import com.dalneto.cfjr.bean.IEntity;
import com.dalneto.cfjr.net.DataConvertUtil;
import com.dalneto.cfjr.net.NetManager;
import com.dalneto.cfjr.net.SysConfig;
import com.dalneto.cfjr.utils.ShowToast;
import com.dalneto.cfjr.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 添加银行卡
 * */
public class PersonAddCarEnterpriseActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView daohang_title;
	private ImageView daohang_detail_back;
	private Button btn_save;

	private RelativeLayout rl_khh;
	private RelativeLayout rl_khs;
	private RelativeLayout rl_khshi;

	private EditText tv_khzh_name;
	private TextView tv_khh_name;
	private TextView tv_khs_name;
	private TextView tv_khshi_name;
	private TextView et_phones_numbers;
	private EditText et_nuber;
	private EditText et_name;
	private EditText et_yyzzh;
	private EditText et_capt;

	/**
	 * These four strings are copied from the inputs when save is pressed and later read by
	 * Card.doInBackground on its worker thread.
	 */
	private String khzh_name;
	private String number;
	private String name;
	private String yyzzh;

	private ProgressDialog netPd;

	/**
	 * Stays null until DownBackDatas gets a "success" reply, which is why the bank row checks it
	 * before opening its popup.
	 */
	private List<BankBean> banks;
	/**
	 * The cities of the province at index. It is set each time the city popup opens and read by
	 * that popup's click handler, so positions line up with the shown list.
	 */
	private List<AreaBean> children;

	private XiaLKAdapter adapter;
	private KFHAdapter adapterKFH;
	private PopupWindow popupWindow;
	protected LinearLayout layout;
	private ListView listView;
	/**
	 * Position of the chosen province in Constant.area. It starts at 0 to match the default
	 * province shown by initView.
	 */
	private int index = 0;
	/**
	 * Region id sent as areaId. It is set by initView's default, by a province pick (first city)
	 * or by a city pick.
	 */
	private long childrenid;
	/**
	 * Bank id sent as bankCode. It stays 0 if no bank list arrives and none is picked.
	 */
	private long code;
	private String capt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_add_enterprise_car);
		daohang_title = (TextView) this.findViewById(R.id.daohang_title);
		daohang_detail_back = (ImageView) this
				.findViewById(R.id.daohang_detail_back);
		daohang_detail_back.setVisibility(View.VISIBLE);
		daohang_title.setText("企业增加银行卡");

		daohang_detail_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PersonAddCarEnterpriseActivity.this.finish();
			}
		});

		initView();
		// Runs after initView because the download's result handler writes to tv_khh_name, which
		// initView looks up.
		getDownBackDatas();

	}

	private void initView() {
		tv_khh_name = (TextView) findViewById(R.id.tv_khh_name);
		tv_khs_name = (TextView) findViewById(R.id.tv_khs_name);
		tv_khshi_name = (TextView) findViewById(R.id.tv_khshi_name);
		et_phones_numbers = (TextView) findViewById(R.id.et_phones_numbers);

		tv_khzh_name = (EditText) findViewById(R.id.tv_khzh_name);
		et_capt = (EditText) findViewById(R.id.capt);
		et_nuber = (EditText) findViewById(R.id.et_nuber);
		et_name = (EditText) findViewById(R.id.et_name);
		et_yyzzh = (EditText) findViewById(R.id.et_yyzzh);
		et_phones_numbers.setText(Utils.YMmobile(Constant.mobile));
		// Defaults to the first province and its first city. This requires that province to have
		// at least one child, or get(0) throws.
		if (Constant.area.size() > 0) {
			tv_khs_name.setText(Constant.area.get(0).getName());
			tv_khshi_name.setText(Constant.area.get(0).getChildren().get(0)
					.getName());
			childrenid = Constant.area.get(0).getChildren().get(0).getId();
		}
		rl_khh = (RelativeLayout) findViewById(R.id.rl_khh);
		rl_khs = (RelativeLayout) findViewById(R.id.rl_khs);
		rl_khshi = (RelativeLayout) findViewById(R.id.rl_khshi);

		btn_save = (Button) findViewById(R.id.btn_save);

		rl_khh.setOnClickListener(this);
		rl_khs.setOnClickListener(this);
		rl_khshi.setOnClickListener(this);
		btn_save.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_khh:
			// The list is null while the download is pending or after it failed, and empty if the
			// server sent none.
			if (banks != null && banks.size() > 0) {
				showWindowKFH(rl_khh, this);
			} else {
				ShowToast.showTips(R.drawable.tips_warning, "暂无数据", this);
			}
			break;
		case R.id.rl_khs:
			showWindow(rl_khs, this);

			break;
		case R.id.rl_khshi:
			// With no regions loaded there is no province to list the cities of.
			if (Constant.area.size() > 0) {
				showWindowShi(rl_khshi, this);
			} else {
				ShowToast.showTips(R.drawable.tips_warning, "暂无数据", this);
			}

			break;
		case R.id.btn_save:
			capt = et_capt.getText().toString();
			name = et_name.getText().toString();
			khzh_name = tv_khzh_name.getText().toString();
			number = et_nuber.getText().toString();
			yyzzh = et_yyzzh.getText().toString(); 
			// Only the first empty field is reported, in the order name, licence number, branch,
			// card number. The bank and region are not checked here and fall back to their stored
			// ids.
			if (TextUtils.isEmpty(name)) {
				ShowToast.showTips(R.drawable.tips_warning, "请输入企业名称", this);
			} else if (TextUtils.isEmpty(yyzzh)){
				ShowToast.showTips(R.drawable.tips_warning, "请输入营业执照号", this);
			} else if (TextUtils.isEmpty(khzh_name)) {
				ShowToast.showTips(R.drawable.tips_warning, "请输入开户支行", this);
			} else if (TextUtils.isEmpty(number)) {
				ShowToast.showTips(R.drawable.tips_warning, "请输入您的企业账户银行卡号", this);
			} else {
				addCard();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Each call builds a new adapter, list and popup over Constant.area. The popup is as wide as
	 * the row it drops from, and being outside-touchable and focusable with a background lets a
	 * tap outside close it.
	 */
	public void showWindow(View parent, Context context) { 
		adapter = new XiaLKAdapter(this, Constant.area); 
		layout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.mypinner_dropdown, null);
		listView = (ListView) layout.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		popupWindow = new PopupWindow(parent);
		popupWindow.setWidth(parent.getWidth());
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAsDropDown(parent, 0, 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tv_khs_name.setText(Constant.area.get(position).getName());
				// Picking a province resets the city to that province's first child so the two
				// stay consistent. For example, picking position 2 shows and stores the first city
				// of Constant.area.get(2).
				index = position;
				if (Constant.area.size() > 0) {
					tv_khshi_name.setText(Constant.area.get(index).getChildren().get(0)
							.getName());
					childrenid = Constant.area.get(index).getChildren().get(0).getId();
				}
				popupWindow.dismiss();
				// The popup is dropped after dismissal; the next row tap builds a fresh one.
				popupWindow = null;
			}
		});
	}

	public void showWindowShi(View parent, Context context) {
		// Uses the province from the last pick, or the first province if none was picked, so the
		// city list follows the province field.
		children = Constant.area.get(index).getChildren();
		adapter = new XiaLKAdapter(this, children);
		layout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.mypinner_dropdown, null);
		listView = (ListView) layout.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		popupWindow = new PopupWindow(parent);
		popupWindow.setWidth(parent.getWidth());
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAsDropDown(parent, 0, 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tv_khshi_name.setText(children.get(position).getName());
				childrenid = children.get(position).getId();
				popupWindow.dismiss();
				popupWindow = null;
			}
		});
	}

	public void showWindowKFH(View parent, Context context) {
		adapterKFH = new KFHAdapter(this, banks);
		layout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.mypinner_dropdown, null);
		listView = (ListView) layout.findViewById(R.id.listView);
		listView.setAdapter(adapterKFH);
		popupWindow = new PopupWindow(parent);
		popupWindow.setWidth(parent.getWidth());
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAsDropDown(parent, 0, 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Shows the bank name and keeps its id in code for the bankCode parameter.
				String name = banks.get(position).getName();
				code = banks.get(position).getId();
				tv_khh_name.setText(name);
				popupWindow.dismiss();
				popupWindow = null;
			}
		});
	}

	
	/**
	 * The catch only covers starting the task; a failed request instead arrives as a null or empty
	 * result in onPostExecute.
	 */
	private void getDownBackDatas() {
		try {
			new DownBackDatas().execute();
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}
	
	/**
	 * If starting the task throws, the dialog is dismissed here in case it was already shown.
	 */
	private void addCard() {
		try {
			new Card().execute();
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG).show();
			if (netPd != null) {
				netPd.dismiss();
			}
			e.printStackTrace();
		}
	}

	/**
	 * Sends the company card form and handles the reply on the UI thread.
	 */
	class Card extends AsyncTask<Object, Object, Object> {
		@Override
		protected void onPreExecute() {
			// Shown on the UI thread before the request starts. onPostExecute dismisses it on
			// every path.
			netPd = ProgressDialog.show(PersonAddCarEnterpriseActivity.this,
					null, PersonAddCarEnterpriseActivity.this.getResources()
							.getString(R.string.tishi));
		}

		@Override
		protected Object doInBackground(Object... params) {
			List<BasicNameValuePair> listMap = new ArrayList<BasicNameValuePair>();
			// Numeric ids are turned into strings by appending "", so an unset bank code is sent
			// as "0".
			listMap.add(new BasicNameValuePair("memberId", Constant.id + ""));
			listMap.add(new BasicNameValuePair("enterpriseName", name));
			listMap.add(new BasicNameValuePair("corpLicenseNo", yyzzh));
			listMap.add(new BasicNameValuePair("bankCode", code + ""));
			listMap.add(new BasicNameValuePair("areaId", childrenid + ""));
			listMap.add(new BasicNameValuePair("subbranch", khzh_name
					+ ""));
			listMap.add(new BasicNameValuePair("bankCardNumber", number));
			listMap.add(new BasicNameValuePair("bankCardHolderMobile", Constant.mobile));
			// SysConfig.getURL resolves the endpoint path. The raw reply is logged and returned
			// for onPostExecute.
			String result = NetManager.sendMsg(SysConfig.getURL("app/bankCard/enterprise_authentication"), listMap);
			Log.i("asd", "result:" + result);
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			// A null or empty reply skips parsing and only closes the dialog, so the user sees no
			// message.
			if (result != null && !"".equals(result)) {

				try {
					String loginResult = result.toString().trim();
					IEntity loginCallBackJson = DataConvertUtil.jsonToBean(
							loginResult, IEntity.class);
					String flag = loginCallBackJson.getFlag();
					// On "success" the global bound-card flag is set and the screen closes. On
					// "error" the server's message is shown. Any other flag leaves the screen as it
					// is, and a parse failure shows a busy message.
					if ("success".equals(flag)) {
						Constant.isbdbankCard = true;
						PersonAddCarEnterpriseActivity.this.finish();

					} else if ("error".equals(flag)) {
						ShowToast
								.showTips(R.drawable.tips_warning,
										loginCallBackJson.getMessage()
												.getCont(),
										PersonAddCarEnterpriseActivity.this);

					}
				} catch (Exception e) {
					ShowToast.showTips(R.drawable.tips_error, "系统繁忙,请稍后重试！！", PersonAddCarEnterpriseActivity.this);
				}
			}
			if (netPd != null) {
				netPd.dismiss();
			}
		}
	}
	/**
	 * Fetches the bank list once, when the screen is created. Failures, non-success flags and
	 * parse errors are dropped without any message, leaving banks as it was.
	 */
	class DownBackDatas extends AsyncTask<Object, Object, Object> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Object doInBackground(Object... params) {

			String result = NetManager.getMsg(SysConfig.getBanksz());
			Log.i("asd", "result:" + result);
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (result != null && !"".equals(result)) {

				try {
					String loginResult = result.toString().trim();
					IEntity loginCallBackJson = DataConvertUtil.jsonToBean(
							loginResult, IEntity.class);
					String flag = loginCallBackJson.getFlag();
					if ("success".equals(flag)) {
						banks = loginCallBackJson.getBankCardBeansCode();
						// Preselecting the first bank fills the label and code, so saving works
						// without opening the bank popup.
						if(banks != null && banks.size() > 0){
							tv_khh_name.setText(banks.get(0).getName());
							code = banks.get(0).getId();
						}
					} else if ("error".equals(flag)) {
					}
				} catch (Exception e) {
				}
			}
		}
	}
}
