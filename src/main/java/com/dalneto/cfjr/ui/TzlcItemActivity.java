/*
 * Shows the details of one investment project, chosen by Constant.idBiao, and lets the user bid on
 * it. Each onResume starts a Details task that fetches and parses the project into beans, fills
 * the repayment-plan list and calls setWidget to fill the header, description and funding
 * progress. A radio group switches among five panels, and two of them fetch their own data
 * (Toubiaos, Jkfxx) each time they are selected. The bid button checks account flags in Constant,
 * shows a prompt dialog keyed by promptType when one fails, and otherwise validates the amount
 * against beans before opening Yzm. The progress bar is animated by a background thread posting
 * messages to progressHandler, which shrinks tuxin through the shared fields height, xianshi,
 * percent, progress and stepHeight.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.adapater.DateAdapter;
import com.dalneto.cfjr.adapater.TOubitAdapter;
import com.dalneto.cfjr.adapater.TzlcHkjhAdapter;
import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.BorrowingBean;
import com.dalneto.cfjr.bean.Enum.InvestmentMethodEnum;
import com.dalneto.cfjr.bean.Flag;
import com.dalneto.cfjr.bean.IEntity;
import com.dalneto.cfjr.bean.InvestmentRecordBean;
import com.dalneto.cfjr.bean.ProjectOpinionBean;
import com.dalneto.cfjr.bean.RepaymentPlanBean;
import com.dalneto.cfjr.net.DataConvertUtil;
import com.dalneto.cfjr.net.NetManager;
import com.dalneto.cfjr.net.SysConfig;
import com.dalneto.cfjr.utils.MDataManager;
import com.dalneto.cfjr.utils.ShowToast;
import com.dalneto.cfjr.utils.Utils;
import com.dalneto.cfjr.weigth.DialogLoading;
import com.dalneto.cfjr.weigth.ScrollLayout;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

/***
 * 投资理财
 */
