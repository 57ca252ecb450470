/*
 * Shows one listing from the new-user area, loads its details, its bid records and its approval
 * timeline from the server, and places a bid from an amount and a trade password. onCreate binds
 * the views and starts Details, whose result goes into beans; setWidget renders beans, onClick
 * checks bids against it, and Upwd updates its remaining amount after a successful bid. The radio
 * buttons switch between three panels, loading bid records or the timeline each time their panel
 * is chosen. A bid goes from onClick's checks to the password dialog and then to Upwd, which posts
 * jinge and s1. A background thread and progressHandler share height, xianshi, percent and
 * progress to shrink the bar tuxin by the invested percent while the label counts up.
 */
package com.dalneto.cfjr.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.adapater.TOubitAdapter;
import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.BorrowingBean;
import com.dalneto.cfjr.bean.Enum.InvestmentMethodEnum;
import com.dalneto.cfjr.bean.Flag;
import com.dalneto.cfjr.bean.IEntity;
import com.dalneto.cfjr.bean.InvestmentRecordBean;
import com.dalneto.cfjr.bean.ProjectOpinionBean;
import com.dalneto.cfjr.net.DataConvertUtil;
import com.dalneto.cfjr.net.NetManager;
import com.dalneto.cfjr.net.SysConfig;
import com.dalneto.cfjr.utils.MDataManager;
import com.dalneto.cfjr.utils.ShowToast;
import com.dalneto.cfjr.utils.Utils;
import com.dalneto.cfjr.weigth.DialogLoading;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

/**
 * 新手专区投资详情界面
 */
