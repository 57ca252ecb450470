/*
 * Shows the user's security settings (email, phone, identity, trade password, login password,
 * gesture password, depository registration and e-signature) using status flags and masked values
 * held in Constant. On creation it asks GetRSABean for the server's RSA public key, and the
 * replies arrive as messages on `handler`, which stores the key in rsa. Each button click sets
 * `flag` and opens a dialog built by showFirstEntryDialog, whose confirm listener branches on
 * `flag` to call SAPIManager or GetRSABean.updatePassword with RSA-encrypted input. Sending the
 * email code and e-signing run as AsyncTasks, and a successful code request starts TimeThread,
 * which ticks mHandler to count the resend button down. Successful bindings update Constant, the
 * on-screen row and the "userinfo" SharedPreferences.
 */
package com.dalneto.cfjr.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.base.FunAplication;
import com.dalneto.cfjr.bean.GetRSABean;
import com.dalneto.cfjr.bean.IEntity;
import com.dalneto.cfjr.bean.RSABean;
import com.dalneto.cfjr.net.DataConvertUtil;
import com.dalneto.cfjr.net.DataListener;
import com.dalneto.cfjr.net.NetManager;
import com.dalneto.cfjr.net.SAPIManager;
import com.dalneto.cfjr.net.SysConfig;
import com.dalneto.cfjr.utils.RsaKey;
import com.dalneto.cfjr.utils.ShowToast;
import com.dalneto.cfjr.utils.Utils;
import com.dalneto.cfjr.weigth.DialogLoading;
import com.dalneto.cfjr.weigth.MyPopupWindow;

import java.io.Serializable;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 个人中心里的安全中心
 */
public class PersonSafeCenter extends BaseActivity implements OnClickListener {

	/**
	 * Buttons of the main screen, plus tj and qx, which are the confirm and cancel buttons of
	 * whichever dialog was built last; each new dialog reassigns them.
	 */
	private Button btn_mailbox, btn_longin, btn_pass, btn_phone, btn_identity,
			btn_shoushi, btn_dzqz, btn_hosting, tj, qx;
	private TextView tlotle, tv_mailbox_approve, tv_phone_approve, tv_identity_approve,
			tv_pass_approve;
	private TextView tv_hosting;
	/**
	 * flag picks the branch used when a dialog is built and when it is confirmed. haoma, shouji,
	 * youxiang and shengfen hold the Utils-masked id number, mobile, email and name. contactValue
	 * holds the email or phone typed in a dialog and is read later by Commits and by the success
	 * callbacks.
	 */
	private String flag, haoma, shouji, youxiang, yzmstring, repeat, shengfen,contactValue, name;
	private TextView namess;
	private EditText nuberss;
	/**
	 * name and identityNumber are reused across dialogs: name and id number for identity, or old
	 * or first password and new or confirm password for the password forms. In the password forms
	 * they are overwritten with their encrypted forms before sending.
	 */
	private String identityNumber, tuoguan, newpwdRsa = null, oldpwd = null;
	private EditText names, nuber;
	/**
	 * Rebuilt from rsa's modulus and exponent every time a password form is submitted.
	 */
	private PublicKey publicKey;
	/**
	 * Only the most recently built dialog is referenced, and the cancel, confirm and callback
	 * paths dismiss that one.
	 */
	private Dialog dialogMailbox;
	/**
	 * Stays null until `handler` receives a 100 or 200 message from GetRSABean.
	 */
	private RSABean rsa;
	private GetRSABean getRSABean;
	private DialogLoading loading;
	/**
	 * The what value TimeThread posts and mHandler matches.
	 */
	private static final int msgKey1 = 1;
	/**
	 * Read by TimeThread and decremented by mHandler on each tick; every send-code click resets it
	 * to 60.
	 */
	private int countdownSeconds = 60;// 倒计时60秒
	/**
	 * Assigned only when the email or phone dialog is built.
	 */
	private Button yzm; // 获取验证码按钮
	/**
	 * Replaced by each request, and the callbacks and `handler` dismiss whichever progress dialog
	 * is current.
	 */
	private ProgressDialog dialog;
	/**
	 * Static. It is set to 2 when a first trade password is submitted, so that the 300 reply marks
	 * the row as set; `handler` then resets it to 1.
	 */
	public static int isPassword = 1;
	private TextView title, tv_dzqz, tv_tishi;
	private com.dalneto.cfjr.bean.Message smMessage;
	private String passwordStrength;
	private MyPopupWindow menuWindow;

	// title
	private TextView daohang_title;
	private ImageView daohang_detail_back;

