/*
 * Home screen fragment that shows an advert carousel, platform totals and one recommended loan
 * listing, and routes its shortcut tiles to other screens. onCreateView binds views in init, which
 * either reuses ad image URLs cached in MDataManager under "adbeans" or starts DownBackDatas to
 * fetch and cache them, then starts Details to load the listing. Details fills the totals and
 * hands the listing to setWidget, which formats amount, rate, period and funding progress; the
 * same listing decides which detail screen the invest button opens. Tiles for recharge,
 * withdrawal, financing and account check Constant.isLogin and, when not logged in, show
 * Dialog_String_Fragment, which offers the login screen.
 */
package com.dalneto.cfjr.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.AdBean;
import com.dalneto.cfjr.bean.BorrowingBean;
import com.dalneto.cfjr.bean.Enum.InvestmentMethodEnum;
import com.dalneto.cfjr.bean.Flag;
import com.dalneto.cfjr.bean.IEntity;
import com.dalneto.cfjr.bean.Message;
import com.dalneto.cfjr.net.DataConvertUtil;
import com.dalneto.cfjr.net.NetManager;
import com.dalneto.cfjr.net.SysConfig;
import com.dalneto.cfjr.utils.MDataManager;
import com.dalneto.cfjr.utils.Utils;
import com.dalneto.cfjr.weigth.MyAdGallery;
import com.dalneto.cfjr.weigth.MyPopupWindow;
import com.dalneto.cfjr.weigth.RoundProgressBar;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.FinalBitmap;

public class HomeTfzcFragment extends Fragment implements OnClickListener {
	private View mRootView;
	private RoundProgressBar jinduz;
	private Button btn_touz;

