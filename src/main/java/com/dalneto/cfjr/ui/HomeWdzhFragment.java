/*
 * Builds the account tab. onCreateView inflates the layout, wires the link rows, shows the figures
 * already held in Constant, and then starts a Person task that fetches the account. On success the
 * task copies the reply's login fields into the static Constant fields and redraws the figures, so
 * the tab reads its numbers only from that shared state. A receiver registered in onCreate and
 * dropped in onDestroy starts the same refresh on each com.my.info broadcast.
 */
package com.dalneto.cfjr.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.IEntity;
import com.dalneto.cfjr.bean.LoginBean;
import com.dalneto.cfjr.net.DataConvertUtil;
import com.dalneto.cfjr.net.NetManager;
import com.dalneto.cfjr.net.SysConfig;
import com.dalneto.cfjr.utils.ShowToast;
import com.dalneto.cfjr.utils.Utils;
import com.dalneto.cfjr.weigth.DialogLoading;

/**
 * 我的账户: the member's figures, refreshed from app/account when the view is made and on each
 * "com.my.info" broadcast, and the rows that open the account screens.
 */
public class HomeWdzhFragment extends Fragment implements OnClickListener {
	private View rootView;
	private ImageView daohang_more;
	private TextView daohang_title, tv_username, tv_remainBanacle, tv_ljsy, tv_borrowingAmts;
	private DialogLoading loading;

	// Sent after a money operation (investing, buying a claim, depository pages, e-signature).
	private BroadcastReceiver mInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			getPerson();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for the fragment's life: MainActivity detaches this tab while another is shown.
		IntentFilter filter = new IntentFilter("com.my.info");
		// RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps' broadcasts out; older
		// versions take the two-argument call, which has no such flag.
		if (Build.VERSION.SDK_INT >= 33) {
			getActivity().registerReceiver(mInfoReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(mInfoReceiver, filter);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.home_wdzh_fragment, container, false);
		loading = new DialogLoading(getActivity());
		// gb is called once before any request starts; the Person task calls showDialog in
		// onPreExecute and calls gb again in onPostExecute.
		loading.gb();
		init();
		// Figures held from the last login or refresh show at once, before the request below
		// returns.
		showInfo();
		getPerson();
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Undoes the registration in onCreate on the same activity, so broadcasts stop calling
		// getPerson once the fragment is destroyed.
		getActivity().unregisterReceiver(mInfoReceiver);
		super.onDestroy();
	}

	private void init() {
		daohang_more = (ImageView) rootView.findViewById(R.id.daohang_more);
		daohang_title = (TextView) rootView.findViewById(R.id.daohang_title);
		daohang_title.setText("我的账户");
		daohang_more.setVisibility(View.VISIBLE);
		daohang_more.setOnClickListener(this);

		tv_username = (TextView) rootView.findViewById(R.id.tv_username);
		tv_remainBanacle = (TextView) rootView.findViewById(R.id.tv_remainBanacle);
		tv_ljsy = (TextView) rootView.findViewById(R.id.tv_ljsy);
		tv_borrowingAmts = (TextView) rootView.findViewById(R.id.tv_borrowingAmts);

		rootView.findViewById(R.id.tv_tzgl).setOnClickListener(this);
		rootView.findViewById(R.id.tv_jkgl).setOnClickListener(this);
		rootView.findViewById(R.id.tv_jyjl).setOnClickListener(this);
		rootView.findViewById(R.id.tv_yhq).setOnClickListener(this);
		rootView.findViewById(R.id.tv_tjgl).setOnClickListener(this);
		rootView.findViewById(R.id.tv_zdtb).setOnClickListener(this);
		rootView.findViewById(R.id.tv_cz).setOnClickListener(this);
		rootView.findViewById(R.id.tv_tx).setOnClickListener(this);
		rootView.findViewById(R.id.tv_yhk).setOnClickListener(this);
		rootView.findViewById(R.id.tv_aqzx).setOnClickListener(this);
	}

	private void showInfo() {
		// Reads only Constant, so it can run before the request ends and again after the task has
		// stored new values.
		tv_username.setText(Constant.username);
		tv_remainBanacle.setText(Utils.bllyxs(Constant.remainBanacle) + "");
		tv_ljsy.setText(Utils.bllyxs(Constant.ljsy) + "");
		tv_borrowingAmts.setText(Utils.bllyxs(Constant.borrowingAmts) + "");
	}

