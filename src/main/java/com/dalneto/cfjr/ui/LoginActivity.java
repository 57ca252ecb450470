/*
 * Runs the login screen and a forgot-password dialog, and writes the logged-in user's details into
 * the static fields of Constant. A login click checks that both fields are filled, then the
 * Commits task posts them to the "app/login" endpoint off the main thread and parses the reply on
 * the main thread. The forgot-password dialog requests a verification code for a phone number and
 * then submits the code with a new password through SAPIManager. After a code is sent, a
 * TimeThread ticks once per second into mHandler, which counts the resend button down through the
 * shared countdown field.
 */
package com.dalneto.cfjr.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.IEntity;
import com.dalneto.cfjr.bean.LoginBean;
import com.dalneto.cfjr.net.DataConvertUtil;
import com.dalneto.cfjr.net.DataListener;
import com.dalneto.cfjr.net.NetManager;
import com.dalneto.cfjr.net.SAPIManager;
import com.dalneto.cfjr.net.SysConfig;
import com.dalneto.cfjr.utils.ShowToast;
import com.dalneto.cfjr.utils.Utils;
import com.dalneto.cfjr.weigth.DialogLoading;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private ProgressDialog dialog;
	private EditText et_login_username,et_login_pwd;
	private String login_username,login_pwd;
	private TextView daohang_title,btn_regist;
	private ImageView daohang_detail_back;
	private DialogLoading loading;
	/**
	 * Message code that TimeThread posts and mHandler handles to advance the resend countdown.
	 */
	private static final int msgKey1 = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.longin);
		loading=new DialogLoading(LoginActivity.this);
		loading.gb();
		daohang_title = (TextView) findViewById(R.id.daohang_title);
		daohang_detail_back = (ImageView) findViewById(R.id.daohang_detail_back);
		// The title bar's back arrow is made visible here; initView wires it to this activity's
		// onClick, which calls finish().
		daohang_detail_back.setVisibility(View.VISIBLE);
		daohang_title.setText("登录");

		initView();
	}
	@Override
	public void onClick(View arg0) {
		// One listener for the title back arrow, the register link, the login and forgot-password
		// buttons, and the dialog's submit and cancel buttons. The dialog buttons are wired in
		// showFirstEntryDialogs.
		switch (arg0.getId()) {
		case R.id.daohang_detail_back:
			finish();
			break;

		case R.id.btn_regist:
			startActivity(new Intent(this,RegisterActivity.class));
			break;
		case R.id.qx:// 关闭找回密码弹窗
			dialogWj.dismiss();
			break;
		// The dialog fields read below are only assigned by showFirstEntryDialogs, the only place
		// this button gets its listener. Checks run in order (phone, code, new password,
		// confirmation, match), and the first failure shows a tip and sends nothing.
		case R.id.tj:// 弹窗确定事件
			yzmString = et_yzm.getText().toString();
			newpwd = et_newpwd.getText().toString();
			congfu_pwd = et_congfu_pwd.getText().toString();
			phoneNumber = tv_phones.getText().toString();
			if (TextUtils.isEmpty(phoneNumber)) {
				ShowToast.showTips(R.drawable.tips_warning, "请输入手机号", LoginActivity.this);
			}else if (TextUtils.isEmpty(yzmString)) {
					ShowToast.showTips(R.drawable.tips_warning, "请输入验证码", LoginActivity.this);
			}else if (TextUtils.isEmpty(newpwd)) {
				ShowToast.showTips(R.drawable.tips_warning, "请输入新密码", LoginActivity.this);
			}else if (TextUtils.isEmpty(congfu_pwd)) {
				ShowToast.showTips(R.drawable.tips_warning, "请输入确认密码", LoginActivity.this);
			}else if(!newpwd.equals(congfu_pwd)){
				ShowToast.showTips(R.drawable.tips_warning, "两次输入的密码不一致", LoginActivity.this);
			}else {
				// 进度条
				dialog = ProgressDialog.show(LoginActivity.this, null, "提交中,请稍等！", false);
				// 网络接口调用，提交
				SAPIManager.getInstance().getWjPassword(new DataListener<IEntity>() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						ShowToast.showTips(R.drawable.tips_error, "系统繁忙,请稍后重试！！", LoginActivity.this);
						btn_hqyzm.setEnabled(true);
						dialog.dismiss();
					}

					@Override
					public void onResponse(IEntity arg0) {
						dialog.dismiss();
						String flag = arg0.getFlag();
						// success为请求成功
						if (flag.equals("success")) {
							dialogWj.dismiss();
							ShowToast.showTips(R.drawable.tips_smile,"修改成功", LoginActivity.this);
						} else if ("error".equals(flag)) {
							ShowToast.showTips(R.drawable.tips_warning, arg0.getMessage()
									.getCont(), LoginActivity.this);
						}
					}

				}, yzmString, phoneNumber, newpwd);
			}
			break;
			case R.id.btn_login:// 登录
				// Both fields must be non-empty before loginCommit is called. Otherwise a tip
				// names the first missing one.
				login_username=et_login_username.getText().toString();
				login_pwd=et_login_pwd.getText().toString();
				if(TextUtils.isEmpty(login_username)){
					ShowToast.showTips(R.drawable.tips_warning, "请输入账号", LoginActivity.this);
				}else if(TextUtils.isEmpty(login_pwd)){
					ShowToast.showTips(R.drawable.tips_warning, "请输入密码", LoginActivity.this);
				}else{
					loginCommit();
				}
				break;
			case R.id.btn_wj://找回密码
				showFirstEntryDialogs(R.layout.dlog_wj);
				break;
		default:
			break;
		}
	}
	private void initView() {
		et_login_username=(EditText) findViewById(R.id.et_login_username);
		et_login_pwd=(EditText) findViewById(R.id.et_login_pwd);

		btn_regist = (TextView) findViewById(R.id.btn_regist);
		btn_regist.setVisibility(View.VISIBLE);
		btn_regist.setOnClickListener(this);

		daohang_detail_back.setOnClickListener(this);

		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_wj).setOnClickListener(this);
	}


	/**
	 * Views of the forgot-password dialog. They are null until showFirstEntryDialogs first runs
	 * and are replaced by each later call.
	 */
	private EditText tv_phones;

	private EditText et_yzm;
	private EditText et_newpwd;
	private TextView tv_title;
	private EditText et_congfu_pwd;//忘记密码弹窗
	private Button btn_hqyzm,tj,qx;
	private Dialog dialogWj;
	private String yzmString,newpwd,congfu_pwd,phoneNumber;//忘记密码

	/**
	 * layoutid:布局文件id
	 */
	public void showFirstEntryDialogs(int layoutid) {
		// 创建弹窗界面
		dialogWj = new Dialog(this, R.style.MyDialog);
		// The dialog is not cancelable, so the back key does not close it. Only the cancel button
		// or a successful submit dismisses it.
		dialogWj.setCancelable(false);
		View view = View.inflate(this, layoutid, null);

		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("忘记密码");
		tj=(Button) view.findViewById(R.id.tj);
		qx=(Button) view.findViewById(R.id.qx);
		btn_hqyzm=(Button) view.findViewById(R.id.btn_hqyzm);
		tv_phones=(EditText) view.findViewById(R.id.tv_phones);
		et_yzm=(EditText) view.findViewById(R.id.et_yzm);
		et_newpwd=(EditText) view.findViewById(R.id.et_newpwd);
		et_congfu_pwd=(EditText) view.findViewById(R.id.et_congfu_pwd);
		tj.setOnClickListener(this);
		qx.setOnClickListener(this);
		btn_hqyzm.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The button is disabled first so repeated taps cannot send more requests while
                // one runs. Every path re-enables it: an empty phone, an error response or any
                // response. The countdown is reset to 60 before the request.
                btn_hqyzm.setEnabled(false);
                countdown = 60;
				phoneNumber = tv_phones.getText().toString();
				if (TextUtils.isEmpty(phoneNumber)) {
					ShowToast.showTips(R.drawable.tips_warning, "请输入手机号", LoginActivity.this);
                    btn_hqyzm.setEnabled(true);
				} else {
					// 进度条
					dialog = ProgressDialog.show(LoginActivity.this, null, "获取验证中,请稍等！", false);
					// 网络接口调用获取验证码
					SAPIManager.getInstance().getWjPhone(new DataListener<IEntity>() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							ShowToast.showTips(R.drawable.tips_error,"系统繁忙,请稍后重试！！", LoginActivity.this);
							btn_hqyzm.setEnabled(true);
							dialog.dismiss();
						}

						@Override
						public void onResponse(IEntity arg0) {
							dialog.dismiss();
							String flag = arg0.getFlag();
							// success为请求成功
							if (flag.equals("success")) {
                                // A new countdown ends the one still ticking.
                                if (timeThread != null) {
                                    timeThread.interrupt();
                                }
                                // Each successful code request starts a fresh thread from the
                                // countdown of 60 that was set when the button was tapped.
                                timeThread = new TimeThread();
                                timeThread.start();
								tj.setClickable(true);
							} else if ("error".equals(flag)) {
								ShowToast.showTips(R.drawable.tips_warning, arg0.getMessage()
										.getCont(), LoginActivity.this);
							}
                            // This restores only the enabled state. Whether the button responds to
                            // clicks is governed by setClickable, which TimeThread turns off and
                            // mHandler turns back on when the countdown ends.
                            btn_hqyzm.setEnabled(true);
						}

					}, phoneNumber);
				}
			}

		});
		dialogWj.setContentView(view);
		dialogWj.show();
	}

	private void loginCommit() {
		try {
			// The catch only covers exceptions thrown while starting the task. Failures inside the
			// task are handled in onPostExecute.
			new Commits().execute();
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG).show();
			loading.gb();
			e.printStackTrace();
		}
	}
	/***
	 * 数据请求
	 */
	class Commits extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			loading.showDialog();
		}

		@Override
		protected Object doInBackground(Object... arg0) {
			List<BasicNameValuePair> listMap = new ArrayList<BasicNameValuePair>();

			listMap.add(new BasicNameValuePair("username", login_username));
			listMap.add(new BasicNameValuePair("pwd", login_pwd));
			// 发送数据
			String result;
			// This is a blocking network call on the background thread. Its string result is
			// passed unchanged to onPostExecute.
			result = NetManager.sendMsg(SysConfig.getURL("app/login"), listMap);
			Log.i("asd", "result:" + result);
			return result;
		}

		@Override
		protected void onPostExecute(Object arg0) {
			// A null result skips parsing and shows no message. Only the loading dialog call at
			// the end runs.
			if (arg0 != null) {
				try {
					String loginResult = arg0.toString().trim();
					// 解析Json文件
					IEntity entity = DataConvertUtil.jsonToBean(loginResult, IEntity.class);
					String flag = entity.getFlag();
					if ("success".equals(flag)) {
						// 账户名密码保存
						SharedPreferences.Editor m = getSharedPreferences("zidong", Context.MODE_PRIVATE).edit();
						m.putString("userName", login_username);
						m.putString("pwd", login_pwd);
						m.commit();
						// 获取所有基本信息参数
						Constant.isLogin = true;
						LoginBean login = entity.getLogin();
						Constant.id = login.getId();
						Constant.username = login.getUsername();
						Constant.name = login.getName();
						Constant.idNO = login.getIdNO();
						Constant.logoPath = login.getLogoPath();
						Constant.avatar = login.getAvatar(); // 头像
						// Fee type, fee and recharge rate are only overwritten when the reply has
						// a value, so a null value leaves any earlier value in Constant.
						if(login.getPaymentFeeType()!=null&&!"".equals(login.getPaymentFeeType())){
							Constant.tixian_type = login.getPaymentFeeType().name();
						}
						if(login.getFee()!=null){
							Constant.fee = login.getFee();
						}
						Constant.remainBanacle = Utils.bllyxs(login.getRemainBanacle());
						if(login.getRechargeFeeRate()!=null){
                            Constant.rechargeFeeRate = login.getRechargeFeeRate();
                        }
						Constant.borrowingAmts=Utils.bllyxs(login.getBorrowingAmts());// 冻结金额
						Constant.isRiskAssessment = login.isRiskAssessment(); // 风险评测
						Constant.isDepositoryRegisted = login.isDepositoryRegisted();
						Constant.isbdbankCard = login.isbdbankCard(); // 绑定银行卡
						Constant.mobile = login.getMobile(); // 手机号
						Constant.isEmail = login.isMail(); // 邮箱
						Constant.esigned = login.isEsigned(); // 电子签名
						Constant.eSignAccount = login.geteSignAccount();
						Constant.eSignSealData = login.geteSignSealData(); // 印章参数
						Constant.isIdentif = login.isIdentify(); // 身份验证
						Constant.isMobile = login.isBdsj(); // 绑定手机
						Constant.isPayPwd = login.isPayPwd(); // 交易密码
						Constant.youxiang=login.getEmail();
						Constant.userType=login.getUserType();
						ShowToast.showTips(R.drawable.tips_smile, "登录成功", LoginActivity.this);
						// A one-shot flag that is cleared before MainActivity is opened. The login
						// screen finishes either way.
						if(Constant.openMainAfterLogin){
						Constant.openMainAfterLogin=false;
						startActivity(new Intent(LoginActivity.this,MainActivity.class));
						}
						finish();
					} else if ("error".equals(flag)) {
						Constant.isLogin = false;
						ShowToast.showTips(R.drawable.tips_warning, entity.getMessage().getCont(),
								LoginActivity.this);
					}

				} catch (Exception e) {
					Constant.isLogin = false;
					ShowToast.showTips(R.drawable.tips_error, "系统繁忙,请稍后重试！！", LoginActivity.this);

				}
			}
			// Runs for every outcome, including a null result and a parse failure.
			loading.gb();
		}
	}

    /**
     * Shared by the UI thread, which resets it on tap and decrements it in mHandler, and by
     * TimeThread, which reads it as its loop condition.
     */
    private int countdown = 60;
    private TimeThread timeThread;
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case msgKey1:
                    // The post-decrement shows the current value and then lowers it. The first
                    // message shows "60秒后重发" and leaves 59. The message that shows "0秒后重发" leaves
                    // -1, so the text is reset and clicks are allowed again, after 61 messages
                    // about a second apart.
                    btn_hqyzm.setText(countdown-- + "秒后重发");
                    if (countdown == -1) {
                        btn_hqyzm.setText("获取验证码");
                        btn_hqyzm.setClickable(true);
                    }
                    break;
            }

        }
    };

	/**
	 * 倒计时线程
	 */
	public class TimeThread extends Thread implements Serializable{
		private static final long serialVersionUID = -1286330780717916300L;
		/**
		 * The loop sleeps one second and posts a tick until mHandler has driven countdown to -1.
		 * It also ends when a newer countdown interrupts it during the sleep.
		 */
		public void run() {
			btn_hqyzm.setClickable(false);
			while (countdown != -1) {
				try {
					Thread.sleep(1000);
					Message msg = new Message();
					msg.what = msgKey1;
					// Checked again after the sleep, because countdown can reach -1 while the
					// thread is sleeping.
					if (countdown != -1) {
						mHandler.sendMessage(msg);
					}
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

}
