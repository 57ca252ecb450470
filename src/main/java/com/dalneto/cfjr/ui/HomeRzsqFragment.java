/*
 * A loan application screen. The user fills in amount, period, annual rate and purpose, and picks
 * a loan type and a period unit. The type picked sets loanType, isEquity, the agreement button
 * label and a description. On submit, the form first checks the account flags in Constant, then
 * the agreement checkbox, then each input and its range. Only then does it start Commits, which
 * reads the same fields to post them off the main thread and shows the reply.
 */
package com.dalneto.cfjr.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneto.cfjr.R;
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

public class HomeRzsqFragment extends Fragment implements OnCheckedChangeListener {
	private View rootView;
	private Button btn_xieye;
	private TextView tvjieshao;
	private EditText et_amount, et_period, et_rate, et_yongtu;
	private String amount, period, rate, yongtu;
	private DialogLoading  loading;
	private ImageView daohang_more;
	private TextView daohang_title,tv_periodUnit;
	private CheckBox checkBox;
	private RadioGroup radioGroup;
	private RadioButton button1, button2, button3,button4;
	/**
	 * Index 0 is months and index 1 is days, matching periodUnitIndex; the default index 0 pairs
	 * with the default periodUnit "month".
	 */
	private String[] periodUnits = { "月", "天" };
	private int periodUnitIndex;
	private String periodUnit="month";
	/**
	 * Only the checkbox listener changes this, and that listener is attached before the box is
	 * checked in onCreateView.
	 */
	private boolean agreed = false  ;
	/**
	 * Holds "guarantee", "mortgage" or "credit". It is sent as the form's type and also picks the
	 * endpoint through SysConfig.loanController.
	 */
	private String loanType = "guarantee";
	private boolean isEquity = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate (R.layout.home_rzsq_fragment, container,
				false);
		loading = new DialogLoading (getActivity ());
		loading.gb();
		init();