	/**
	 * Binds the views, derives the masked texts, fills the status rows and then requests the RSA
	 * key.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.person_securitycenteritem);

		loading = new DialogLoading(this);
		loading.gb();

		// 标题
		daohang_title = (TextView) findViewById(R.id.daohang_title);
		daohang_detail_back = (ImageView) findViewById(R.id.daohang_detail_back);
		daohang_detail_back.setVisibility(View.VISIBLE);
		daohang_title.setText("安全中心");

		daohang_detail_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// Must run before imageAuthenticate, which writes to the views bound here.
		init();
		// Masked strings are computed only for non-empty Constant values; otherwise they stay
		// null, and imageAuthenticate shows them only when the matching verified flag is true.
		if (Constant.name != null && !"".equals(Constant.name)) {
			shengfen = Utils.YMName(Constant.name);
		}
		if (Constant.idNO != null && !"".equals(Constant.idNO)) {
			haoma = Utils.YMIdnos(Constant.idNO);
		}
		if (Constant.mobile != null && !"".equals(Constant.mobile)) {
			shouji = Utils.YMmobile(Constant.mobile);
		}
		if (Constant.youxiang != null && !"".equals(Constant.youxiang)) {
			youxiang = Utils.YMEmails(Constant.youxiang);
		}

		imageAuthenticate(Constant.isEmail, Constant.isMobile,
				Constant.isIdentif, Constant.esigned);
		// The progress dialog shown here stays up until `handler` receives a reply.
		getPublicPwdRSA();
	}

	/**
	 * Runs on every resume, so coming back from the ddd registration page reflects
	 * Constant.isDepositoryRegisted. It also hides the hosting button once registration is done,
	 * which imageAuthenticate does not do.
	 */
	@Override
	protected void onResume() {
		if (Constant.isDepositoryRegisted) {// 判断是否存管过
			tv_hosting.setText("已设置");
			btn_hosting.setVisibility(View.GONE);
		} else {
			tv_hosting.setText("未设置");
			btn_hosting.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}

	// 对已实名认证 绑定手机号 邮箱 是否设置交易密码 进行判断
	private void imageAuthenticate(boolean email, boolean mobile,
			boolean identif, boolean esigned) {
		// A verified email shows its masked address and locks the button; otherwise the button
		// stays clickable so the bind dialog can open.
		if (email) {
			tv_mailbox_approve.setText(youxiang);
			btn_mailbox.setClickable(false);
			btn_mailbox.setText("已认证");
		} else {
			tv_mailbox_approve.setText("未认证");
			btn_mailbox.setText("认证");
			btn_mailbox.setClickable(true);
		}
		if (mobile) {
			tv_phone_approve.setText(shouji);
			btn_phone.setClickable(false);
			btn_phone.setText("已绑定");
		} else {
			tv_phone_approve.setText("未认证");
			btn_phone.setClickable(true);
			btn_phone.setText("认证");
		}
		// When identity is not verified, btn_identity keeps the text and clickability it has in
		// the layout.
		if (identif) {
			tv_identity_approve.setText(haoma);
			btn_identity.setText(shengfen);
			btn_identity.setClickable(false);
		} else {
			tv_identity_approve.setText("未认证");
		}
		// The trade-password and depository rows read Constant directly instead of taking
		// parameters.
		if (Constant.isPayPwd) {
			tv_pass_approve.setText("已设置");
			btn_pass.setText("修改");
		} else {
			tv_pass_approve.setText("未设置");
			btn_pass.setText("设置");
		}
		if (Constant.isDepositoryRegisted) {
			tv_hosting.setText("已设置");
			btn_hosting.setText("点击查看");
		} else {
			tv_hosting.setText("未设置");
			btn_hosting.setText("点击设置");
		}

		if (esigned) {
			tv_dzqz.setText("已签章");
			btn_dzqz.setText("点击查看");
		} else {
			tv_dzqz.setText("未签章");
			btn_dzqz.setText("点击签章");
		}
	}

	// 访问服务器获取公钥，rsa算法
	private void getPublicPwdRSA() {
		getRSABean = new GetRSABean(handler);
		dialog = ProgressDialog.show(PersonSafeCenter.this, null,
				"数据正在从服务器获取！请稍等！");
		getRSABean.getRSABean("https://www.finance.example/app/account/before_update");
	}

	/**
	 * Looks up the main-screen views and registers this activity as the click listener for every
	 * row button.
	 */
	private void init() {
		btn_mailbox = (Button) findViewById(R.id.btn_mailbox);
		btn_longin = (Button) findViewById(R.id.btn_longin);
		btn_phone = (Button) findViewById(R.id.btn_phone);
		btn_identity = (Button) findViewById(R.id.btn_identity);
		btn_pass = (Button) findViewById(R.id.btn_pass);
		btn_shoushi = (Button) findViewById(R.id.btn_shoushi);
		btn_dzqz = (Button) findViewById(R.id.btn_dzqz);
		btn_hosting = (Button) findViewById(R.id.btn_hosting);
		tv_hosting = (TextView) findViewById(R.id.tv_hosting);

		// Caches whether a gesture pattern is saved; onClick uses this to choose between the
		// unlock screen and the guide screen.
		Constant.isshoushi = FunAplication.getInstance().getLockPatternUtils()
				.savedPatternExists();
		if (Constant.isshoushi) {
			btn_shoushi.setText("修改手势密码");
		} else {
			btn_shoushi.setText("设置手势密码");
		}
		tv_mailbox_approve = (TextView) findViewById(R.id.tv_mailbox_approve);
		tv_phone_approve = (TextView) findViewById(R.id.tv_phone_approve);
		tv_identity_approve = (TextView) findViewById(R.id.tv_identity_approve);
		tv_pass_approve = (TextView) findViewById(R.id.tv_pass_approve);
		tv_dzqz = (TextView) findViewById(R.id.tv_dzqz);

		btn_mailbox.setOnClickListener(this);
		btn_longin.setOnClickListener(this);
		btn_phone.setOnClickListener(this);
		btn_identity.setOnClickListener(this);
		btn_pass.setOnClickListener(this);
		btn_shoushi.setOnClickListener(this);
		btn_dzqz.setOnClickListener(this);
		btn_hosting.setOnClickListener(this);
	}
 
	/**
	 * Every branch that opens a dialog sets `flag` first, because showFirstEntryDialog and its
	 * confirm listener read it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_mailbox:// 邮箱认证
			flag = "mailbox";
			showFirstEntryDialog(R.layout.dlog_mailbox);
			break;
		case R.id.btn_longin:// 登录密码修改
			flag = "longin";
			showFirstEntryDialog(R.layout.dlog_pwd);
			break;
		case R.id.btn_phone:// 手机号认证
			flag = "phone";
			showFirstEntryDialog(R.layout.dlog_phone);
			break;
		case R.id.btn_identity:// 身份证认证
			flag = "identity";
			showFirstEntryDialog(R.layout.dlog_identity);
			break;
		case R.id.btn_pass:// 交易密码设置
			flag = "pass";
			// With an existing trade password, the change form dlog_pwd goes through the shared
			// builder; otherwise the first-time form is built inline here.
			if (Constant.isPayPwd) {
				showFirstEntryDialog(R.layout.dlog_pwd);
			} else {
				dialogMailbox = new Dialog(this, R.style.MyDialog);
				dialogMailbox.setCancelable(false);
				View view = View.inflate(this, R.layout.dlog_password, null);
				tj = (Button) view.findViewById(R.id.tj);
				qx = (Button) view.findViewById(R.id.qx);
				title = (TextView) view.findViewById(R.id.tv_title);
				dialogMailbox.setContentView(view);
				dialogMailbox.show();
				namess = (EditText) view.findViewById(R.id.et_name);
				nuberss = (EditText) view.findViewById(R.id.et_nuber);
				tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);

				// watcher grades the first field as the user types, and watcher1 reacts to typing
				// in the confirm field.
				namess.addTextChangedListener(watcher);
				nuberss.addTextChangedListener(watcher1);

				qx.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogMailbox.dismiss();
					}
				});
				tj.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						name = namess.getText().toString();
						identityNumber = nuberss.getText().toString();
						// Checks run in order: empty, shorter than 6, mismatch. For example,
						// "abc12" stops at the length check, and "abc123" typed twice passes all
						// three.
						if (TextUtils.isEmpty(name)) {
							ShowToast.showTips(R.drawable.tips_warning,
									"请输入交易密码", PersonSafeCenter.this);
						} else if (name.length() < 6) {
							ShowToast.showTips(R.drawable.tips_warning,
									"密码长度必须大于或等于6", PersonSafeCenter.this);
						} else if (!name.equals(identityNumber)) {
							ShowToast.showTips(R.drawable.tips_warning,
									"两次输入的密码不一致", PersonSafeCenter.this);
						} else {
							// The key is built from rsa only at submit time. Any exception shows
							// the busy toast and returns before a request is sent.
							try {
								publicKey = RsaKey.getPublicKey(
										rsa.getModulus(), rsa.getExponent());
							} catch (Exception e) {
								e.printStackTrace();
								ShowToast.showTips(R.drawable.tips_error, "系统繁忙,请稍后重试！！",
										PersonSafeCenter.this);
								return;
							}
							// The trimmed value is encrypted, while the checks above ran on the
							// untrimmed text.
							name = RsaKey.encryptDataFromStr(name.trim(),
									publicKey);
							dialog = ProgressDialog.show(PersonSafeCenter.this,
									null, "交易密码认证中！请稍等！", false);

							// The old-password argument is null because no trade password exists
							// yet. The reply comes back to `handler` as a message.
							getRSABean.updatePassword(
									"https://www.finance.example/app/pay_password/update",
									Constant.id, null,
									name);
							// Lets the 300 reply in `handler` mark the trade password as set.
							isPassword = 2;
						}
					}
				});
			}
			break;
		case R.id.btn_shoushi:
			// With a saved pattern, xiugaiss is set and the unlock screen opens. Otherwise the
			// guide screen opens and this activity finishes.
			if (Constant.isshoushi) {
				Constant.xiugaiss = true;
				startActivity(new Intent(this,
						UnlockGesturePasswordActivity.class));
			} else {
				startActivity(new Intent(PersonSafeCenter.this,
						GuideGesturePasswordActivity.class));
				finish();
			}

			break;
		case R.id.btn_hosting:
			// escrow is set to 1 before any branch, including the branch that returns early.
			Constant.escrow = 1;
			// Enterprise users go straight to the enterprise registration page, with the member id
			// appended as a path segment. Individuals must first be identity-verified and then
			// pick a role in the popup.
			if ("enterprise".equals(Constant.userType)) {
				// ddd reads the static title and path, so both are set before the activity starts.
				ddd.title = "存管注册";
				ddd.path = SysConfig
						.getURL("app/depository/register/enterprise_register")
						+ "/"
						+ Constant.id;
				startActivity(new Intent(PersonSafeCenter.this,
						ddd.class));
			} else if (!Constant.isIdentif) {
				ShowToast.showTips(R.drawable.tips_warning, "请先实名认证",
						PersonSafeCenter.this);
				return;
			} else {
				showPickDialog();
			}
			break;
		case R.id.btn_dzqz:
			// Signed users view the signature. Unsigned users need identity verification and then
			// a bound bank card before getEsign runs.
			if (Constant.esigned) {
				startActivity(new Intent(this, PersonSignature.class));
			} else if (!Constant.isIdentif) {
				Toast.makeText(PersonSafeCenter.this, "请先实名认证",
						Toast.LENGTH_SHORT).show();
				return;
			} else if (!Constant.isbdbankCard) {
				Toast.makeText(PersonSafeCenter.this, "请先绑定银行卡",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				getEsign();
			}
			break;
		default:
			break;
		}
	}

	// 开通存管底部弹窗
	private void showPickDialog() {
		menuWindow = new MyPopupWindow(PersonSafeCenter.this,
				new OnClickListener() {
					public void onClick(View v) {
						// The popup closes before the branch runs, so an unmatched id just closes
						// it.
						menuWindow.dismiss();
						Intent intent = null;
						switch (v.getId()) {
						case R.id.btn_one:
							ddd.title = "存管注册";
							ddd.path = SysConfig
									.getURL("app/depository/register/personal_register")
									+ "/" + Constant.id + "?role=1";
							intent = new Intent(PersonSafeCenter.this,
									ddd.class);
							startActivity(intent);
							break;
						case R.id.btn_two:
							ddd.title = "存管注册";
							ddd.path = SysConfig
									.getURL("app/depository/register/personal_register")
									+ "/"
									+ Constant.id
									+ "?role=3";
							intent = new Intent(PersonSafeCenter.this,
									ddd.class);
							startActivity(intent);
							break;
						default:
							break;
						}
					}
				}, "个人借款存管开通", "个人出借存管开通");
		// Shown at the bottom center of the window that contains rl_dzqz.
		menuWindow.showAtLocation(findViewById(R.id.rl_dzqz),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	// 输入新密码监听
	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			tv_tishi.setVisibility(View.VISIBLE);
			passwordStrength = namess.getText().toString();
			// Letters only or digits only count as weak. Otherwise, a string of [a-zA-Z_0-9] is
			// weak up to 6 characters, fairly strong at 7 to 8, and strong at 9 or more. For
			// example, "abc1234" (7 characters) is fairly strong, "abc_12345" (9) is strong, and
			// "ab@1" or an emptied field gets the letters-and-digits notice.
			if (passwordStrength.matches("[a-zA-Z]+")) {
				passwordStrength = "密码强度：弱";
			} else if (passwordStrength.matches("[0-9]+")) {
				passwordStrength = "密码强度：弱";
			} else if (passwordStrength.matches("[a-zA-Z_0-9]+")
					&& passwordStrength.length() <= 6) {
				passwordStrength = "密码强度：弱";
			} else if (passwordStrength.matches("[a-zA-Z_0-9]+")
					&& passwordStrength.length() > 6
					&& passwordStrength.length() <= 8) {
				passwordStrength = "密码强度：较强";
			} else if (passwordStrength.matches("[a-zA-Z_0-9]+")
					&& passwordStrength.length() > 8) {
				passwordStrength = "密码强度：强";
			} else {
				passwordStrength = "密码只能由数字和字母组成";
			}
			tv_tishi.setText(passwordStrength);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// The hint is hidden before each change; onTextChanged and afterTextChanged show it
			// again.
			tv_tishi.setVisibility(View.GONE);
		}

		@Override
		public void afterTextChanged(Editable s) {
			tv_tishi.setVisibility(View.VISIBLE);
		}
	};

	// 确认密码监听
	TextWatcher watcher1 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The hint is overwritten only while the first field has fewer than 6 characters;
			// otherwise the strength text stays.
			if (namess.getText().toString().length() < 6) {
				tv_tishi.setText("密码长度必须大于6");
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

	/**
	 * 
	 * 各个点击认证之后的dlog提取出来
	 */
	public void showFirstEntryDialog(int layout) {
		dialogMailbox = new Dialog(this, R.style.MyDialog);
		dialogMailbox.setCancelable(false);
		final View view = View.inflate(this, layout, null);
		tj = (Button) view.findViewById(R.id.tj);
		qx = (Button) view.findViewById(R.id.qx);
		title = (TextView) view.findViewById(R.id.tv_title);
		dialogMailbox.setContentView(view);
		dialogMailbox.show();
		// 验证邮箱
		if ("mailbox".equals(flag)) {
			title.setText("邮箱验证");
			yzm = (Button) view.findViewById(R.id.btn_hqyzm);
			yzm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The button is disabled while the request is pending, and the countdown
					// restarts from 60 so a new countdown starts full.
					yzm.setEnabled(false);
					countdownSeconds = 60;
					EditText email = (EditText) view.findViewById(R.id.et_mailbox);
					contactValue = email.getText().toString();
					Log.i("asd", "邮箱号===" + contactValue);
					if (TextUtils.isEmpty(contactValue)) {
						ShowToast.showTips(R.drawable.tips_warning, "请输入邮箱号",
								PersonSafeCenter.this);
						yzm.setEnabled(true);
					} else {
						// sendBindMail sends the address now held in contactValue.
						sendBindMail();
					}
				}
			});
		} else if ("phone".equals(flag)) {// 验证手机
			title.setText("手机验证");
			yzm = (Button) view.findViewById(R.id.btn_hqyzm);
			yzm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					yzm.setEnabled(false);
					countdownSeconds = 60;
					EditText phone = (EditText) view
							.findViewById(R.id.et_mailbox);
					contactValue = phone.getText().toString();
					Log.i("asd", "手机号===" + contactValue);
					if (TextUtils.isEmpty(contactValue)) {
						ShowToast.showTips(R.drawable.tips_warning, "请输入手机号",
								PersonSafeCenter.this);
						yzm.setEnabled(true);
					} else {
						dialog = ProgressDialog.show(PersonSafeCenter.this,
								null, "获取验证中,请稍等！", false);
						// The phone code is requested through SAPIManager; only a "success" flag
						// starts the countdown.
						SAPIManager.getInstance().getPersonCenterPhone(
								new DataListener<IEntity>() {

									@Override
									public void onErrorResponse(
											VolleyError error) {
										yzm.setEnabled(true);
										dialog.dismiss();
									}

									@Override
									public void onResponse(IEntity response) {
										dialog.dismiss();
										// This local flag holds the response flag and shadows the
										// field of the same name.
										String flag = response.getFlag();
										if (flag.equals("success")) {
											startTimeThread();
											yzm.setEnabled(true);
											tj.setClickable(true);
										} else if ("error".equals(flag)) {
											com.dalneto.cfjr.bean.Message message = response
													.getMessage();
											ShowToast.showTips(
													R.drawable.tips_warning,
													message.getCont(),
													PersonSafeCenter.this);
										} else {
											ShowToast.showTips(
													R.drawable.tips_warning,
													"手机号验证失败",
													PersonSafeCenter.this);
										}
										// Re-enabled after every reply. The running countdown
										// locks the button through setClickable instead.
										yzm.setEnabled(true);
									}

								}, Constant.id, contactValue);
					}
				}
			});
		} else if ("identity".equals(flag)) {// 验证身份证
			title.setText("身份认证");
		} else if ("pass".equals(flag)) {
			if (Constant.isPayPwd) {
				title.setText("交易密码修改");
			} else {
				title.setText("交易密码认证");
			}
		} else if ("longin".equals(flag)) {// 验证密码
			title.setText("登录密码修改");
		}
		// 取消
		qx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogMailbox.dismiss();
			}
		});
		// 确认
		tj.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// `flag` is read when confirm is clicked, so it follows the dialog that was opened
				// last.
				if ("mailbox".equals(flag)) {
					// In this branch, yzm is the code input and shadows the button field.
					EditText yzm = (EditText) view.findViewById(R.id.et_yzm);
					EditText youxiang = (EditText) view
							.findViewById(R.id.et_mailbox);

					yzmstring = yzm.getText().toString();
					contactValue = youxiang.getText().toString();
					if (TextUtils.isEmpty(yzmstring)
							|| TextUtils.isEmpty(contactValue)) {
						ShowToast.showTips(R.drawable.tips_warning, "请输入验证码和邮箱",
								PersonSafeCenter.this);
						yzm.setEnabled(true);
					} else {
						dialog = ProgressDialog.show(PersonSafeCenter.this,
								null, "邮箱绑定中,请稍等！", false);
						if (!"".equals(yzmstring) && yzmstring != null) {
							SAPIManager.getInstance().getPersonCenterBindMailbox(new DataListener<IEntity>() {

								@Override
								public void onResponse(IEntity response) {
									// Both dialogs close on any reply. On success the binding is
									// saved under "email" and "emails" in userinfo and mirrored
									// into Constant and the row.
									dialogMailbox.dismiss();
									dialog.dismiss();
									String flag = response.getFlag();
									if (flag != null && flag.equals("success")) {
										SharedPreferences.Editor editor = getSharedPreferences(
												"userinfo", MODE_PRIVATE).edit();
										editor.putBoolean("email",
												true);
										editor.putString("emails",
												contactValue);
										editor.commit();
										ShowToast.showTips(
												R.drawable.tips_smile,
												"邮箱绑定成功",
												PersonSafeCenter.this);
										btn_mailbox.setClickable(false);
										btn_mailbox.setText("已认证");
										Constant.youxiang = contactValue;
										tv_mailbox_approve.setText(Utils
												.YMEmails(contactValue));
										Constant.isEmail = true;
									} else if (flag != null
											&& "error".equals(flag)) {
										ShowToast.showTips(
												R.drawable.tips_warning, response
														.getMessage().getCont(),
												PersonSafeCenter.this);
									}
								}

								@Override
								public void onErrorResponse(VolleyError error) {
									dialogMailbox.dismiss();
									dialog.dismiss();
								}
							}, Constant.id, contactValue, yzmstring);
						}
					}

				} else if ("phone".equals(flag)) {
					// Same flow as the email branch, but it saves under "mobile" and "phone" and
					// updates the phone row.
					EditText yzm = (EditText) view.findViewById(R.id.et_yzm);
					EditText mailbox = (EditText) view
							.findViewById(R.id.et_mailbox);
					yzmstring = yzm.getText().toString();
					contactValue = mailbox.getText().toString();
					if (TextUtils.isEmpty(yzmstring)
							|| TextUtils.isEmpty(contactValue)) {
						ShowToast.showTips(R.drawable.tips_warning, "请输入验证码",
								PersonSafeCenter.this);
						yzm.setEnabled(true);
					} else {
						dialog = ProgressDialog.show(PersonSafeCenter.this,
								null, "手机绑定中,请稍等！", false);
						if (!"".equals(yzmstring) && yzmstring != null) {
							SAPIManager.getInstance().getPersonCenterBindPhone(new DataListener<IEntity>() {

								@SuppressLint("CommitPrefEdits")
								@Override
								public void onResponse(IEntity response) {
									dialogMailbox.dismiss();
									dialog.dismiss();
									String flag = response.getFlag();
									if (flag != null && flag.equals("success")) {

										SharedPreferences.Editor editor = getSharedPreferences(
												"userinfo", MODE_PRIVATE).edit();
										editor.putBoolean("mobile",
												true);
										editor.putString("phone",
												contactValue);
										editor.commit();
										ShowToast.showTips(
												R.drawable.tips_smile,
												"手机号绑定成功",
												PersonSafeCenter.this);
										btn_phone.setClickable(false);
										btn_phone.setText("已绑定");
										tv_phone_approve.setText(Utils
												.YMmobile(contactValue));
										Constant.mobile = contactValue;
										Constant.isMobile = true;
									} else if (flag != null
											&& "error".equals(flag)) {
										ShowToast.showTips(
												R.drawable.tips_warning, response
														.getMessage().getCont(),
												PersonSafeCenter.this);
									}
								}

								@Override
								public void onErrorResponse(VolleyError error) {
									dialogMailbox.dismiss();
									dialog.dismiss();
								}
							}, Constant.id, contactValue, yzmstring);
						}
					}
				} else if ("identity".equals(flag)) {
					names = (EditText) view.findViewById(R.id.et_name);
					nuber = (EditText) view.findViewById(R.id.et_nuber);
					name = names.getText().toString();
					identityNumber = nuber.getText().toString();
					if (TextUtils.isEmpty(name)) {
						ShowToast.showTips(R.drawable.tips_warning, "请输入身份证姓名",
								PersonSafeCenter.this);
					} else if (!name.matches("[\u4E00-\u9FA5]+")) {
						ShowToast.showTips(R.drawable.tips_warning, "身份证姓名必须为中文",
								PersonSafeCenter.this);
					} else if (TextUtils.isEmpty(identityNumber)) {
						ShowToast.showTips(R.drawable.tips_warning,
								"请输入身份证号", PersonSafeCenter.this);
					} else if (!identityNumber
							.matches("^([1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3})|([1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])((\\d{4})|\\d{3}(x|X)))$")) {
						ShowToast.showTips(R.drawable.tips_warning,
								"请输入正确的身份证号码", PersonSafeCenter.this);
					} else {
						dialog = ProgressDialog.show(PersonSafeCenter.this,
								null, "身份证绑定中,请稍等！", false);
						SAPIManager.getInstance().getPersonCenterIdentity(new DataListener<IEntity>() {

							@Override
							public void onErrorResponse(VolleyError error) {
								dialogMailbox.dismiss();
								dialog.dismiss();
							}

							@Override
							public void onResponse(IEntity response) {
								dialogMailbox.dismiss();
								dialog.dismiss();
								String flag = response.getFlag();
								// On success, Constant and userinfo both record identif, the id
								// number and the name, and the row shows the masked values.
								if (flag != null && flag.equals("success")) {
									ShowToast.showTips(R.drawable.tips_smile,
											"绑定身份证号成功",
											PersonSafeCenter.this);
									Constant.isIdentif = true;

									SharedPreferences.Editor editor = getSharedPreferences(
											"userinfo", MODE_PRIVATE).edit();
									editor.putBoolean("identif", true);
									editor.putString("idno", identityNumber);
									editor.putString("name", name);
									editor.commit();
									Constant.idNO = identityNumber;
									Constant.name = name;
									tv_identity_approve.setText(Utils
											.YMIdnos(identityNumber));
									btn_identity.setClickable(false);
									btn_identity.setText(Utils.YMName(name));
								} else if (flag != null
										&& "error".equals(flag)) {
									ShowToast.showTips(
											R.drawable.tips_warning, response
													.getMessage().getCont(),
											PersonSafeCenter.this);
								}
							}
						}, Constant.id, identityNumber, name);
					}
				} else if ("pass".equals(flag)) {
					// This branch acts only when a trade password already exists; first-time setup
					// uses the inline dialog in onClick.
					if (Constant.isPayPwd) {
						EditText names = (EditText) view
								.findViewById(R.id.et_pwd);
						EditText nuber = (EditText) view
								.findViewById(R.id.et_newPwd);
						EditText repeat_newPwd = (EditText) view
								.findViewById(R.id.et_repeat_newPwd);
						name = names.getText().toString();
						identityNumber = nuber.getText().toString();
						repeat = repeat_newPwd.getText().toString();
						if (TextUtils.isEmpty(name)
								|| TextUtils.isEmpty(identityNumber)
								&& TextUtils.isEmpty(repeat)) {
							ShowToast.showTips(R.drawable.tips_warning,
									"请输入旧密码和新密码", PersonSafeCenter.this);
						} else if (!identityNumber.equals(repeat)) {
							ShowToast.showTips(R.drawable.tips_warning,
									"两次输入的密码不一致", PersonSafeCenter.this);
							nuber.setText("");
							repeat_newPwd.setText("");
						} else {
							// Both the old and the new password are encrypted; any failure aborts
							// before sending.
							try {
								publicKey = RsaKey.getPublicKey(
										rsa.getModulus(), rsa.getExponent());
								name = RsaKey.encryptDataFromStr(name.trim(),
										publicKey);
								identityNumber = RsaKey.encryptDataFromStr(
										identityNumber.trim(), publicKey);
							} catch (Exception e) {
								e.printStackTrace();
								ShowToast.showTips(R.drawable.tips_error, "系统繁忙,请稍后重试！！",
										PersonSafeCenter.this);
								return;
							}
							dialog = ProgressDialog.show(PersonSafeCenter.this,
									null, "交易密码修改中！请稍等！", false);
							// The old and new encrypted values go out, and the reply reaches
							// `handler`. isPassword stays 1, so a 300 reply only shows the message
							// and closes the dialog.
							getRSABean.updatePassword("https://www.finance.example/app/pay_password/update",
									Constant.id, name, identityNumber);
						}
					}
				} else if ("longin".equals(flag)) {
					EditText names = (EditText) view.findViewById(R.id.et_pwd);
					EditText nuber = (EditText) view
							.findViewById(R.id.et_newPwd);
					EditText repeat_newPwd = (EditText) view
							.findViewById(R.id.et_repeat_newPwd);
					name = names.getText().toString();
					identityNumber = nuber.getText().toString();
					repeat = repeat_newPwd.getText().toString();
					// All three fields are required here.
					if (TextUtils.isEmpty(name)
							|| TextUtils.isEmpty(identityNumber)
							|| TextUtils.isEmpty(repeat)) {
						ShowToast.showTips(R.drawable.tips_warning, "您的信息没填完整",
								PersonSafeCenter.this);
					} else if (!identityNumber.equals(repeat)) {
						ShowToast.showTips(R.drawable.tips_warning,
								"新密码和确认密码不一致", PersonSafeCenter.this);
						nuber.setText("");
						repeat_newPwd.setText("");
					} else {
						try {
							publicKey = RsaKey.getPublicKey(rsa.getModulus(),
									rsa.getExponent());
							identityNumber = RsaKey.encryptDataFromStr(
									identityNumber.trim(), publicKey);
							name = RsaKey.encryptDataFromStr(name.trim(),
									publicKey);
						} catch (Exception e) {
							e.printStackTrace();
							ShowToast.showTips(R.drawable.tips_error, "系统繁忙,请稍后重试！！",
									PersonSafeCenter.this);
							return;
						}
						dialog = ProgressDialog.show(PersonSafeCenter.this,
								null, "更改密码中！请稍等！", false);
						// Same reply path through `handler` as the trade-password change.
						getRSABean.updatePassword("https://www.finance.example/app/password/update",
								Constant.id, name, identityNumber);
					}
				}
			}
		});
	}

	private void getEsign() {

		try {
			new Esign().execute();
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG)
					.show();
			yzm.setEnabled(true);
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the e-sign endpoint for the current member on a background thread and applies the
	 * parsed IEntity on the main thread.
	 */
	class Esign extends AsyncTask<Object, Object, Object> {

		protected void onPreExecute() {
		}

		protected Object doInBackground(Object... params) {
			String result = null;
			result = NetManager.getMsg(SysConfig.getURL("app_account/esign")
					+ "?memberId=" + Constant.id);
			Log.i("asd", "result:" + result);
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			// A null result changes nothing and shows no message.
			if (result != null) {
				try {
					String loginResult = result.toString().trim();
					// 拿到返回的数据
					IEntity entity = DataConvertUtil.jsonToBean(loginResult,
							IEntity.class);
					String flag = entity.getFlag();
					if ("success".equals(flag)) {
						// On success it sends the "com.my.info" broadcast, sets Constant.esigned
						// and flips the row to its signed texts.
						sendBroadcast(new Intent("com.my.info"));
						Toast.makeText(PersonSafeCenter.this, "签章成功", Toast.LENGTH_SHORT).show();
						Constant.esigned = true;
						tv_dzqz.setText("已签章");
						btn_dzqz.setText("点击查看");
					} else if ("error".equals(flag)) {
						ShowToast.showTips(R.drawable.tips_warning, entity
								.getMessage().getCont(), PersonSafeCenter.this);
					}
				} catch (Exception e) {
					ShowToast.showTips(R.drawable.tips_error, "系统繁忙,请稍后重试！！",
							PersonSafeCenter.this);
				}
			}
		}
	}

	// 验证邮箱
	private void sendBindMail() {
		try {
			new Commits().execute();
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG)
					.show();
			yzm.setEnabled(true);
			e.printStackTrace();
		}
	}

	/**
	 * Posts memberId and the contactValue current when the task runs to the bind-mail endpoint,
	 * then parses the reply.
	 */
	class Commits extends AsyncTask<Object, Object, Object> {

		protected void onPreExecute() {
		}

		protected Object doInBackground(Object... params) {
			String result = null;
			List<BasicNameValuePair> listMap = new ArrayList<BasicNameValuePair>();
			listMap.add(new BasicNameValuePair("memberId", Constant.id + ""));
			listMap.add(new BasicNameValuePair("email", contactValue));
			result = NetManager.sendMsg(SysConfig.getURL("app/email/send_bind_mail"), listMap);
			Log.i("asd", "result:" + result);
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (result != null) {
				try {
					String loginResult = result.toString().trim();
					// 拿到返回的数据
					IEntity entity = DataConvertUtil.jsonToBean(loginResult,
							IEntity.class);
					String flag = entity.getFlag();
					// Only "success" starts the countdown. "error" shows the server text, and both
					// "error" and parse failures re-enable the button.
					if ("success".equals(flag)) {
						startTimeThread();
						yzm.setEnabled(true);
						tj.setClickable(true);
					} else if ("error".equals(flag)) {
						yzm.setEnabled(true);
						ShowToast.showTips(R.drawable.tips_warning, entity
								.getMessage().getCont(), PersonSafeCenter.this);
					}
				} catch (Exception e) {
					yzm.setEnabled(true);
					ShowToast.showTips(R.drawable.tips_error, "系统繁忙,请稍后重试！！",
							PersonSafeCenter.this);
				}
			}
		}
	}

	/**
	 * Holds the running countdown so that a new one can interrupt it.
	 */
	private TimeThread timeThread;

	// A new countdown ends the one still ticking.
	private void startTimeThread() {
		if (timeThread != null) {
			// The interrupt makes the old thread's sleep throw InterruptedException, on which run
			// returns.
			timeThread.interrupt();
		}
		timeThread = new TimeThread();
		timeThread.start();
	}

	// 倒计时
	public class TimeThread extends Thread implements Serializable {
		private static final long serialVersionUID = -1286330780717916300L;

		/**
		 * Locks the button, then posts one tick per second while countdownSeconds is not -1.
		 */
		public void run() {
			yzm.setClickable(false);
			do {
				try {
					Thread.sleep(1000);
					Message msg = new Message();
					msg.what = msgKey1;
					// Once the handler has counted down to -1, no further ticks are posted, the
					// label stays at 获取验证码 and the thread ends.
					if (countdownSeconds != -1) {
						mHandler.sendMessage(msg);
					}
				} catch (InterruptedException e) {
					return;
				}
			} while (countdownSeconds != -1);
		}
	}

	/**
	 * Created with the activity, so handleMessage runs on the main thread, where countdownSeconds
	 * is changed and yzm is updated.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg); 
			switch (msg.what) {
			case msgKey1:
				// Each tick shows the current value and then decrements. From 60 the label runs
				// from 60 down to 0 over 61 ticks, one a second, before it returns to 获取验证码.
				yzm.setText(countdownSeconds-- + "秒后重发");
				if (countdownSeconds == -1) {
					yzm.setText("获取验证码");
					yzm.setClickable(true);
				}
				break;
			}
		}
	};

	/**
	 * Receives GetRSABean results by what code, for the key request and for password updates.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message message) {
			super.handleMessage(message);
			// Codes 100 and 200 both dismiss the progress dialog and load rsa from getRSABean.
			if (message.what == 100) {
				dialog.dismiss();
				rsa = getRSABean.getRsaBean();
				Log.i("asd", "rsabean 模==" + rsa.getModulus());
				Log.i("asd", "rsabean 指数==" + rsa.getExponent());
			}
			if (message.what == 200) {
				dialog.dismiss();
				rsa = getRSABean.getRsaBean();
				Log.i("asd", "rsabean 模==" + rsa.getModulus());
				Log.i("asd", "rsabean 指数==" + rsa.getExponent());
			}
			// Code 500 shows the server's message and leaves the form dialog open, so the user can
			// retry.
			if (message.what == 500) {
				dialog.dismiss();
				smMessage = getRSABean.getMessage();
				ShowToast.showTips(R.drawable.tips_warning, smMessage.getCont(),
						PersonSafeCenter.this);
			}
			// Codes 600 and 400 are handled alike: the text depends on Constant.isWifi, and the
			// form dialog stays open.
			if (message.what == 600) {
				dialog.dismiss();
				if (Constant.isWifi) {
					ShowToast.showTips(R.drawable.tips_error, "您的网络已断开",
							PersonSafeCenter.this);
				} else {
					ShowToast.showTips(R.drawable.tips_error, "系统繁忙,请稍后重试！！！",
							PersonSafeCenter.this);
				}
			}
			if (message.what == 400) {
				dialog.dismiss();
				if (Constant.isWifi) {
					ShowToast.showTips(R.drawable.tips_error, "您的网络已断开",
							PersonSafeCenter.this);
				} else {
					ShowToast.showTips(R.drawable.tips_error, "系统繁忙,请稍后重试！！！",
							PersonSafeCenter.this);
				}
			}
			// Code 300 is the update reply. Only when isPassword is 2 does it mark the trade
			// password as set and reset the flag. It then always shows the server message and
			// closes the form dialog.
			if (message.what == 300) {
				if (isPassword == 2) {
					Constant.isPayPwd = true;
					tv_pass_approve.setText("已设置");
					btn_pass.setText("修改");
					isPassword = 1;
				}
				dialog.dismiss();
				smMessage = getRSABean.getMessage();
				ShowToast.showTips(R.drawable.tips_warning, smMessage.getCont(),
						PersonSafeCenter.this);
				dialogMailbox.dismiss();
			}
		}
	};
}