public class TzlcItemNewsActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private ImageView daohang_detail_back;
	private TextView daohang_title;
	private TextView tv_xmfq, tv_fqsj, tv_fqr;
	/** 项目审批 */
	private TextView tv_xmsp, tv_spsj, tv_spr;
	/** 项目募集 */
	private TextView tv_xmmj, tv_starttime, tv_endtime;
	/** 借款理财Layout */
	private LinearLayout ll_dd1, ll_dd2, ll_dd3;
	/** 项目详情，借款理财，投标详情Layout */
	private LinearLayout il_xmxq, ll_jklc, il_tbxq;
	// 控件
	private TextView tv_annualrate;
	private TextView tv_deadline;
	private TextView tv_titles;// 标题
	private TextView tv_money;// 总金额

	/** 投资金额 */
	private EditText et_nuber;
	/** 确认投标Btn */
	private Button btn_nowBid;
	private LinearLayout ll_xisne;
	private TextView tvfangshi;// 保障方式

	/**
	 * Copied from the remaining amount in setWidget.
	 */
	private BigDecimal Remains;// 余额
	/**
	 * Set in setWidget to the investment minimum, only when the investment method is
	 * multiple_of_minimum.
	 */
	private BigDecimal money;
	// 进度
	private TextView tv_jindu;
	// 开标时间
	private TextView tv_kbsj;
	// 可投金额
	private TextView tv_ketou;
	// 最低金额
	private TextView tv_zuidi;
	// 预估
	private TextView tv_yg;
	private TextView tv_miaoshu;
	/**
	 * Null until Details succeeds, and onClick refuses every bid while it is null. Upwd lowers its
	 * remaining amount after each successful bid.
	 */
	private BorrowingBean beans;// 获取的数据
	/**
	 * Replaced by a new, empty adapter each time the bid-record tab is chosen.
	 */
	private TOubitAdapter tOubitAdapter;
	private ListView lv_toubit;
	private TextView tv_remainingtime;// 剩余时间
	private boolean isketou;
	/**
	 * dialog1 asks the user to log in or to set a trade password; dialogMailbox takes the trade
	 * password before a bid is sent.
	 */
	private Dialog dialog1, dialogMailbox;

	private MDataManager mDataManager;
	/**
	 * Details, Jkfxx and Upwd show it before their request and close it with gb when their
	 * onPostExecute runs.
	 */
	private DialogLoading loading;
	private RadioGroup radioGroup;
	private RadioButton button1;
	private RadioButton button2;
	private RadioButton button3;
	private RadioButton button4;
	private TextView tv_grade;
	private TextView tv_dd;
	private TextView tuxin;
	/**
	 * Invested share of the total, rounded as setWidget and Upwd do it, and 0 until first
	 * computed. The animation thread and progressHandler read it, and a value of 100 locks the bid
	 * controls.
	 */
	private Double percent = 0.0;
	/**
	 * The running bar animation. It is interrupted before a new one starts and in onDestroy.
	 */
	private Thread thread;
	/**
	 * Target bar height in pixels, written by the animation thread before its loop starts.
	 */
	private Double xianshi;
	/**
	 * Whole-number percentage shown on the label, raised by one on each handler step.
	 */
	int progress = 0;
	private TextView tv_mode;
	private TextView tv_money_xia;
	private TextView tv_a;
	/**
	 * Bar height in pixels and one percent of it (integer division, at least one), both taken when
	 * the animation starts.
	 */
	private int height, stepHeight;
	/**
	 * Only the login prompt value is assigned in this class. Any other value, including the
	 * initial empty string, selects the trade-password prompt.
	 */
	private String promptType = "";
	/**
	 * Trade password typed in the password dialog, sent by Upwd.
	 */
	private String s1;
	/**
	 * Holds the raw amount text while onClick checks it, then the whole-number amount that Upwd
	 * sends and records.
	 */
	private String jinge = "";

	/**
	 * Resetting progress makes the percentage label count up from 0 again the next time the
	 * progress animation runs.
	 */
	@Override
	protected void onResume() {
		progress = 0;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The interrupt makes the thread's sleep throw, and run then returns, so no more messages
		// reach progressHandler after the activity is gone.
		if (thread != null) {// 停止进度动画
			thread.interrupt();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tzlc_news_item_activity);
		mDataManager = MDataManager.getInstance();
		loading = new DialogLoading(this);
		// gb is the same call the tasks make to close the loading dialog after their work.
		loading.gb();
		init();
	}

	public void setCurPage(int position) {
	}

	/**
	 * Binds the views, shows the details panel and starts loading the listing.
	 */
	private void init() {
		daohang_title = (TextView) findViewById(R.id.daohang_title);
		daohang_detail_back = (ImageView) findViewById(R.id.daohang_detail_back);
		daohang_detail_back.setVisibility(View.VISIBLE);
		daohang_title.setText("新手专区投资详情");
		et_nuber = (EditText) findViewById(R.id.et_nuber);
		btn_nowBid = (Button) findViewById(R.id.btn_nowBid);

		ll_dd1 = (LinearLayout) findViewById(R.id.ll_dd1);
		ll_dd2 = (LinearLayout) findViewById(R.id.ll_dd2);
		ll_dd3 = (LinearLayout) findViewById(R.id.ll_dd3);

		tv_xmfq = (TextView) findViewById(R.id.tv_xmfq);
		tv_fqsj = (TextView) findViewById(R.id.tv_fqsj);
		tv_fqr = (TextView) findViewById(R.id.tv_fqr);

		tv_xmsp = (TextView) findViewById(R.id.tv_xmsp);
		tv_spsj = (TextView) findViewById(R.id.tv_spsj);
		tv_spr = (TextView) findViewById(R.id.tv_spr);

		tv_xmmj = (TextView) findViewById(R.id.tv_xmmj);
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);

		tv_annualrate = (TextView) findViewById(R.id.tv_annualrate);
		tv_deadline = (TextView) findViewById(R.id.tv_deadline);
		tv_titles = (TextView) findViewById(R.id.tv_titles);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_mode = (TextView) findViewById(R.id.tv_mode);
		tv_money_xia = (TextView) findViewById(R.id.tv_money_xia);
		tv_jindu = (TextView) findViewById(R.id.tv_jindu);
		tv_yg = (TextView) findViewById(R.id.tv_yg);
		tvfangshi = (TextView) findViewById(R.id.tvfangshi);
		tv_remainingtime = (TextView) findViewById(R.id.tv_remainingtime);
		tv_kbsj = (TextView) findViewById(R.id.tv_kbsj);
		tv_miaoshu = (TextView) findViewById(R.id.tv_miaoshu);
	

		tv_ketou = (TextView) findViewById(R.id.tv_ketou);
		tv_zuidi = (TextView) findViewById(R.id.tv_zuidi);

		tv_a = (TextView) findViewById(R.id.tv_a);
		tv_grade = (TextView) findViewById(R.id.tv_grade);
		tv_dd = (TextView) findViewById(R.id.tv_dd);
		tv_jindu = (TextView) findViewById(R.id.tv_jindu);
		// The bar that the animation shrinks. progressHandler casts its layout params to
		// FrameLayout.LayoutParams, so its parent must be a FrameLayout.
		tuxin = (TextView) findViewById(R.id.riv_zz);

		tv_jindu = (TextView) findViewById(R.id.tv_jindu);
		lv_toubit = (ListView) findViewById(R.id.lv_toubit);
		il_xmxq = (LinearLayout) findViewById(R.id.ll_xmxq);
		ll_jklc = (LinearLayout) findViewById(R.id.ll_jklc);
		il_tbxq = (LinearLayout) findViewById(R.id.ll_tbxq);
		ll_xisne = (LinearLayout) findViewById(R.id.ll_xisne);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		button1 = (RadioButton) findViewById(R.id.radio1);
		button2 = (RadioButton) findViewById(R.id.radio2);
		button3 = (RadioButton) findViewById(R.id.radio3);
		button4 = (RadioButton) findViewById(R.id.radio4);
		/**
		 * 标的详情布局监听
		 */
		radioGroup.setOnCheckedChangeListener(this);
		// The listener is registered first, so this check runs onCheckedChanged and shows the
		// details panel with the other two hidden.
		button4.setChecked(true);
		daohang_detail_back.setOnClickListener(this);
		// Details runs in the background, so for a short time after start the bid button answers
		// with the no-data tip.
		this.getDetails();
		btn_nowBid.setOnClickListener(this);
		findViewById(R.id.btn_more).setOnClickListener(this);
	}

	/**
	 * Both prompts share one layout; promptType picks the text here and, in onClick, whether the
	 * confirm button opens LoginActivity or PersonSafeCenter.
	 */
	public void showFirstEntryDialogs() {
		dialog1 = new Dialog(this, R.style.MyDialog);
		dialog1.setCancelable(false);
		View view = View.inflate(this, R.layout.dialog_load, null);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		if ("登录提示".equals(promptType)) {
			tv_title.setText("登录提示");
			tv_content.setText("是否立即登录!");
		} else {
			tv_title.setText("交易密码");
			tv_content.setText("是否立即设置!");
		}
		Button but_login = (Button) view
				.findViewById(R.id.but_logindialog_login);
		Button but_bendi = (Button) view.findViewById(R.id.but_exitdialog_login);
		but_login.setOnClickListener(this);
		but_bendi.setOnClickListener(this);
		dialog1.setContentView(view);
		dialog1.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel only closes the prompt; promptType keeps its value.
		case R.id.but_exitdialog_login:
			dialog1.dismiss();
			break;
		case R.id.but_logindialog_login:
			if ("登录提示".equals(promptType)) {
				// Constant.tianzhuan is set to 3 only on the login path, just before LoginActivity
				// opens.
				Constant.tianzhuan = 3;
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, PersonSafeCenter.class);
				startActivity(intent);
			}
			dialog1.dismiss();
			break;
		case R.id.daohang_detail_back:
			finish();
			break;
		case R.id.btn_more:
			// Opens the list without finishing this screen, so Back returns here.
			this.startActivity(new Intent(this, HomeTzlcNewsActivity.class));
			break;
		/* 立即投标 */
		case R.id.btn_nowBid:
			// A user who is not logged in gets the login prompt and none of the amount checks.
			if (!Constant.isLogin) {
				promptType = "登录提示";
				this.showFirstEntryDialogs();
			} else {
				jinge = et_nuber.getText().toString();
				if (TextUtils.isEmpty(jinge)) {
					ShowToast.showTips(R.drawable.tips_warning, "请输入金额", this);
					return;
				}
				if (beans == null) {// 详情未加载
					ShowToast.showTips(R.drawable.tips_error, "没有数据", this);
					return;
				}
				BigDecimal b2;
				// Input such as "12a" throws NumberFormatException and gets the same tip as an
				// empty field.
				try {
					b2 = new BigDecimal(jinge);
				} catch (NumberFormatException e) {
					ShowToast.showTips(R.drawable.tips_warning, "请输入金额", this);
					return;
				}
				BigDecimal h2 = beans.getInvestmentMinimum();
				// intValue drops the fraction, so "150.9" is checked and bid as 150. The remaining
				// amount on the next lines is truncated the same way.
				int a = b2.intValue();
				int b = h2.intValue();
				int multiple = beans.getMultiple();
				int shengyu = beans.getRemainAmount().intValue();
				
				// The checks run in this order: remaining amount, experience balance, minimum,
				// then step. With minimum 100, step 50, remaining 1000 and balance 500, an amount
				// of 250 passes (150 over the minimum is 3 × 50), 120 fails the step rule (20 %
				// 50) and 600 fails the balance check.
				if (a > shengyu) {
					ShowToast.showTips(R.drawable.tips_warning, "您的投资金额大于了剩余可投,剩余可投为" + shengyu, this);
					return;
				}
				// The step rule applies to the amount above the minimum, not to the whole amount.
				int ge = a - b;
				BigDecimal ty = Constant.experience;
				// When Constant.experience is null, the balance check is skipped.
				if (ty != null) {// 体验金不为空时
					int ist = ty.intValue();
					if (a > ist) {// 要投的体验金超过现有体验金
						ShowToast.showTips(R.drawable.tips_warning, "对不起，您的体验金不足!", this);
						return;
					}
				}

				if (a < b) {
					ShowToast.showTips(R.drawable.tips_warning, "投资金额必须大于等于最低投资" + ",最低投资为" + b, this);
					return;
				}
				// A step of 0 turns the step rule off and keeps the modulo from dividing by zero.
				if (multiple != 0) {
					if (ge % multiple != 0) {
						ShowToast.showTips(R.drawable.tips_warning, "请输入"
								+ multiple + "的整数倍", this);
						return;
					}
				}
				jinge = String.valueOf(a);// 按校验后的整数金额投标
				// The bid itself is sent only from the password dialog.
				this.showFirstEntryDialog();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		/* 详情 */
		case R.id.radio4:
			il_xmxq.setVisibility(View.VISIBLE);
			il_tbxq.setVisibility(View.GONE);
			ll_jklc.setVisibility(View.GONE);
			break;
		// This tab hides all three panels.
		case R.id.radio1:
			il_tbxq.setVisibility(View.GONE);
			ll_jklc.setVisibility(View.GONE);
			il_xmxq.setVisibility(View.GONE);
			break;
		/* 借款理财 */
		case R.id.radio3:
			ll_jklc.setVisibility(View.VISIBLE);
			il_tbxq.setVisibility(View.GONE);
			il_xmxq.setVisibility(View.GONE);
			getJkfxx();
			break;
		case R.id.radio2:
			il_tbxq.setVisibility(View.VISIBLE);
			ll_jklc.setVisibility(View.GONE);
			il_xmxq.setVisibility(View.GONE);
			// The list gets its new, empty adapter at once, and Toubiaos fills it when the records
			// arrive.
			tOubitAdapter = new TOubitAdapter(this);
			getToubiaos();
			lv_toubit.setAdapter(tOubitAdapter);
			break;
		}
	}

	private void getJkfxx() {
		// The catch covers only what starting the task throws on this thread. A failed request is
		// handled in the task's onPostExecute.
		try {
			new Jkfxx().execute();
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG)
					.show();
			loading.gb();
			e.printStackTrace();
		}
	}

	private void getDetails() {
		try {
			new Details().execute();
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG)
					.show();
			loading.gb();
			e.printStackTrace();
		}
	}

	/**
	 * 显示标的详情
	 * 
	 * @param mf 标的数据
	 */
	@SuppressWarnings("static-access")
	private void setWidget(BorrowingBean mf) {
		if (mf.getMoney().equals(mf.getInvestedAmount())) {
			isketou = true;
		} else {
			isketou = false;
			InvestmentMethodEnum investmentMethod = mf.getInvestmentMethod();
			if (investmentMethod == null || "".equals(investmentMethod)) {

			} else {
				if (investmentMethod.name().equals(
						"between_minimum_and_maximum")) {
					if (!"0".equals(mf.getInvestmentMaximum())) {
						String s1 = "请输入" + mf.getInvestmentMinimum() + "-"
								+ mf.getInvestmentMaximum() + "的金额";
					} else {
						double mony = 0, ab = 0;
						if (mf.getMoney() != null) {
							BigDecimal bg = new BigDecimal(mf.getMoney());
							mony = bg.setScale(0, BigDecimal.ROUND_HALF_UP)
									.doubleValue();
						}
						if (mf.getInvestedAmount() != null) {
							BigDecimal bg = mf.getInvestedAmount();
							ab = bg.setScale(0, BigDecimal.ROUND_HALF_UP)
									.doubleValue();
						}

						Double ss = mony - ab;

						String s1 = "请输入" + mf.getInvestmentMinimum() + "-"
								+ ss + "的金额";
					}
				} else if (investmentMethod.name().equals(
						"multiple_of_minimum")) {
					money = mf.getInvestmentMinimum();
				}
			}
		}
		// 是否可投
		if (mf.isIscanInvest()) {
			tv_yg.setVisibility(View.GONE);
			ll_xisne.setVisibility(View.VISIBLE);
		} else {
			tv_yg.setVisibility(View.VISIBLE);
			ll_xisne.setVisibility(View.GONE);
		}
		tvfangshi.setText(mf.getGuaranteeMethod());
		tv_annualrate.setText("" + mf.getPeriod());
		tv_titles.setText(mf.getTitle());
		Remains = mf.getRemainAmount();

		tv_ketou.setText("￥" + Utils.bllyxs(mf.getRemainAmount()));
		tv_zuidi.setText("￥" + Utils.bllyxs(mf.getInvestmentMinimum()));
		if (mf.getGrade() != null) {
			tv_a.setText(mf.getGrade().name());
		}
		// credit, guarantee, mortgage and transfering map to 信, 担, 抵 and 活. A null type shows 担,
		// and any other name leaves the text unchanged.
		String type = mf.getType() == null ? null : mf.getType().name();
		if (type != null) {
			if ("credit".equals(type)) {
				tv_grade.setText("信");
			} else if ("guarantee".equals(type)) {
				tv_grade.setText("担");
			} else if ("mortgage".equals(type)) {
				tv_grade.setText("抵");
			} else if ("transfering".equals(type)) {
				tv_grade.setText("活");
			}
		} else {
			tv_grade.setText("担");
		}
		if (Remains != null) {
			Remains.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		}

		// A unit named month shows 个月 and any other unit shows 天. A null unit leaves the text
		// unchanged.
		if (mf.getPeriodUnit() != null && !"".equals(mf.getPeriodUnit())) {
			if ("month".equals(mf.getPeriodUnit().name())) {
				tv_dd.setText("个月");
			} else {
				tv_dd.setText("天");
			}
		}

		// The total is parsed from text. If it is not numeric, the exception reaches the catch in
		// Details' onPostExecute. A total below 10000 is shown in yuan as a double, so 8500.50
		// shows as 8500.5. A larger one is shown in 万, so 50000 shows through Utils.bllyxs as 5.
		if (mf.getMoney() != null) {
			BigDecimal bg = new BigDecimal(mf.getMoney());
			double f1 = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			if (f1 < 10000) {
				tv_money_xia.setText("元");
				tv_money.setText(f1 + "");
			} else {
				tv_money_xia.setText("万");
				BigDecimal cs = new BigDecimal(mf.getMoney());
				// Dividing by 10000 always gives a terminating decimal, so the exact divide cannot
				// throw.
				cs = cs.divide(new BigDecimal(10000));
				tv_money.setText("" + Utils.bllyxs(cs));
			}
		}

		tv_deadline.setText("" + Utils.blone(mf.getAnnuaLrate()));
		tv_mode.setText(mf.getRepaymentMethod());
		/**
		 * 计算进度
		 */
		double bs = 0, ba = 0, bc = 0;
		// Progress is the invested share of the total: a total of 50000 with 12500 remaining gives
		// 75.0. A missing remaining amount counts as 0, giving 100; a missing or zero total leaves
		// percent as it was.
		if (mf.getRemainAmount() != null) {
			bc = mf.getRemainAmount().doubleValue();
		}
		if (mf.getMoney() != null) {
			ba = new BigDecimal(mf.getMoney()).doubleValue();
			bs = ba - bc;
		}

		if (ba != 0) {
			percent = (bs / ba) * 100;

			// Below 99, or at exactly 100, the value is rounded to two places, so 33.3333 gives
			// 33.33. Locale.US keeps a dot separator that parseDouble accepts. From 99 up to 100,
			// the string is cut instead: 99.996 becomes "99.99" rather than rounding to 100, which
			// would lock bidding.
			if (percent < 99 || percent == 100) {
				percent = Double.parseDouble(String.format(Locale.US, "%.2f", percent));
			} else {
				String s1 = percent.toString();
				if (s1.length() == 4) {
					s1 = s1.substring(0, 4);
				} else if (s1.length() >= 5) {
					s1 = s1.substring(0, 5);
				}
				percent = Double.parseDouble(s1);
			}
		}
		// Only exactly 100 disables the field and button and writes the full-project text into the
		// field.
		if (percent == 100) {
			btn_nowBid.setEnabled(false);
			et_nuber.setEnabled(false);
			et_nuber.setText("项目已投满");
			btn_nowBid.setBackgroundColor(this.getResources().getColor(
					R.color.xian));
		} else {
			btn_nowBid.setEnabled(true);
			et_nuber.setEnabled(true);
		}
		// At 0 no animation runs, and the bar keeps the height from its layout.
		if (percent != 0) {
			// Waiting for a layout pass gives the parent a measured height. The listener removes
			// itself, so it runs once for each setWidget call.
			ViewTreeObserver vto = tuxin.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					tuxin.getViewTreeObserver().removeGlobalOnLayoutListener(
							this);
					if (thread != null) {// 停止上一次动画
						thread.interrupt();
					}
					// The bar starts from its full height, that of the frame it fills; one step
					// is at least 1 px, so a bar under 100 px moves too.
					height = ((View) tuxin.getParent()).getHeight();
					stepHeight = Math.max(1, height / 100);
					thread = new Thread(new Runnable() {
						public void run() {
							// The target is the height left after shrinking by percent: height 300
							// and percent 75 give 75. The thread posts message 1 every 20 ms until
							// the handler has shrunk height below that target; only the handler
							// changes height.
							xianshi = (height * percent) / 100;
							xianshi = height - xianshi;
							for (; height >= xianshi;) {
								progressHandler.sendEmptyMessage(1);
								try {
									Thread.sleep(20);
								} catch (InterruptedException e) {
									return;// 新的动画开始或界面销毁
								}
							}
						}
					});
					thread.start();
				}
			});
		}
		// Both dates are formatted by Utils.stringToDate.
		tv_remainingtime.setText(Utils.stringToDate(mf.getRemainingTime()));
		tv_kbsj.setText(Utils.stringToDate(mf.getInvestmentStartDate()));
		// Each section is added only when its text is non-empty. Description sets the text, and
		// the later sections append to what is already there in this order. The borrower section
		// always appears: it uses the company intro first, then the intro, then 暂无简介.
		if (!TextUtils.isEmpty(mf.getDescription())) {
			tv_miaoshu.setText("借款描述\n" + mf.getDescription() + "\n\n");

		}
		if (!TextUtils.isEmpty(mf.getPurpose())) {
			tv_miaoshu.setText(tv_miaoshu.getText().toString() + "借款用途"
					+ "\n" + mf.getPurpose() + "\n\n");

		}
		if (!TextUtils.isEmpty(mf.getRepaymentInquiry())) {
			tv_miaoshu.setText(tv_miaoshu.getText().toString() + "还款来源"
					+ "\n" + mf.getRepaymentInquiry() + "\n\n");

		}
		if (!TextUtils.isEmpty(mf.getCreditInquiry())) {
			tv_miaoshu.setText(tv_miaoshu.getText().toString() + "信用调查"
					+ "\n" + mf.getCreditInquiry() + "\n\n");
		}
		if (!TextUtils.isEmpty(mf.getCorpIntro())) {
			tv_miaoshu.setText(tv_miaoshu.getText().toString() + "借款方简介"
					+ "\n" + mf.getCorpIntro() + "\n\n");
		} else if (!TextUtils.isEmpty(mf.getIntro())) {
			tv_miaoshu.setText(tv_miaoshu.getText().toString() + "借款方简介"
					+ "\n" + mf.getIntro() + "\n\n");
		} else {
			tv_miaoshu.setText(tv_miaoshu.getText().toString() + "借款方简介"
					+ "\n" + "暂无简介" + "\n\n");
		}
		if (!TextUtils.isEmpty(mf.getFieldInquiry())) {
			tv_miaoshu.setText(tv_miaoshu.getText().toString() + "营业状况"
					+ "\n" + mf.getFieldInquiry() + "\n\n");
		}

	}

	/**
	 * 投标记录
	 */
	private void getToubiaos() {
		// Unlike the other loads, this one shows no loading dialog, and its catch does not call
		// gb.
		try {
			new Toubiaos().execute();
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG)
					.show();
			e.printStackTrace();
		}

	}

	/**
	 * 输入交易密码
	 */
	public void showFirstEntryDialog() {
		// The dialog cannot be cancelled, so only the cancel button or a non-null Upwd result
		// closes it. A null result leaves it open for another try.
		dialogMailbox = new Dialog(this, R.style.MyDialog);
		dialogMailbox.setCancelable(false);

		final View view = View
				.inflate(this, R.layout.dlog_nuber, null);

		Button tj = (Button) view.findViewById(R.id.tj);
		Button qx = (Button) view.findViewById(R.id.qx);

		qx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialogMailbox.dismiss();
			}
		});

		tj.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unused")
			@Override
			public void onClick(View arg0) {
				// This field is found in the dialog's own view, not on the page.
				EditText nuber = (EditText) view.findViewById(R.id.et_nuber);
				s1 = nuber.getText().toString();
				// An empty password shows a tip and sends nothing.
				if (TextUtils.isEmpty(s1)) {
					ShowToast.showTips(R.drawable.tips_warning, "请输入您的交易密码",
							TzlcItemNewsActivity.this);
				} else {
					sendUpwd();
				}
			}
		});
		dialogMailbox.setContentView(view);
		dialogMailbox.show();
	}

	/**
	 * 发送交易密码
	 */
	private void sendUpwd() {
		try {
			new Upwd().execute();
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG)
					.show();
			loading.gb();
			e.printStackTrace();
		}

	}

	/**
	 * 交易密码
	 */
	class Upwd extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			loading.showDialog();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The amount sent is jinge, the whole amount the bid button checked; edits made to the
			// field after that are not sent.
			List<BasicNameValuePair> listMap = new ArrayList<BasicNameValuePair>();
			listMap.add(new BasicNameValuePair("amount", jinge));
			// Constant.idBiao selects the listing here, as it does in the other three requests.
			listMap.add(new BasicNameValuePair("memberId", Constant.id + ""));
			listMap.add(new BasicNameValuePair("password", s1));
			String result = NetManager.sendMsg(
					SysConfig.Tbid(Constant.idBiao), listMap);
			Log.i("asd", "result:" + result);
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			// A null result skips the handling and leaves the password dialog open, but the
			// loading dialog still closes below.
			if (result != null) {
				try {
					dialogMailbox.dismiss();
					String loginResult = result.toString().trim();
					// Malformed JSON or a missing message throws into the catch, which picks its
					// tip by Constant.isWifi.
					IEntity rb = DataConvertUtil.jsonToBean(loginResult,
							IEntity.class);
					String flag = rb.getFlag();
					// On success, Constant.bds and Constant.jine are set and
					// ACTION_NAME_toubiao_tiyan is broadcast before the screen updates.
					if ("success".equals(flag)) {
						Constant.bds = true;
						et_nuber.setText("");
						Constant.jine = jinge;
						Intent mIntent = new Intent(
								Constant.ACTION_NAME_toubiao_tiyan);
						sendBroadcast(mIntent);
						// progress is reset so the label counts up from 0 when the animation runs
						// again.
						progress = 0;
						BigDecimal s = new BigDecimal(jinge);
						// The remaining amount is the loaded remaining amount minus this bid; the
						// progress and later checks read it from beans.
						BigDecimal bc = beans.getRemainAmount().subtract(s);
						beans.setRemainAmount(bc);
						tv_ketou.setText("￥" + Utils.bllyxs(bc));
						// The progress uses the same rounding and full-project handling as
						// setWidget, so a change to one should go into both. For example, a total
						// of 50000 with 10000 remaining and a bid of 2500 leaves 7500, giving
						// 85.0.
						double bs = 0, ba = 0, bcz = 0;
						if (beans.getRemainAmount() != null) {
							bcz = beans.getRemainAmount().doubleValue();
						}
						if (beans.getMoney() != null) {
							ba = new BigDecimal(beans.getMoney()).doubleValue();
							bs = ba - bcz;
						}

						if (ba != 0) {
							percent = (bs / ba) * 100;

							if (percent < 99 || percent == 100) {
								percent = Double.parseDouble(String.format(Locale.US, "%.2f",
										percent));
							} else {
								String sz = percent.toString();
								if (sz.length() == 4) {
									sz = sz.substring(0, 4);
								} else if (sz.length() >= 5) {
									sz = sz.substring(0, 5);
								}
								percent = Double.parseDouble(sz);
							}
						}
						if (percent == 100) {
							btn_nowBid.setEnabled(false);
							et_nuber.setEnabled(false);
							et_nuber.setText("项目已投满");
							btn_nowBid.setBackgroundColor(getResources()
									.getColor(R.color.xian));
						} else {
							btn_nowBid.setEnabled(true);
							et_nuber.setEnabled(true);
						}
						if (percent != 0) {
							ViewTreeObserver vto = tuxin
									.getViewTreeObserver();
							vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
								@SuppressWarnings("deprecation")
								@Override
								public void onGlobalLayout() {
									tuxin.getViewTreeObserver()
											.removeGlobalOnLayoutListener(this);
									if (thread != null) {// 停止上一次动画
										thread.interrupt();
									}
									// The bar replays from the parent's full height, not from
									// where the last animation stopped.
									height = ((View) tuxin.getParent()).getHeight();
									stepHeight = Math.max(1, height / 100);
									thread = new Thread(new Runnable() {
										public void run() {
											xianshi = (height * percent) / 100;
											xianshi = height - xianshi;
											for (; height >= xianshi;) {
												progressHandler
														.sendEmptyMessage(1);
												try {
													Thread.sleep(20);
												} catch (InterruptedException e) {
													return;// 新的动画开始或界面销毁
												}
											}
										}
									});
									thread.start();
								}
							});
						}
						ShowToast.showTips(R.drawable.tips_smile, "投标成功",
								TzlcItemNewsActivity.this);
					} else if ("error".equals(flag)) {
						ShowToast.showTips(R.drawable.tips_warning, rb
								.getMessage().getCont(),
								TzlcItemNewsActivity.this);
					}
				} catch (Exception e) {
					dialogMailbox.dismiss();
					if (Constant.isWifi) {
						ShowToast.showTips(R.drawable.tips_error, "您的网络已断开",
								TzlcItemNewsActivity.this);
					} else {
						ShowToast.showTips(R.drawable.tips_error,
								"系统繁忙,请稍后重试！！！",
								TzlcItemNewsActivity.this);
					}
				}
			}
			loading.gb();
		}
	}

	/**
	 * 投标列表
	 */
	class Toubiaos extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Object doInBackground(Object... params) {
			String result = NetManager.getMsg(SysConfig
					.getInvestmentRecord(Constant.idBiao));
			Log.i("asd", "result:" + result);
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			try {
				if (result != null) {
					String loginResult = result.toString().trim();
					IEntity toubiaosComment = DataConvertUtil
							.jsonToBean(loginResult, IEntity.class);
					String flag = toubiaosComment.getFlag();
					if ("success".equals(flag)) {
						List<InvestmentRecordBean> commentBeans = toubiaosComment
								.getRecordBean();
						// A null or empty list leaves the new adapter empty.
						if (commentBeans != null && commentBeans.size() > 0) {
							tOubitAdapter.loadData(commentBeans);
						}
					} else if ("error".equals(flag)) {
						ShowToast.showTips(R.drawable.tips_warning,
								toubiaosComment.getMessage().getCont(),
								TzlcItemNewsActivity.this);
					}
				}
			} catch (Exception e) {
				if (Constant.isWifi) {
					ShowToast.showTips(R.drawable.tips_error, "您的网络已断开",
							TzlcItemNewsActivity.this);
				} else {
					ShowToast.showTips(R.drawable.tips_error,
							"系统繁忙,请稍后重试！！！",
							TzlcItemNewsActivity.this);
				}
			}
		}
	}

	/**
	 * 标的详情
	 */
	class Details extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			loading.showDialog();
		}

		@Override
		protected Object doInBackground(Object... params) {
			String result = NetManager.getMsg(SysConfig
					.getInvestmentDetails(Constant.idBiao));
			Log.i("asd", "result:" + result);
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (result != null) {
				try {
					String loginResult = result.toString().trim();
					Flag borrowingbean = DataConvertUtil.jsonToBean(
							loginResult, Flag.class);
					String flag = borrowingbean.getFlag();
					if ("success".equals(flag)) {
						// beans is assigned before setWidget runs, so bids are checked against
						// this listing from now on.
						beans = borrowingbean.getBorrowingBean();
						if (beans != null) {
							setWidget(beans);
						} else {
							ShowToast.showTips(R.drawable.tips_error, "没有数据",
									TzlcItemNewsActivity.this);
						}
					} else if ("error".equals(flag)) {
						ShowToast.showTips(R.drawable.tips_warning, borrowingbean
								.getMessage().getCont(),
								TzlcItemNewsActivity.this);
					}
				} catch (Exception e) {
					Log.i("asd", "e======" + e.getMessage());
					if (Constant.isWifi) {
						ShowToast.showTips(R.drawable.tips_error, "您的网络已断开",
								TzlcItemNewsActivity.this);
					} else {
						ShowToast.showTips(R.drawable.tips_error,
								"系统繁忙,请稍后重试！！！",
								TzlcItemNewsActivity.this);
					}
				}
			}
			loading.gb();
		}
	}

	/**
	 * 借款理财
	 */
	class Jkfxx extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			loading.showDialog();
		}

		@Override
		protected Object doInBackground(Object... params) {
			String result = NetManager.getMsg(SysConfig.getJklc(Constant.idBiao,
					Constant.id));
			Log.i("asd", "result:" + result);
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (result != null) {
				try {
					String loginResult = result.toString().trim();
					Flag borrowingbean = DataConvertUtil.jsonToBean(
							loginResult, Flag.class);
					String flag = borrowingbean.getFlag();
					if ("success".equals(flag)) {
						ProjectOpinionBean pob = borrowingbean
								.getProjectOpinionBean();
						// Each of the three rows shows only when its key field is non-empty. The
						// approval row is keyed on its operator, not on its date.
						if (!TextUtils.isEmpty(pob.getApplyOpinionDate())) {
							ll_dd1.setVisibility(View.VISIBLE);
							tv_fqsj.setText("发起时间: "
									+ Utils.getStrTime(pob
											.getApplyOpinionDate()));
							String nameString = pob.getApplyOpinionOperator();
							if (nameString != null && !"".equals(nameString)) {
								// The applicant is shown as "*" plus the last character, so a name
								// "ABC" shows as "*C".
								String n = nameString.substring(
										nameString.length() - 1,
										nameString.length());
								StringBuffer s = new StringBuffer();
								s.append("*");
								s.append(n);
								nameString = s.toString();
								tv_fqr.setText("发起人: " + nameString);
							}
						} else {
							ll_dd1.setVisibility(View.GONE);
						}

						if (!TextUtils.isEmpty(pob.getConfirmOpinionOperator())) {
							ll_dd2.setVisibility(View.VISIBLE);
							tv_spsj.setText("审批时间: "
									+ Utils.getStrTime(pob
											.getConfirmOpinionDate()));
							String sfn = pob.getConfirmOpinionOperator();
							if (sfn != null) {
								// The approver is shown as the first character plus "*", so "ABC"
								// shows as "A*".
								String n = sfn.substring(0, 1);
								StringBuffer s = new StringBuffer();
								s.append(n);
								s.append("*");
								tv_spr.setText("审批人: " + s.toString());
							}
						} else {
							ll_dd2.setVisibility(View.GONE);
						}
						if (!TextUtils.isEmpty(pob.getInvestmentStartDate())) {
							ll_dd3.setVisibility(View.VISIBLE);
							tv_starttime.setText("开始时间: "
									+ Utils.getStrTime(pob
											.getInvestmentStartDate()));
							// When the end date is null, the finish date is shown instead.
							if (pob.getInvestmentEndDate() != null) {
								tv_endtime.setText("结束时间: "
										+ Utils.getStrTime(pob
												.getInvestmentEndDate()));
							} else {
								tv_endtime
										.setText("结束时间: "
												+ Utils.getStrTime(pob
														.getInvestmentFinishDate()));
							}
						} else {
							ll_dd3.setVisibility(View.GONE);
						}
					} else if ("error".equals(flag)) {
						ShowToast.showTips(R.drawable.tips_warning, borrowingbean
								.getMessage().getCont(),
								TzlcItemNewsActivity.this);
					}
				} catch (Exception e) {
					if (Constant.isWifi) {
						ShowToast.showTips(R.drawable.tips_error, "您的网络已断开",
								TzlcItemNewsActivity.this);
					} else {
						ShowToast.showTips(R.drawable.tips_error,
								"系统繁忙,请稍后重试！！！",
								TzlcItemNewsActivity.this);
					}
				}
			}
			loading.gb();
		}
	}

	/**
	 * 进度条动画
	 */
	private Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) tuxin
						.getLayoutParams();
				// Messages queued after the bar reaches its target change nothing. Trace: height
				// 300, step 3, percent 75 gives target 75. Steps 1 to 75 show 1% to 75% and leave
				// the height at 75. Step 76 shows "75.0%" and leaves 72, which ends the thread's
				// loop.
				if (height >= xianshi) {
					progress++;
					// The last step shows percent itself.
					if (progress <= percent && height - stepHeight >= xianshi) {
						tv_jindu.setText(progress + "%");
					} else {
						tv_jindu.setText(String.valueOf(percent) + "%");
					}
					height -= stepHeight;
					linearParams.height = height;
					tuxin.setLayoutParams(linearParams);
				}
				// At 100% the target is 0 and the last step can go past it: 305 px in steps of 3
				// ends at -1, so the bar is clamped to 0; height stays below the target, which
				// ends the thread's loop.
				if (height <= xianshi && percent.doubleValue() == 100) {
					linearParams.height = 0;
					tuxin.setLayoutParams(linearParams);
				}
				break;
			}
		}
	};

}