		// Uses the same labels as onCheckedChanged, for whatever loanType holds after init.
		if ("guarantee".equals(loanType)) {
			btn_xieye.setText("借款暨保证合同");
		} else {
			btn_xieye.setText("债权转让及受让协议");
		}
		daohang_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity (), MoreActivity.class);
				startActivity(intent);
			}
		});
		rootView.findViewById(R.id.btn_xieye).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sets ddd's static title and path before starting it. Only guarantee has its own
				// path; mortgage and credit share the transfer path.
				ddd.title = "借款协议";
				if ("guarantee".equals(loanType)) {
					ddd.path = "https://www.lending.example/app/guarantee/agreement";
				} else {
					ddd.path = "https://www.lending.example/app/transfer/agreement";
				}
				startActivity(new Intent(getActivity (), ddd.class));
			}
		});
		rootView.findViewById(R.id.btn_loan).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Prerequisites are checked in order: identity, then bank card, then e-signature.
				// The first one missing shows a tip, opens the screen that completes it and stops
				// the submit.
				if (!Constant.isIdentif) {
					ShowToast.showTips(R.drawable.tips_warning, "请先实名认证",
							getActivity ());
					startActivity(new Intent(getActivity (), PersonSafeCenter.class));
					return;
				}
				if (!Constant.isbdbankCard) {
					ShowToast.showTips(R.drawable.tips_warning, "请先绑定银行卡",
							getActivity ());
					startActivity(new Intent(getActivity (), PersonYinghangkaNoActivity.class));
					return;
				}
				if (!Constant.esigned) {
					ShowToast.showTips(R.drawable.tips_warning, "请先电子签章",
							getActivity ());
					startActivity(new Intent(getActivity (), PersonSafeCenter.class));
					return;
				}
				if (!agreed) {
					ShowToast.showTips(R.drawable.tips_error, "请您先阅读借款协议",
							getActivity ());
				} else {
					// Copied into fields because Commits reads them later on its background
					// thread; the text is sent untrimmed.
					amount = et_amount.getText().toString();
					period = et_period.getText().toString();
					rate = et_rate.getText().toString();
					yongtu = et_yongtu.getText().toString();

					if (TextUtils.isEmpty(amount)) {
						ShowToast.showTips(R.drawable.tips_warning, "请输入借款金额",
								getActivity ());
						return;
					} else if (TextUtils.isEmpty(period)) {
						ShowToast.showTips(R.drawable.tips_warning, "请输入借款期限",
								getActivity ());
						return;
					} else if (TextUtils.isEmpty(rate)) {
						ShowToast.showTips(R.drawable.tips_warning, "请输入年利率",
								getActivity ());
						return;
					} else if (TextUtils.isEmpty(yongtu)) {
						ShowToast.showTips(R.drawable.tips_warning, "请输入借款用途",
								getActivity ());
						return;
					} else if (3000 > number(amount)
							|| number(amount) > 2000000) {
						ShowToast.showTips(R.drawable.tips_warning,
								"请输入3000-200万元的金额", getActivity ());
						return;
					} else {
						// The range depends on the unit: with months, "32" passes (1–36); with
						// days, "32" fails (1–31). Decimals such as "1.5" pass because the value
						// is parsed as a double.
						if (periodUnitIndex == 0) {
							if (1 > number(period)
									|| number(period) > 36) {
								ShowToast.showTips(R.drawable.tips_warning,
										"借款期限为1-36个月", getActivity ());
								return;
							}
						} else if (periodUnitIndex == 1) {
							if (1 > number(period)
									|| number(period) > 31) {
								ShowToast.showTips(R.drawable.tips_warning,
										"借款期限为1-31天", getActivity ());
								return;
							}
						}

						// The rate check has no return, but submission sits in the else branch, so
						// "9.5" or "25" never reaches commitApplication.
						if (10 > number(rate)
								|| number(rate) > 24) {
							ShowToast.showTips(R.drawable.tips_warning,
									"借款年利率为10%-24%", getActivity ());
						} else {
							commitApplication();

						}
					}
				}
			}
		});
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton b, boolean isChecked) {
				agreed = isChecked;
			}
		});
		checkBox.setChecked(true);
		rootView.findViewById(R.id.ll_sex).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Works out the preselected index from the unit text on screen, so the dialog
				// opens on the unit currently shown.
				String shownUnit = tv_periodUnit.getText().toString();
				if ("月".equals(shownUnit)) {
					periodUnitIndex = 0;
				} else {
					periodUnitIndex = 1;
				}
				new AlertDialog.Builder(getActivity ())
						.setSingleChoiceItems(periodUnits, periodUnitIndex,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										String unit = periodUnits[which];
										tv_periodUnit.setText(unit);
										// periodUnit is sent with the form and must stay in step
										// with periodUnitIndex, which picks the validation range.
										if ("月".equals(unit)) {
											periodUnit = "month";
											periodUnitIndex = 0;
										} else {
											periodUnit = "day";
											periodUnitIndex = 1;
										}
										dialog.dismiss();
									}
								}).show();
			}
		});
		return rootView;
	}

	private void init() {
		daohang_more = (ImageView) rootView.findViewById(R.id.daohang_more);
		daohang_title = (TextView) rootView.findViewById(R.id.daohang_title);
		daohang_title.setText("融资申请");
		daohang_more.setVisibility(View.VISIBLE);
		btn_xieye = (Button) rootView.findViewById(R.id.btn_xieye);
		tvjieshao = (TextView) rootView.findViewById(R.id.tvjieshao);
		checkBox = (CheckBox) rootView.findViewById(R.id.cb_logincb1);
		tv_periodUnit = (TextView) rootView.findViewById(R.id.tv_sex);
		radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup1);
		button1 = (RadioButton) rootView.findViewById(R.id.radio1);
		button2 = (RadioButton) rootView.findViewById(R.id.radio2);
		button3 = (RadioButton) rootView.findViewById(R.id.radio3);
		button4 = (RadioButton) rootView.findViewById(R.id.radio4);
		// Registered before radio4 is checked, so if that check changes the selection,
		// onCheckedChanged applies the guarantee label, description and type.
		radioGroup.setOnCheckedChangeListener(this);
		button4.setChecked(true);

		et_amount = (EditText) rootView.findViewById(R.id.et_pwd);// 借款金额
		et_period = (EditText) rootView.findViewById(R.id.et_newPwd);// 借款期限
		et_rate = (EditText) rootView.findViewById(R.id.et_repeat_newPwd);// 年利率
		et_yongtu = (EditText) rootView.findViewById(R.id.et_yongtu);// 借款用途
	}

	@Override
	public void onResume () {
		super.onResume ();

	}



	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// radio1 and radio3 both send "mortgage" and differ only in isEquity.
		switch (checkedId) {
		// Each case sets the label, description, loanType and isEquity together; an unknown id
		// leaves all four unchanged.
		case R.id.radio4:
			isEquity = false;
			btn_xieye.setText("借款暨保证合同"); 
			tvjieshao.setText("由借款人提供资产担保，并由第三方推荐且承担连带保证责任的借款标的");
			loanType = "guarantee";
			break;
		case R.id.radio1:
			isEquity = false;
			btn_xieye.setText("债权转让及受让协议");
			tvjieshao.setText("借款人以抵押物作为还款保证的借款标的。");
			loanType = "mortgage";
			break;
		case R.id.radio3:
			btn_xieye.setText("债权转让及受让协议");
			tvjieshao.setText("借款人以抵押物作为还款保证的借款标的。");
			loanType = "mortgage";
			isEquity = true;
			break;
		case R.id.radio2:
			isEquity = false;
			btn_xieye.setText("借款信用合同"); 
			tvjieshao.setText("借款人无需提供抵押物，以信用作为还款保证的借款标的。");
			loanType = "credit";
			break;
		default:
			break;
		}
	}

	/** The typed number; a lone point gives -1, which every range check above refuses. */
	private static double number(String text) {
		// parseDouble also accepts exponent forms, so "3e3" gives 3000.0 and passes the amount
		// check; any other unparseable text gives -1.
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private void commitApplication() {
		// Catches only what execute throws on the calling thread; failures inside doInBackground
		// do not reach this handler.
		try {
			new Commits().execute();
		} catch (final Exception e) {
			Toast.makeText(getActivity (), "请检查网络连接！", Toast.LENGTH_LONG).show();
			loading.gb();
			e.printStackTrace();
		}
	}

	/**
	 * An inner class, so it reads the outer fragment's form fields and loading dialog directly.
	 */
	class Commits extends AsyncTask<Object, Object, Object> {
		@Override
		protected void onPreExecute() {
			loading.showDialog();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The pairs are built from fields set at submit time: isEquity is sent as "true" or
			// "false", periodUnit as "month" or "day", and memberId comes from Constant.id.
			List<BasicNameValuePair> listMap = new ArrayList<>();
			listMap.add(new BasicNameValuePair("type", loanType));
			listMap.add(new BasicNameValuePair("memberId", Constant.id + ""));
			listMap.add(new BasicNameValuePair("amount", amount));
			listMap.add(new BasicNameValuePair("period", period));
			listMap.add(new BasicNameValuePair("interestRate", rate));
			listMap.add(new BasicNameValuePair("purpose", yongtu));
			listMap.add(new BasicNameValuePair("isEquity", isEquity + ""));
			listMap.add(new BasicNameValuePair("periodUnit", periodUnit));
			// The endpoint follows loanType, so a guarantee and a credit application go to
			// different controllers.
			String result = NetManager.sendMsg(SysConfig.loanController(loanType),
					listMap);
			Log.i ("asd","result:"+result);

			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The screen may be gone (rotated or left) by the time the reply arrives.
			if (getActivity() == null) {
				return;
			}
			// A null or empty reply shows "申请失败". A reply that fails to parse, or an error without
			// a message, falls into the catch and shows the busy tip.
			if (result != null
					&& !"".equals(result)) {
				try {
					String loginResult = result.toString().trim();
					IEntity entity = DataConvertUtil.jsonToBean(loginResult,
							IEntity.class);
					String flag = entity.getFlag();
					// "success" clears all four inputs and opens PersonJieKuan; "error" shows the
					// server's message; any other flag shows nothing.
					if ("success".equals(flag)) {
						ShowToast.showTips(R.drawable.tips_warning, "借款成功",
								getActivity ());
						et_amount.setText("");
						et_period.setText("");
						et_rate.setText("");
						et_yongtu.setText("");
						getActivity().startActivity(new Intent(getActivity(), PersonJieKuan.class));

					} else if ("error".equals(flag)) {
						ShowToast.showTips(R.drawable.tips_warning, entity
								.getMessage().getCont(), getActivity ());
					}

				} catch (Exception e) {
					ShowToast.showTips(R.drawable.tips_error, "系统繁忙,请稍后重试！！",
							getActivity ());
				}
			} else {
				ShowToast.showTips(R.drawable.tips_warning, "申请失败", getActivity ());
			}
			// The loading dialog is closed on every path past the check above, including failures.
			loading.gb();
		}
	}

}