	private int currentIndex = 0;
	private int progress = 0;
	/**
	 * Funded share of the listing as a percentage; it stays 0 when the listing's money is null or
	 * zero.
	 */
	private Double progressPercent = 0d;
	private TextView tv_annualrate, tv_deadline, tv_dd, tv_money, tv_money_xia, tv_zje, tv_zque,tv_dffe,tvbenxi;
	/**
	 * Stays null until Details gets a success reply carrying a listing; the invest button reads it
	 * on every tap.
	 */
	private BorrowingBean beans;
	private boolean isbiao;
	private MyAdGallery gallery;
	private MDataManager mDataManager = MDataManager.getInstance();
	private FrameLayout fl_sd;
	private String[] adUrls;
	private ImageView daohang_more;
	private TextView daohang_title;
	private MyPopupWindow menuWindow;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_weixin, container, false);
		progress = 0;
		Constant.bw8 = true;
		btn_touz = (Button) mRootView.findViewById(R.id.btn_touz);
		// init must run before getDetails, because the task's callbacks write into the views that
		// init looks up.
		init();
		getDetails();
		btn_touz.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (beans != null) {
					// The listing id is passed to the detail screen through Constant.idBiao rather
					// than an intent extra; isbiao, taken from getIsExperience, chooses
					// TzlcItemNewsActivity over TzlcItemActivity.
					Constant.idBiao = beans.getId();
					if (isbiao) {
						Intent intent= new Intent(getActivity(),
								TzlcItemNewsActivity.class);
						startActivity(intent);
						
					} else {
						Intent intent= new Intent(getActivity(), TzlcItemActivity.class);
						startActivity(intent);
						
					}
				} else {
					// Reached when the button is tapped before Details has finished or after it
					// found no listing.
					Toast.makeText(getActivity(), "暂无推荐标", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
		return mRootView;
	}

	private void init() {
		daohang_more = (ImageView) mRootView.findViewById(R.id.daohang_more);
		daohang_title = (TextView) mRootView.findViewById(R.id.daohang_title);
		daohang_title.setText("示例平台");
		daohang_more.setVisibility(View.VISIBLE);

		FinalBitmap.create(getActivity());
		gallery = (MyAdGallery) mRootView.findViewById(R.id.adgallery);
		ovalLayout = (LinearLayout) mRootView.findViewById(R.id.ovalLayout);
		gallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
			@Override
			public void onItemClick(int curIndex) {
				Toast.makeText(getActivity(), "点击的图片下标为:" + curIndex,
						Toast.LENGTH_SHORT).show();
			}
		});
		// A non-null array comes from an earlier view of this fragment, so no request is made;
		// only the fetch path also calls gallery.startTimer after starting the gallery.
		adUrls = mDataManager.url.get("adbeans");
		if (adUrls == null) {
			getDownBackDatas();
		} else {
			gallery.start(getActivity(), adUrls, null, 3000, ovalLayout,R.drawable.dot_focused, R.drawable.dot_normal);
		}

		jinduz = (RoundProgressBar) mRootView.findViewById(R.id.jinduz);
		tv_annualrate = (TextView) mRootView.findViewById(R.id.tv_annualrate);
		tv_deadline = (TextView) mRootView.findViewById(R.id.tv_deadline);
		tv_dd = (TextView) mRootView.findViewById(R.id.tv_dd);
		tv_money = (TextView) mRootView.findViewById(R.id.tv_money);
		tv_money_xia = (TextView) mRootView.findViewById(R.id.tv_money_xia);
		tv_zje = (TextView) mRootView.findViewById(R.id.tv_zje);
		tv_zque = (TextView) mRootView.findViewById(R.id.tv_zque);
		tvbenxi = (TextView) mRootView.findViewById(R.id.tvbenxi);
		tv_dffe = (TextView) mRootView.findViewById(R.id.tv_dffe);
		fl_sd = (FrameLayout) mRootView.findViewById(R.id.fl_sd);

		mRootView.findViewById(R.id.ll_tzlc).setOnClickListener(this);
		mRootView.findViewById(R.id.ll_rzsq).setOnClickListener(this);
		mRootView.findViewById(R.id.ll_zdtb).setOnClickListener(this);
		mRootView.findViewById(R.id.ll_cz).setOnClickListener(this);
		mRootView.findViewById(R.id.ll_tx).setOnClickListener(this);
		mRootView.findViewById(R.id.ll_wdzh).setOnClickListener(this);
		daohang_more.setOnClickListener(this);

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	LinearLayout ovalLayout;

	@Override
	public void onClick(View arg0) {
		// The more icon, ll_tzlc and ll_zdtb open their screens without a login check; the other
		// four tiles require Constant.isLogin.
		switch (arg0.getId()) {

		case R.id.daohang_more:
			Intent intent = new Intent(getActivity(), MoreActivity.class);
			startActivity(intent);
			break;

		case R.id.ll_cz:
			// When not logged in, the dialog is shown instead of the recharge screen and offers a
			// route to LoginActivity.
			if (!Constant.isLogin) {
				Dialog_String_Fragment dialog= new Dialog_String_Fragment();
				 dialog.setCancelable(true);
				 dialog.show(getFragmentManager(), "String");
			} else {
				startActivity(new Intent(getActivity(), PersonChongZhiFirst.class));
			}
			break;

		case R.id.ll_zdtb:
			startActivity(new Intent(getActivity(), CalculaterActivity.class));
			break;
		case R.id.ll_tzlc:
			// Each tile restarts MainActivity with its own Constant.mainTab value (2, 3 or 4) and
			// finishes the current activity.
			Constant.mainTab = 2;
			startActivity(new Intent(getActivity(), MainActivity.class));
			getActivity().finish();
			break;
		case R.id.ll_rzsq:
			if (Constant.isLogin) {
				Constant.mainTab = 3;
				startActivity(new Intent(getActivity(), MainActivity.class));
				getActivity().finish();
			} else {
				Dialog_String_Fragment dialog= new Dialog_String_Fragment();
				 dialog.setCancelable(true);
				 dialog.show(getFragmentManager(), "String");
			}
			break;
		case R.id.ll_tx:
			if (!Constant.isLogin) {
				Dialog_String_Fragment dialog= new Dialog_String_Fragment();
				 dialog.setCancelable(true);
				 dialog.show(getFragmentManager(), "String");
			} else {
				startActivity(new Intent(getActivity(), PersonTiXian.class));
			}
			break;
		case R.id.ll_wdzh:
			if (Constant.isLogin) {
				Constant.mainTab = 4;
				startActivity(new Intent(getActivity(), MainActivity.class));
				getActivity().finish();
			} else {
				Dialog_String_Fragment dialog= new Dialog_String_Fragment();
				 dialog.setCancelable(true);
			     dialog.show(getFragmentManager(), "String");
			}

			break;
		}
	}

	private void getDetails() {
		try {
			new Details().execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Remains receives the listing's remaining amount in setWidget; money is only assigned for the
	 * multiple_of_minimum method and otherwise keeps its earlier value.
	 */
	private BigDecimal Remains;
	private BigDecimal money;
	private boolean isketou;

	private void setWidget(BorrowingBean bean) {

		// compareTo ignores scale, so a money string "5000" equals an invested amount of 5000.00;
		// when total and invested amount match, isketou is true and the investment method is not
		// examined.
		if (bean.getInvestedAmount() != null && new BigDecimal(bean.getMoney()).compareTo(bean.getInvestedAmount()) == 0) {
			isketou = true;
		} else {
			isketou = false;
			InvestmentMethodEnum method = bean.getInvestmentMethod();
			if (method != null && !"".equals(method)) {
				if (method.name().equals("between_minimum_and_maximum")) {
					if (!"0".equals(bean.getInvestmentMaximum())) {
						String s = "请输入" + bean.getInvestmentMinimum()+ "-"
								+ bean.getInvestmentMaximum() + "的金额";
					} else {
						double mony = 0;
						double ab = 0;
						if (bean.getMoney() != null) {
							BigDecimal bg = new BigDecimal(bean.getMoney());
							mony = bg.setScale(0, BigDecimal.ROUND_HALF_UP)
									.doubleValue();
						}
						if (bean.getInvestedAmount() != null) {
							BigDecimal bg = bean.getInvestedAmount();
							ab = bg.setScale(0, BigDecimal.ROUND_HALF_UP)
									.doubleValue();
						}
						Double ss = mony - ab;
						String s = "请输入" + bean.getInvestmentMinimum() + "-"
								+ ss + "的金额";
					}

				} else if (method.name().equals("multiple_of_minimum")) {
					money = bean.getInvestmentMinimum();
				}
			}
		}

		// Amounts below 10000 are shown in 元 rounded to two decimals, e.g. "8500" gives 8500.0;
		// larger ones are shown in 万元 after dividing by 10000, e.g. "25000" gives 2.5.
		if (bean.getMoney() != null) {
			BigDecimal bg = new BigDecimal(bean.getMoney());
			double f1 = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			if (f1 < 10000) {
				tv_money_xia.setText("元");
				tv_money.setText(f1 + "");
			} else {
				tv_money_xia.setText("万元");
				BigDecimal cs = new BigDecimal(bean.getMoney());
				// 10000 has only the prime factors 2 and 5, so this divide without a scale always
				// has an exact terminating result and does not throw.
				cs = cs.divide(new BigDecimal(10000));
				tv_money.setText(Utils.bllyxs(cs) + "");
			}
		
			
		}
		tv_annualrate.setText(bean.getAnnuaLrate() + "");
		Remains = bean.getRemainAmount();
		tvbenxi.setText(bean.getGuaranteeMethod());
		// Any unit other than month is shown as 天.
		if (bean.getPeriodUnit() != null && !"".equals(bean.getPeriodUnit())) {
			if ("month".equals(bean.getPeriodUnit().name())) {
				tv_dd.setText("个月");
			} else {
				tv_dd.setText("天");
			}

		}

		tv_deadline.setText(bean.getPeriod() + "");
		// bs is the funded part, total minus remaining; a null remaining amount counts as 0,
		// giving 100%. Example: money 10000 and remaining 2500 give bs 7500 and progressPercent
		// 75.0.
		double bs = 0;
		double ba = 0;
		double bc = 0;
		if (bean.getRemainAmount() != null) {
			bc = bean.getRemainAmount().doubleValue();
		}
		if (bean.getMoney() != null) {
			ba = new BigDecimal(bean.getMoney()).doubleValue();
			bs = ba - bc;
		}
		if (ba != 0) {
			progressPercent = (bs / ba) * 100;
			// Below 99, or exactly 100, the value is rounded to two decimals, e.g. 66.6666 becomes
			// 66.67.
			if (progressPercent < 99 || progressPercent == 100d) {
				progressPercent = Double.parseDouble(String.format(Locale.US, "%.2f",
						progressPercent));
			} else {
				// Near-complete values are truncated rather than rounded, so they never show 100
				String s = progressPercent.toString();
				// Example: 99.987 has text "99.987", cut to "99.98"; 99.5 has text "99.5" and is
				// kept as is.
				if (s.length() == 4) {
					s = s.substring(0, 4);
				} else if (s.length() >= 5) {
					s = s.substring(0, 5);
				}
				progressPercent = Double.parseDouble(s);
			}
		}
		jinduz.setProgress(progressPercent);
	}

	private void getDownBackDatas() {
		try {
			new DownBackDatas().execute();
		} catch (Exception e) {
			Toast.makeText(getActivity()
			, "请检查网络连接！", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	// 添加广告条信息
	class DownBackDatas extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Object doInBackground(Object... params) {

			// Returns the raw response text; parsing happens in onPostExecute on the UI thread.
			String result = NetManager.getMsg(SysConfig.getGg());
			Log.i("asd", "result:" + result);
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			// 更新重绘
			try {
				// A null result, an unparsable reply or any exception during the UI updates leaves
				// the carousel unstarted without any message.
				if (result != null) {

					String loginResult = result.toString().trim();
					IEntity entity = DataConvertUtil.jsonToBean(
							loginResult, IEntity.class);
					String flag = entity.getFlag();
					if ("success".equals(flag)) {
						List<AdBean> adBeans = entity.getAdBeans();
						// An empty or missing list caches nothing, so the next creation of the
						// view fetches again.
						if (adBeans == null || adBeans.size() == 0) {

						} else {

							adUrls = new String[adBeans.size()];
							for (int i = 0; i < adBeans.size(); i++) {
								String s = adBeans.get(i).getPath();
								// Example: a path ending "/static/upload/a.jpg" becomes the fixed
								// host plus "/upload/a.jpg"; paths without "/upload" are used
								// unchanged.
								if (s.indexOf("/upload") != -1) {
									String zz =  s.substring(s.indexOf("/upload"), s.length());
									s = "https://www.app.example" + zz;
								}
								adUrls[i] = s;

							}
							// Caching here lets later calls to init start the gallery straight
							// from MDataManager.
							mDataManager.url.put("adbeans", adUrls);
							gallery.start(getActivity(), adUrls, null, 3000,
									ovalLayout, R.drawable.dot_focused,
									R.drawable.dot_normal);
							gallery.startTimer();
						}
					} else if ("error".equals(flag)) {
						Message message = entity.getMessage();
						Toast.makeText(getActivity(), message.getCont(),
								Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception e) {

			}
		}
	}

	class Details extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Object doInBackground(Object... params) {

			String result = NetManager
					.getMsg(SysConfig.getURL("app/investment/new"));
			Log.i("asd", "result:" + result);
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (result != null && !"".equals(result)) {
				try {
					String loginResult = result.toString().trim();
					Flag reply = DataConvertUtil.jsonToBean(
							loginResult, Flag.class);
					// The hotline and the two totals are set before the flag is checked, so they
					// appear on error replies too; any exception, such as a null reply, abandons
					// the remaining updates silently.
					Constant.serviceHotline = reply.getServiceHotline();
					tv_zje.setText(Utils.bllyxs(reply.getDealAmount())
							+ "");
					tv_zque.setText(Utils.bllyxs(reply
							.getEarnInterest()) + "");
					String flag = reply.getFlag();
					if ("success".equals(flag)) {
						beans = reply.getBorrowingBean();
						if (beans != null) {
							btn_touz.setEnabled(true);
							btn_touz.setText("立即投资");

							// isbiao is read later by the invest button to choose the detail
							// screen.
							isbiao = beans.getIsExperience();

							setWidget(beans);

						} else {
							// A success reply without a listing and an error reply both leave the
							// button disabled with the same text and colour.
							btn_touz.setEnabled(false);
							btn_touz.setText("暂无推荐标");
							btn_touz.setBackgroundColor(getResources().getColor(
									R.color.xian));
						}
					} else if ("error".equals(flag)) {
						btn_touz.setEnabled(false);
						btn_touz.setText("暂无推荐标");
						btn_touz.setBackgroundColor(getResources().getColor(
								R.color.xian));
					}

				} catch (Exception e) {

				}
			}

		}
	}

	@SuppressLint("ValidFragment")
	public static class Dialog_String_Fragment extends DialogFragment{
		
		private final String TAG = this.getClass().getSimpleName();
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
		    LayoutInflater inflater = getActivity().getLayoutInflater();
		    // Uses the MyDialog style; a touch outside the content cancels it.
		    Dialog builder=new Dialog(getActivity(),R.style.MyDialog);
			final View v = inflater.inflate(
					R.layout.fragment_dialog_string,
					(ViewGroup) getActivity()
							.findViewById(R.id.dialog_string));
			builder.setCanceledOnTouchOutside(true);
			builder.setContentView(v);
			
			v.findViewById(R.id.btn_quxiao).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Cancel only dismisses; the go button starts LoginActivity first and
							// then dismisses.
							close(false);
						}
					});
			v.findViewById(R.id.btn_qianwang).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent3 = new Intent();
							intent3.setClass(getActivity(),
									LoginActivity.class);
							getActivity().startActivity(intent3);
							close(true);
						}
					});

			return builder;
		}
		
		/**
		 * Dismisses the dialog for both buttons; isupdate only tells which one was pressed.
		 */
		private void close(boolean isupdate) {

			Bundle bundle = new Bundle();
			bundle.putBoolean("result", isupdate);
				dismiss();
			
		}
	}
}