	@Override
	public void onClick(View v) {
		// Any other view id falls through with no action.
		switch (v.getId()) {
		case R.id.daohang_more:
			startActivity(new Intent(getActivity(), MoreActivity.class));
			break;
		case R.id.tv_tzgl:// 投资管理
			startActivity(new Intent(getActivity(), PersonTouZhi.class));
			break;
		case R.id.tv_jkgl:// 借款管理
			startActivity(new Intent(getActivity(), PersonJieKuan.class));
			break;
		case R.id.tv_jyjl:// 交易记录
			startActivity(new Intent(getActivity(), PersonTransacationActivity.class));
			break;
		case R.id.tv_yhq:// 我的优惠券
			startActivity(new Intent(getActivity(), PersonCoupons.class));
			break;
		case R.id.tv_tjgl:// 推荐管理
			startActivity(new Intent(getActivity(), PersonTuiJian.class));
			break;
		case R.id.tv_zdtb:// 自动投标
			startActivity(new Intent(getActivity(), PersonAutomaticBid.class));
			break;
		case R.id.tv_cz:// 充值
			startActivity(new Intent(getActivity(), PersonChongZhiFirst.class));
			break;
		case R.id.tv_tx:// 提现
			startActivity(new Intent(getActivity(), PersonTiXian.class));
			break;
		case R.id.tv_yhk:// 银行卡
			startActivity(new Intent(getActivity(), PersonYinghangkaNoActivity.class));
			break;
		case R.id.tv_aqzx:// 安全中心
			startActivity(new Intent(getActivity(), PersonSafeCenter.class));
			break;
		}
	}

	/**
	 * Called from onCreateView and from the receiver; each call sends one request, and each reply
	 * is applied when it returns.
	 */
	private void getPerson() {
		// An AsyncTask runs once, so each refresh makes a new one.
		new Person().execute();
	}

	/**
	 * 个人信息: app/account?id= answers with the member's login data, copied into Constant the
	 * same way as at login.
	 */
	class Person extends AsyncTask<Object, Object, Object> {
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the request starts; every result, including null,
			// reaches onPostExecute, which calls gb first.
			loading.showDialog();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Runs on the task's worker thread, so the request for the member in Constant.id does
			// not hold up the screen; its text becomes the result.
			String result = NetManager.getMsg(SysConfig.getPerson(Constant.id));
			// 账户信息含个人信息，不写入日志
			Log.i("asd", "account result received");
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			// gb runs before the check below, so it is called even when the tab is already gone.
			loading.gb();
			// The tab may have been closed while the request ran.
			if (getActivity() == null) {
				return;
			}
			// A null or empty reply changes nothing: no message is shown and the old figures stay.
			if (result != null && !"".equals(result)) {
				try {
					IEntity entity = DataConvertUtil.jsonToBean(result.toString().trim(),
							IEntity.class);
					// Only the flags success and error have any effect; any other flag leaves the
					// screen as it was.
					String flag = entity.getFlag();
					if ("success".equals(flag)) {
						LoginBean login = entity.getLogin();
						Constant.username = login.getUsername();
						Constant.name = login.getName();
						Constant.avatar = login.getAvatar();
						Constant.idNO = login.getIdNO();
						Constant.logoPath = login.getLogoPath();
						// Payment fee type, fee and recharge rate keep their old values when the
						// reply leaves them null, while the other fields are copied as they come,
						// nulls included.
						if (login.getPaymentFeeType() != null) {
							Constant.tixian_type = login.getPaymentFeeType().name();
						}
						if (login.getFee() != null) {
							Constant.fee = login.getFee();
						}
						// The three figures shown on this tab pass through Utils.bllyxs before
						// they are stored, and showInfo applies that same call again.
						Constant.ljsy = Utils.bllyxs(login.getLjsy());
						Constant.remainBanacle = Utils.bllyxs(login.getRemainBanacle());
						if (login.getRechargeFeeRate() != null) {
							Constant.rechargeFeeRate = login.getRechargeFeeRate();
						}
						Constant.borrowingAmts = Utils.bllyxs(login.getBorrowingAmts());
						Constant.isRiskAssessment = login.isRiskAssessment();
						Constant.isDepositoryRegisted = login.isDepositoryRegisted();
						Constant.isbdbankCard = login.isbdbankCard();
						Constant.mobile = login.getMobile();
						Constant.isEmail = login.isMail();
						Constant.isIdentif = login.isIdentify();
						Constant.isMobile = login.isBdsj();
						Constant.userType = login.getUserType();
						Constant.youxiang = login.getEmail();
						Constant.esigned = login.isEsigned();
						Constant.eSignAccount = login.geteSignAccount();
						Constant.eSignSealData = login.geteSignSealData();
						showInfo();
					} else if ("error".equals(flag)) {
						// The server's own message text is shown as a warning, and the figures
						// stay as they were.
						ShowToast.showTips(R.drawable.tips_warning, entity.getMessage().getCont(),
								getActivity());
					}
				} catch (Exception e) {
					// Any failure in parsing or copying, such as a missing login or message
					// object, ends here with a generic busy notice.
					ShowToast.showTips(R.drawable.tips_error, "系统繁忙,请稍后重试！！", getActivity());
				}
			}
		}
	}
}