public class TzlcItemActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Pixels per one percent of the progress bar's height, at least one. It is set once the bar
	 * has been laid out.
	 */
	private int stepHeight;// 每百分之一的占有比例
	/**
	 * Counter shown in the percent label, advanced by one per handler step; onResume resets it so
	 * each reload counts up from zero again.
	 */
	int progress = 0;

	private LinearLayout ll_fanli;// 返利
	private TextView tv_fanli;// 返利
	private TextView tv_deadline;// 年化收益
	private LinearLayout ll_dd1, ll_dd2, ll_dd3;// 发起，审批，开标 条
	private TextView tv_xmfq, tv_fqsj, tv_fqr;// 发起 内容
	private TextView tv_xmsp, tv_spsj, tv_spr;// 审批 内容
	private TextView tv_xmmj, tv_yg, tv_starttime, tv_endtime;// 开标 内容
	private LinearLayout ll_xins;// 流程图

	/**
	 * Must be set before showFirstEntryDialogs, because both the dialog text and the target chosen
	 * in onClick read it.
	 */
	private String promptType = "";// 提示框类型
	private ScrollLayout curPage;
	private TextView danban;
	private ImageView daohang_detail_back;// 返回
	private TextView daohang_title;// 标题

	private EditText et_nuber;// 输入金额
	private Button btn_nowBid;// 立即投标
	/**
	 * Raw text from et_nuber, read when the bid button is pressed.
	 */
	private String jinge = "";// 输入的金额
	private TextView tv_annualrate, tv_titles, tv_money, tv_money_xia, tv_mode;// 年化利率,标题,借款金额,月/天
	private TextView tv_grade;// 等级
	private TextView tv_remainingtime, tv_kbsj, tv_zuidi, tv_ketou;// 剩余时间
	private RadioButton button1,button2,button3,button4,button5;// 切换按钮条
	private TextView tv_a, tuxin, tv_miaoshu;// 等级,图像,简介
	private String s1;
	private RadioGroup radioGroup;// 切换条
	private LinearLayout il_xmxq, il_hkjh, il_tbxq;// 以下为切换条布局
	private ListView lv_hkjh;// 还款计划适配
	private TzlcHkjhAdapter hkadAdapter;// 还款计划适配器
	private TOubitAdapter tOubitAdapter;// 投标适配器
	private List<RepaymentPlanBean> repaymentPlans;// 还款计划
	/**
	 * Current animation thread; it is interrupted before a new one starts and in onDestroy, and
	 * its loop ends on interruption.
	 */
	private Thread thread;
	/**
	 * Funded percentage from setWidget, from 0 to 100, cut to two decimals; it keeps its previous
	 * value when the total amount is missing or zero.
	 */
	private Double percent = 0.0;
	/**
	 * Current bar height in pixels; it starts at the parent's height and progressHandler lowers it
	 * by stepHeight per message.
	 */
	private int height;
	/**
	 * Flat index into Constant.url of the tapped image, -1 until an image is tapped.
	 */
	private int gridID = -1;
	private TextView tv_touzhi_no, tv_dd;
	private LinearLayout ll_jklc;
	private ListView lv_toubit;
	private DialogLoading loading;// 对话框
	/**
	 * Project type name copied from the bean's type in setWidget; it stays as before for a null or
	 * unlisted type.
	 */
	private String leixing = "guarantee";
	private MDataManager mDataManager;

	private int PageCurrent;// 当前第X页
	/**
	 * A float, so the division in setGrid is not integer division: 7 images / 3f = 2.33, and ceil
	 * gives 3 pages.
	 */
	private static final float PAGE_SIZE = DateAdapter.SIZE;
	private int PageCount;// 一共多少页
	/**
	 * Last grid built; non-null means grids already exist and must be removed before rebuilding.
	 */
	private GridView gridView;
	/**
	 * Rebuilt on each showFirstEntryDialogs call; the two dialog buttons dismiss it in onClick.
	 */
	private Dialog dialog1;
	private TextView tv_jindu;
	/**
	 * Set to the investment minimum when the method is multiple_of_minimum.
	 */
	private BigDecimal money;
	private BigDecimal Remains;
	/**
	 * Target bar height in pixels, the part left after the funded share is removed: height 300 and
	 * percent 40 give 300 - 120 = 180.
	 */
	private Double xianshi;
	/**
	 * Loaded project, null until a Details task succeeds; the bid button and setGrid both check it
	 * before using it.
	 */
	private BorrowingBean beans;

	/**
	 * Details are refetched on every resume, so values are current after returning from bidding,
	 * login or another screen.
	 */
	@Override
	protected void onResume() {
		progress = 0;
		getDetails();
		// escrow is set to 12 in onClick just before the risk assessment page opens, so coming
		// back from it as a logged-in user sends this broadcast.
		if (Constant.isLogin && Constant.escrow == 12) {
			sendBroadcast(new Intent("com.my.info"));
		}

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Interrupting ends the thread's sleep loop, so no more messages reach progressHandler
		// after the activity is gone.
		if (thread != null) {// 停止进度动画
			thread.interrupt();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tzlc_item_activity);
		mDataManager = MDataManager.getInstance();
		loading = new DialogLoading(this);
		loading.gb();
		init();
		// The ScrollLayout reports each page change to setCurPage.
		curPage.setPageListener(new ScrollLayout.PageListener() {

			@Override
			public void page(int page) {

				setCurPage(page);

			}
		});
	}

	public void setCurPage(int page) {
	}

	/**
	 * Binds every view once; onCheckedChanged, setWidget and the tasks all rely on these fields
	 * being set.
	 */
	private void init() {

		daohang_title = (TextView) findViewById(R.id.daohang_title);
		daohang_detail_back = (ImageView) findViewById(R.id.daohang_detail_back);
		daohang_detail_back.setVisibility(View.VISIBLE);
		daohang_title.setText("投资详情");
		curPage = (ScrollLayout) findViewById(R.id.scr);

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
		tv_yg = (TextView) findViewById(R.id.tv_yg);
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);
		ll_xins = (LinearLayout) findViewById(R.id.ll_xins);
		ll_fanli = (LinearLayout) findViewById(R.id.ll_fanli);
		tv_touzhi_no = (TextView) findViewById(R.id.tv_touzhi_no);

		tv_annualrate = (TextView) findViewById(R.id.tv_annualrate);
		danban = (TextView) findViewById(R.id.danban);
		tv_deadline = (TextView) findViewById(R.id.tv_deadline);
		tv_fanli = (TextView) findViewById(R.id.tv_fanli);
		tv_titles = (TextView) findViewById(R.id.tv_titles);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_mode = (TextView) findViewById(R.id.tv_mode);
		tv_money_xia = (TextView) findViewById(R.id.tv_money_xia);
		tv_jindu = (TextView) findViewById(R.id.tv_jindu);
		tv_remainingtime = (TextView) findViewById(R.id.tv_remainingtime);
		tv_kbsj = (TextView) findViewById(R.id.tv_kbsj);
		tv_miaoshu = (TextView) findViewById(R.id.tv_miaoshu);
		tv_ketou = (TextView) findViewById(R.id.tv_ketou);
		tv_zuidi = (TextView) findViewById(R.id.tv_zuidi);
		tv_a = (TextView) findViewById(R.id.tv_a);
		tv_grade = (TextView) findViewById(R.id.tv_grade);
		tv_dd = (TextView) findViewById(R.id.tv_dd);
		tuxin = (TextView) findViewById(R.id.riv_zz);
		lv_hkjh = (ListView) findViewById(R.id.lv_hkjh);
		lv_toubit = (ListView) findViewById(R.id.lv_toubit);
		il_xmxq = (LinearLayout) findViewById(R.id.ll_xmxq);
		il_hkjh = (LinearLayout) findViewById(R.id.ll_hkjh);
		il_tbxq = (LinearLayout) findViewById(R.id.ll_tbxq);
		ll_jklc = (LinearLayout) findViewById(R.id.ll_jklc);
		ll_xisne = (LinearLayout) findViewById(R.id.ll_xisne);

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		button1 = (RadioButton) findViewById(R.id.radio1);
		button2 = (RadioButton) findViewById(R.id.radio2);
		button3 = (RadioButton) findViewById(R.id.radio3);
		button5 = (RadioButton) findViewById(R.id.radio5);
		button4 = (RadioButton) findViewById(R.id.radio4);
		// The listener is attached before button4 is checked, so the check itself runs
		// onCheckedChanged and opens the project-detail panel on start.
		radioGroup.setOnCheckedChangeListener(this);
		button4.setChecked(true);

		daohang_detail_back.setOnClickListener(this);
		hkadAdapter = new TzlcHkjhAdapter(this);
		lv_hkjh.setAdapter(hkadAdapter);
		btn_nowBid.setOnClickListener(this);

	}

	/**
	 * 创建登录提示框
	 */
	public void showFirstEntryDialogs() {
		// Builds a fresh dialog each time, with its message chosen by promptType; an unlisted
		// promptType leaves the layout's own text. Both buttons are routed to this activity's
		// onClick.
		dialog1 = new Dialog(this, R.style.MyDialog);
		// The user has to choose one of the two buttons; the back key does not close this dialog.
		dialog1.setCancelable(false);

		View view = View.inflate(this, R.layout.dialog_load, null);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		if ("登录提示".equals(promptType)) {
			tv_content.setText("是否立即登录!");
		} else if ("绑卡提示".equals(promptType)) {
			tv_content.setText("是否立即绑卡!");
		} else if ("开户提示".equals(promptType)) {
			tv_content.setText("是否立即开户!");
		} else if ("风险评估提示".equals(promptType)) {
			tv_content.setText("是否立即进行风险测评!");
		} else if ("电子签章".equals(promptType)) {
			tv_content.setText("是否立即电子签章!");
		}
		Button but_login = (Button) view.findViewById(R.id.but_logindialog_login);
		Button but_bendi = (Button) view.findViewById(R.id.but_exitdialog_login);
		but_login.setOnClickListener(this);
		but_bendi.setOnClickListener(this);
		dialog1.setContentView(view);
		dialog1.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_exitdialog_login: {// 稍候
			// The later button only closes the dialog; promptType keeps its value.
			dialog1.dismiss();
		}
			break;
		case R.id.but_logindialog_login: {// 确定
			// Opens the screen matching promptType; the account-opening and e-sign prompts and any
			// other value all go to PersonSafeCenter.
			if ("登录提示".equals(promptType)) {
				startActivity(new Intent(this, LoginActivity.class));
			} else if ("绑卡提示".equals(promptType)) {
				startActivity(new Intent(this, PersonYinghangkaNoActivity.class));
			} else if ("开户提示".equals(promptType)) {
				startActivity(new Intent(this, PersonSafeCenter.class));
			} else if ("风险评估提示".equals(promptType)) {
				// Marks that risk assessment was started, which onResume checks to send its
				// broadcast on return.
				Constant.escrow = 12;
				// The page title and the address with the member id are set on WebPageActivity's
				// static fields before it is started.
				WebPageActivity.title = "风险测评";
				WebPageActivity.path = "https://www.lender.example/app/account/risk_assessment_test?memberId="
						+ Constant.id;
				startActivity(new Intent(this, WebPageActivity.class));
			} else if ("电子签章".equals(promptType)) {
				startActivity(new Intent(this, PersonSafeCenter.class));
			} else {
				startActivity(new Intent(this, PersonSafeCenter.class));
			}
			dialog1.dismiss();
		}
			break;
		case R.id.daohang_detail_back:// 返回按钮
			finish();
			break;
		case R.id.btn_nowBid:// 立即投标

			// The checks run in a fixed order (login, bank card, risk assessment, e-sign), and the
			// first one that fails sets promptType and shows its dialog; the loop body runs once.
			do {
				if (Constant.isLogin) {// 是否登陆
					if (Constant.isbdbankCard) {// 是否绑定银行卡
						if (Constant.isRiskAssessment) {// 风险测评
							if (Constant.esigned) {// 电子签章
								jinge = et_nuber.getText().toString();
								if (TextUtils.isEmpty(jinge)) {
									ShowToast.showTips(R.drawable.tips_warning,
											"请输入金额", this);
								} else if (beans == null) {// 详情未加载
									ShowToast.showTips(R.drawable.tips_error, "没有数据",
											this);
								} else {
									BigDecimal b2;
									// Text that is not a number, such as "abc", gets the same
									// prompt as empty input.
									try {
										b2 = new BigDecimal(jinge);// 投资
									} catch (NumberFormatException e) {
										ShowToast.showTips(R.drawable.tips_warning,
												"请输入金额", this);
										return;
									}
									BigDecimal zuidi = beans
											.getInvestmentMinimum();// 最低
									// intValue drops fractions, so 150.9 is checked as 150, and
									// the minimum and remaining amounts are truncated the same
									// way.
									int a = b2.intValue();
									int b = zuidi.intValue();
									int jiage = beans.getMultiple();// 加价
									int shengyu = beans.getRemainAmount()
											.intValue();// 剩余
									// When less than the minimum remains, only the exact remainder
									// is accepted: minimum 100 and remaining 60 accept only 60.
									if (shengyu < b) {// 最低投资大于剩余可投
										if (a != shengyu) {
											ShowToast
													.showTips(
															R.drawable.tips_warning,
															"投资金额必须为"
																	+ shengyu,
															this);
											return;
										}
									} else {
										// Otherwise the amount must be at least the minimum, at
										// most the remainder, and exceed the minimum by a multiple
										// of jiage. With minimum 100, jiage 50 and remaining 1000,
										// 250 passes (150 over) and 220 fails (120 % 50 = 20).
										if (a < b) {
											ShowToast.showTips(
													R.drawable.tips_warning,
													"投资金额必须大于等于最低投资,最低投资为"
															+ b, this);
											return;
										}
										int ge = a - b;
										if (a > shengyu) {
											ShowToast.showTips(
													R.drawable.tips_warning,
													"您的投资金额大于了剩余可投,剩余可投为"
															+ shengyu, this);
											return;
										} else {
											// A jiage of 0 skips the step check, which also avoids
											// a modulo by zero.
											if (jiage != 0) {
												if (ge % jiage != 0) {
													ShowToast.showTips(
															R.drawable.tips_warning,
															b + "元起投，加价幅度必须为"
																	+ jiage
																	+ "的整数倍",
															this);
													return;
												}
											}
										}
									}
									// The checked whole amount is passed on.
									Constant.jinge = String.valueOf(a);

									// Constant.jinge is set before Yzm starts, so that screen gets
									// the checked amount.
									startActivity(new Intent(this,
											Yzm.class));
								}
							} else {
								promptType = "电子签章";
								showFirstEntryDialogs();
							}

						} else {
							promptType = "风险评估提示";
							showFirstEntryDialogs();

						}
					} else {
						promptType = "绑卡提示";
						showFirstEntryDialogs();

					}
				} else {
					promptType = "登录提示";
					showFirstEntryDialogs();
				}
			} while (false);

			
			break;

		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each case shows one of the five panels and hides the other four; the image, record and
		// process panels also load their content on each selection.
		switch (checkedId) {
		case R.id.radio4:

			il_xmxq.setVisibility(View.VISIBLE);
			curPage.setVisibility(View.GONE);
			il_tbxq.setVisibility(View.GONE);
			il_hkjh.setVisibility(View.GONE);
			ll_jklc.setVisibility(View.GONE);
			break;

		case R.id.radio1:// 资料图片

			curPage.setVisibility(View.VISIBLE);
			il_tbxq.setVisibility(View.GONE);
			il_hkjh.setVisibility(View.GONE);
			il_xmxq.setVisibility(View.GONE);
			ll_jklc.setVisibility(View.GONE);
			setGrid();
			break;
		case R.id.radio3:// 还款计划
			il_hkjh.setVisibility(View.VISIBLE);
			curPage.setVisibility(View.GONE);
			il_tbxq.setVisibility(View.GONE);
			il_xmxq.setVisibility(View.GONE);
			ll_jklc.setVisibility(View.GONE);
			break;

		case R.id.radio2:// 投标详情
			il_tbxq.setVisibility(View.VISIBLE);
			curPage.setVisibility(View.GONE);
			il_hkjh.setVisibility(View.GONE);
			il_xmxq.setVisibility(View.GONE);
			ll_jklc.setVisibility(View.GONE);
			// A new adapter is made on each selection. Toubiaos fills it in onPostExecute, which
			// runs on the main thread after this method returns, so it is attached by then.
			tOubitAdapter = new TOubitAdapter(this);
			getToubiaos();
			lv_toubit.setAdapter(tOubitAdapter);
			break;
		case R.id.radio5:// 借款流程
			ll_jklc.setVisibility(View.VISIBLE);
			curPage.setVisibility(View.GONE);
			il_tbxq.setVisibility(View.GONE);
			il_xmxq.setVisibility(View.GONE);
			il_hkjh.setVisibility(View.GONE);
			getJkfxx();
			break;

		default:
			break;
		}
	}

	// 按每页3张生成资料图片网格
	private void setGrid() {
		// Pages come from Constant.url, which Details sets only on success, so a null beans stops
		// here first.
		if (beans == null) {// 详情未加载
			ShowToast.showTips(R.drawable.tips_error, "没有数据", this);
			return;
		}
		// Page count is rounded up, so a partly filled last page still gets a grid.
		PageCount = (int) Math.ceil(Constant.url.size() / PAGE_SIZE);
		// Old pages are removed so that selecting the tab again does not add duplicate grids.
		if (gridView != null) {// 清空内容，重新绑定
			curPage.removeAllViews();
		}
		for (int i = 0; i < PageCount; i++) {
			gridView = new GridView(this);
			// Each grid gets the whole list plus its page index i, and DateAdapter picks that
			// page's items.
			gridView.setAdapter(new DateAdapter(this, Constant.url, i));

			gridView.setNumColumns(3);
			gridView.setHorizontalSpacing(8);
			gridView.setVerticalSpacing(8);

			gridView.setOnItemClickListener(gridListener);
			curPage.addView(gridView);
		}
	}

	/**** 资料图片点击事件 ******/
	public AdapterView.OnItemClickListener gridListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The current page from the ScrollLayout gives the page part of the flat index.
			PageCurrent = curPage.getCurScreen();
			// Three items per page, as DateAdapter shows them. Position 2 on page 1 gives index 5
			// in Constant.url.
			gridID = PageCurrent * DateAdapter.SIZE + arg2;
			Constant.gridID = gridID;
			Log.i("ScrGriActivity", "gridID:" + gridID);
			startActivity(new Intent(TzlcItemActivity.this,
					Rl_details_diji_image.class));
		}

	};
	/**
	 * Container shown when the bean allows investing, swapped with tv_yg in setWidget.
	 */
	private LinearLayout ll_xisne;

	/**
	 * The catch covers only exceptions thrown while starting the task; response errors are handled
	 * in Details.onPostExecute.
	 */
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
	 * Fills every project view from the bean, computes percent and, when it is non-zero, starts
	 * the bar animation after the next layout.
	 */
	private void setWidget(final BorrowingBean bean) {

		if (bean.getMoney().equals(bean.getInvestedAmount())) {
			isketou = true;
		} else {
			isketou = false;
			InvestmentMethodEnum method = bean.getInvestmentMethod();
			if (method != null && !"".equals(method)) {
				if (method.name().equals("between_minimum_and_maximum")) {// 区间金额
					if (!"0".equals(bean.getInvestmentMaximum())) {
						String s1 = "请输入" + bean.getInvestmentMinimum() + "-"
								+ bean.getInvestmentMaximum() + "的金额";
					} else {
						// Both amounts are rounded to whole units before subtracting: money
						// 10000.6 and invested 2500.4 give 10001 - 2500 = 7501.0.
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
						String s1 = "请输入" + bean.getInvestmentMinimum() + "-" + ss
								+ "的金额";

					}
				} else if (method.name().equals("multiple_of_minimum")) {// 按最低金额倍数
					money = bean.getInvestmentMinimum();
				}
			}
		}

		// Copies the bean's investment-password flag into Constant for later screens.
		Constant.isinvestmentPassword = bean.isIsinvestmentPassword();
		// The bean's can-invest flag decides whether ll_xisne or tv_yg is shown.
		if (bean.isIscanInvest()) {
			tv_yg.setVisibility(View.GONE);
			ll_xisne.setVisibility(View.VISIBLE);
		} else {
			tv_yg.setVisibility(View.VISIBLE);
			ll_xisne.setVisibility(View.GONE);
		}
		// This view shows the period, not a rate.
		tv_annualrate.setText("" + bean.getPeriod());
		danban.setText(bean.getGuaranteeMethod());
		tv_titles.setText(bean.getTitle());
		Remains = bean.getRemainAmount();
		tv_ketou.setText("￥" + Utils.bllyxs(bean.getRemainAmount()));
		tv_zuidi.setText("￥" + Utils.bllyxs(bean.getInvestmentMinimum()));
		if (bean.getGrade() != null) {
			tv_a.setText(bean.getGrade().name());
		}
		// The type sets the badge letter and whether button3 or button5 is visible; transfering
		// also renames three tabs. A null type shows "-", and an unlisted name leaves badge and
		// tabs as they were.
		if (bean.getType() != null) {
			String type = bean.getType().name();
			if ("credit".equals(type)) {
				leixing = "credit";
				tv_grade.setText("信");
				button3.setVisibility(View.GONE);
				button5.setVisibility(View.VISIBLE);
			} else if ("guarantee".equals(type)) {
				leixing = "guarantee";
				button3.setVisibility(View.GONE);
				button5.setVisibility(View.VISIBLE);
				tv_grade.setText("担");
			} else if ("mortgage".equals(type)) {
				button3.setVisibility(View.GONE);
				button5.setVisibility(View.VISIBLE);
				leixing = "mortgage";
				tv_grade.setText("抵");
			} else if ("transfering".equals(type)) {
				button4.setText("项目介绍");
				button2.setText("投资信息");
				button1.setText("项目资质");
				button3.setVisibility(View.VISIBLE);
				button5.setVisibility(View.GONE);
				leixing = "transfering";
				tv_grade.setText("转");
			}
		} else {
			tv_grade.setText("-");
		}
		// The rebate row shows only when a rebate rate exists; the annual rate is shown in both
		// branches.
		if (bean.getInvestmentRebateRate() != null) {
			ll_fanli.setVisibility(View.VISIBLE);
			tv_deadline.setText("" + Utils.blone(bean.getAnnuaLrate()));
			tv_fanli.setText("" + Utils.blone(bean.getInvestmentRebateRate()));

		} else {
			ll_fanli.setVisibility(View.GONE);
			tv_deadline.setText("" + Utils.blone(bean.getAnnuaLrate()));
		}

		if (Remains != null) {
			Remains.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		}

		// A unit named month gives the month label, and any other non-null unit gives days; null
		// leaves the label as it was.
		if (bean.getPeriodUnit() != null && !"".equals(bean.getPeriodUnit())) {
			if ("month".equals(bean.getPeriodUnit().name())) {
				tv_dd.setText("个月");
			} else {
				tv_dd.setText("天");
			}
		}

		// Below 10000 the amount is shown in yuan to two decimals; otherwise it is divided by
		// 10000 and shown with the ten-thousand unit, so 25000 shows as 2.5.
		if (bean.getMoney() != null) {
			BigDecimal bg = new BigDecimal(bean.getMoney());
			double f1 = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			if (f1 < 10000) {// 小于一万
				tv_money_xia.setText("元");
				tv_money.setText(f1 + "");
			} else {
				tv_money_xia.setText("万");
				BigDecimal cs = new BigDecimal(bean.getMoney());
				cs = cs.divide(new BigDecimal(10000));
				tv_money.setText("" + Utils.bllyxs(cs));
			}
		}
		// A null or empty repayment method shows "--".
		if (!"".equals(bean.getRepaymentMethod()) && bean.getRepaymentMethod() != null) {
			tv_mode.setText(bean.getRepaymentMethod());
		} else {
			tv_mode.setText("--");
		}

		// The invested amount is derived as total minus remaining, since only those two come from
		// the bean: total 10000 and remaining 6000 give 4000, and percent 40.
		double bs = 0;// 已投金额
		double ba = 0;// 总金额
		double bc = 0;// 剩余可投
		if (bean.getRemainAmount() != null) {
			bc = bean.getRemainAmount().doubleValue();
		}
		if (bean.getMoney() != null) {
			ba = new BigDecimal(bean.getMoney()).doubleValue();
			bs = ba - bc;
		}

		if (ba != 0) {
			percent = (bs / ba) * 100;
			// Below 99 or exactly 100 the value is rounded to two decimals. Between 99 and 100 it
			// is cut as a string instead, so 99.996 becomes 99.99 rather than rounding up to 100
			// and looking fully funded.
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
		// A fully funded project disables bidding and puts the full-project notice in the input.
		if (percent == 100) {
			btn_nowBid.setEnabled(false);
			et_nuber.setEnabled(false);
			et_nuber.setText("项目已投满");
			btn_nowBid.setBackgroundColor(getResources().getColor(R.color.xian));
		} else {
			btn_nowBid.setEnabled(true);
			et_nuber.setEnabled(true);
		}
		// The listener waits for layout so the parent's height is known, and removes itself on its
		// first call, so each setWidget starts at most one animation.
		if (percent != 0) {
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
					// The bar starts from its full height, the height of the frame it fills,
					// whatever an earlier run left it at.
					height = ((View) tuxin.getParent()).getHeight(); // 获取高度
					// Each step shrinks the bar by one hundredth of its height, so one message
					// equals one percent. For example, a height of 300 gives 3 px per step; a bar
					// under 100 px moves 1 px per step.
					stepHeight = Math.max(1, height / 100);
					// The thread reads height, which only the main thread changes; messages it
					// posts after the target is passed are ignored by the guard in
					// progressHandler.
					thread = new Thread(new Runnable() {
						@Override
						public void run() {
							xianshi = height * percent / 100;// 算出要显示的高度
							// The example: height 300 and percent 40 give a target of 180, reached
							// after 41 steps of 3 px, ending at 177.
							xianshi = height - xianshi;
							while (height >= xianshi) {
								// The background thread only posts a message every 20 ms. The
								// height changes themselves happen on the main thread in
								// progressHandler.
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

		// Remaining time and start date are formatted by Utils.stringToDate.
		tv_remainingtime.setText(Utils.stringToDate(bean.getRemainingTime()));
		tv_kbsj.setText(Utils.stringToDate(bean.getInvestmentStartDate()));
		// Sections are added in a fixed order to an emptied text, each non-empty one with a heading
		// and a blank line.
		tv_miaoshu.setText("");
		// beans is the same object Details passed in as bean, since setWidget is only called with
		// it.
		if (!TextUtils.isEmpty(beans.getDescription())) {
			tv_miaoshu.setText("项目情况\n" + beans.getDescription() + "\n\n");
		}
		if (!TextUtils.isEmpty(beans.getPurpose())) {
			tv_miaoshu.setText(tv_miaoshu.getText().toString() + "借款用途\n"
					+ beans.getPurpose() + "\n\n");
		}
		if (!TextUtils.isEmpty(beans.getRepaymentInquiry())) {
			tv_miaoshu.setText(tv_miaoshu.getText().toString() + "还款来源\n"
					+ beans.getRepaymentInquiry() + "\n\n");
		}
		if (!TextUtils.isEmpty(beans.getCreditInquiry())) {
			tv_miaoshu.setText(tv_miaoshu.getText().toString() + "信用调查\n"
					+ beans.getCreditInquiry() + "\n\n");
		}
		if (!TextUtils.isEmpty(beans.getGuaranteeCorpIntro())) {
			tv_miaoshu.setText(tv_miaoshu.getText().toString() + "保证人简介\n"
					+ beans.getGuaranteeCorpIntro() + "\n\n");
		}
		if (!TextUtils.isEmpty(beans.getGuaranteeWay())) {
			tv_miaoshu.setText(tv_miaoshu.getText().toString() + "担保方式\n"
					+ beans.getGuaranteeWay() + "\n\n");
		}
		if (!TextUtils.isEmpty(beans.getGuaranteeCollateral())) {
			tv_miaoshu.setText(tv_miaoshu.getText().toString() + "风险措施\n"
					+ beans.getGuaranteeCollateral() + "\n\n");
		}

	}

	/**
	 * Created on the main thread with the activity, so messages from the animation thread run
	 * here, where changing views is allowed.
	 */
	private Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) tuxin
						.getLayoutParams();// 取控件当前的布局参数
				// Ignores messages that arrive after the height has passed the target.
				if (height >= xianshi) {
					progress++;
					// The label counts up one percent per step but never shows more than percent
					// itself, which the last step shows.
					if (progress <= percent && height - stepHeight >= xianshi) {
						tv_jindu.setText(progress + "%");
					} else {
						tv_jindu.setText(percent + "%");
					}
					// With height 300, percent 40 and a step of 3, steps 1 to 40 show 1% to 40%,
					// and step 41 shows 40.0% and leaves height at 177.
					height = height - stepHeight;
					linearParams.height = height;// 控件的高强制设成当前高度
					tuxin.setLayoutParams(linearParams);
				}
				// At 100% the bar is set straight to zero height, so no sliver is left by the
				// integer step size; height stays below the target, which ends the thread's loop.
				if (height <= xianshi && percent == 100) {
					// 100%则高度直接置零
					linearParams.height = 0;
					tuxin.setLayoutParams(linearParams);
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Set in setWidget from comparing the bean's total amount with its invested amount.
	 */
	private boolean isketou;

	// 投资记录
	private void getToubiaos() {
		try {
			new Toubiaos().execute();
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG)
					.show();
			e.printStackTrace();
		}
	}

	// 借款流程
	private void getJkfxx() {
		try {
			new Jkfxx().execute();
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG)
					.show();
			loading.gb();
			e.printStackTrace();
		}
	}

	/*** 借款流程 **/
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
						ProjectOpinionBean bean = borrowingbean
								.getProjectOpinionBean();
						// 发起处理
						if (!TextUtils.isEmpty(bean.getApplyOpinionDate())) {
							ll_dd1.setVisibility(View.VISIBLE);
							tv_fqsj.setText("发起时间: "
									+ Utils.getStrTime(bean
											.getApplyOpinionDate()));
							String nameString = bean.getApplyOpinionOperator();
							// The initiator's name is masked to its last character: "ABC" becomes
							// "*C".
							if (nameString != null && !"".equals(nameString)) {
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
						// 审批处理
						if (!TextUtils.isEmpty(bean.getConfirmOpinionOperator())) {
							ll_dd2.setVisibility(View.VISIBLE);
							tv_spsj.setText("审批时间: "
									+ Utils.getStrTime(bean
											.getConfirmOpinionDate()));

							String sfn = bean.getConfirmOpinionOperator();
							// The approver's name is masked to its first character: "ABC" becomes
							// "A*".
							if (sfn != null) {
								String n = sfn.substring(0, 1);
								StringBuffer s = new StringBuffer();
								s.append(n);
								s.append("*");
								tv_spr.setText("审批人: " + s.toString());
							}

						} else {
							ll_dd2.setVisibility(View.GONE);
						}
						// 开标处理
						if (!TextUtils.isEmpty(bean.getInvestmentStartDate())) {
							ll_dd3.setVisibility(View.VISIBLE);
							tv_starttime.setText("开始时间: "
									+ Utils.getStrTime(bean
											.getInvestmentStartDate()));
							// When there is no end date, the finish date is shown in its place.
							if (bean.getInvestmentEndDate() != null) {
								tv_endtime.setText("结束时间: "
										+ Utils.getStrTime(bean
												.getInvestmentEndDate()));
							} else {
								tv_endtime.setText("结束时间: "
										+ Utils.getStrTime(bean
												.getInvestmentFinishDate()));
							}
						} else {
							ll_dd3.setVisibility(View.GONE);
						}
					} else if ("error".equals(flag)) {
						ShowToast.showTips(R.drawable.tips_warning, borrowingbean.getMessage().getCont(), TzlcItemActivity.this);
					}
				} catch (Exception e) {
					// A parse failure shows the network toast only when Constant.isWifi is true;
					// otherwise nothing is shown.
					if (Constant.isWifi) {// 判断网络
						ShowToast.showTips(R.drawable.tips_error, "您的网络已断开",
								TzlcItemActivity.this);
					}
				}
			}
			// This runs whether the result was null, parsed or failed.
			loading.gb();
		}
	}

	/*** 投资记录 **/
	class Toubiaos extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Object doInBackground(Object... params) {
			String result = NetManager.getMsg(SysConfig.getInvestmentRecord(
					Constant.idBiao));
			Log.i("asd", "result:" + result);
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			// On a parse failure the list keeps its current content.
			try {
				if (result != null) {
					String loginResult = result.toString().trim();
					IEntity toubiaosComment = DataConvertUtil.jsonToBean(
							loginResult, IEntity.class);
					String flag = toubiaosComment.getFlag();
					if ("success".equals(flag)) {
						List<InvestmentRecordBean> commentBeans = toubiaosComment.getRecordBean();
						// An empty or missing list leaves the adapter's current rows unchanged.
						if (commentBeans != null && commentBeans.size() > 0) {
							tOubitAdapter.loadData(commentBeans);
						}
					} else if ("error".equals(flag)) {
						ShowToast.showTips(R.drawable.tips_warning, toubiaosComment.getMessage().getCont(), TzlcItemActivity.this);
					}
				}
			} catch (Exception e) {
				if (Constant.isWifi) {// 判断网络
					ShowToast.showTips(R.drawable.tips_error, "您的网络已断开",
							TzlcItemActivity.this);
				} else {
					ShowToast.showTips(R.drawable.tips_error,
							"系统繁忙,请稍后重试！！！", TzlcItemActivity.this);
				}
			}
		}
	}

	/*** 项目详情 **/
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
						// Each successful fetch replaces beans; on any failure it keeps its
						// previous value.
						beans = borrowingbean.getBorrowingBean();
						if (beans != null) {
							// Constant.url is set from the project materials before setWidget
							// runs. The image tab reads it later in setGrid.
							Constant.url = beans.getMaterials();
							repaymentPlans = borrowingbean.getRepaymentPlans();
							// The plan list shows only when there is at least one plan; otherwise
							// the empty notice is shown.
							if (repaymentPlans != null
									&& repaymentPlans.size() > 0) {
								ll_xins.setVisibility(View.VISIBLE);
								tv_touzhi_no.setVisibility(View.GONE);
								hkadAdapter.loadData(repaymentPlans);
							} else {
								ll_xins.setVisibility(View.GONE);
								tv_touzhi_no.setVisibility(View.VISIBLE);

							}

							// setWidget runs last, after Constant.url and the plans are set.
							setWidget(beans);
						} else {
							ShowToast.showTips(R.drawable.tips_error, "没有数据",
									TzlcItemActivity.this);
						}
					} else if ("error".equals(flag)) {
						ShowToast.showTips(R.drawable.tips_warning, borrowingbean.getMessage().getCont(), TzlcItemActivity.this);
					}
				} catch (Exception e) {
					Log.i("asd", "e======" + e.getMessage());
					if (Constant.isWifi) {// 判断网络
						ShowToast.showTips(R.drawable.tips_error, "您的网络已断开",
								TzlcItemActivity.this);
					} else {
						ShowToast.showTips(R.drawable.tips_error,
								"系统繁忙,请稍后重试！！！", TzlcItemActivity.this);
					}
				}
			}
			loading.gb();
		}
	}

}
