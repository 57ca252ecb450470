/*
 * Runs a registration screen with two flows chosen by a radio group. The personal flow takes a
 * phone, a password, an SMS code and an optional referrer. The enterprise flow takes an agent
 * mobile, a code and a password, plus either one social credit code or three registration numbers,
 * chosen through a yes/no popup. Clicks validate the inputs into string fields, then start one of
 * four AsyncTasks that post form pairs through NetManager.sendMsg and branch on the parsed IEntity
 * flag, "success" or "error". Each task calls the shared DialogLoading's showDialog before the
 * request and gb() afterwards. After a code is sent, a one-second Timer counts down from 60
 * through a Handler that relabels and disables the code button until zero.
 */
package com.dalneto.cfjr.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.IEntity;
import com.dalneto.cfjr.bean.LoginBean;
import com.dalneto.cfjr.net.DataConvertUtil;
import com.dalneto.cfjr.net.NetManager;
import com.dalneto.cfjr.net.SysConfig;
import com.dalneto.cfjr.utils.ShowToast;
import com.dalneto.cfjr.utils.Utils;
import com.dalneto.cfjr.weigth.DialogLoading;
import com.dalneto.cfjr.weigth.MyPopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements
        android.view.View.OnClickListener {


    /**
     * The et_register_username.
     */
    private EditText et_register_username;
    /**
     * The et_pwd.
     */
    private EditText et_pwd;
    /**
     * The ets_register_pwd.
     */
    private EditText ets_register_pwd;
    /**
     * The et_recommended.
     */
    private EditText et_recommended;

    /**
     * Header back arrow and title; initViews makes the arrow visible and has it simply finish the
     * activity.
     */
    private ImageView daohang_detail_back;
    private TextView daohang_title;
    /**
     * The but_register
     */
    private Button but_register;

    /**
     * The get_verification_code_btn
     */
    private TextView btn_get_code;
    /**
     * Personal-flow inputs, copied from the EditTexts at click time; the AsyncTasks read these
     * fields from their background thread, so they must be assigned before execute() is called.
     */
    private String phone;
    private String pwd;
    private String capt;
    private String ok_register_pwd;
    /**
     * Current countdown tasks, kept so the matching Handler can cancel them once the count reaches
     * zero.
     */
    private MyTask _task;
    private MyTask2 _task2;
    /**
     * Referrer code; Commits adds it to the request only when it is non-empty.
     */
    private String recommended;
    /**
     * ll_three is shown when the three-in-one answer is "否" and ll_three_or_one when it is "是";
     * onResume and the popup both keep exactly one of them visible.
     */
    private LinearLayout ll_three;
    private LinearLayout ll_three_or_one;
    /**
     * Personal and enterprise panels, toggled by OnCheckedChangeListenerImp so that only one form
     * is visible at a time.
     */
    private LinearLayout ll_geren;
    private LinearLayout ll_qiye;
    /**
     * Displays the current "是"/"否" answer; onResume reads this text, not isThreeInOne, to restore
     * panel visibility.
     */
    private TextView tv1_state;
    /**
     * Decides which enterprise fields but_next validates and which keys CommitsQY sends ("1" with
     * socialUCCode, or "0" with the three separate numbers); starts true before any popup choice.
     */
    private boolean isThreeInOne = true;
    /**
     * The male button selects the personal panel and the female button selects the enterprise
     * panel, whatever their labels suggest.
     */
    private RadioGroup sex = null;
    private RadioButton male = null;
    private RadioButton female = null;
    /**
     * Set to "personal" or "enterprise" by the radio listener alongside the panel switch.
     */
    private String userType = "personal";
    private EditText et_capt;
    private EditText et_jb_mobile;
    private EditText et_jb_captcha;
    private EditText et_jb_password;
    private EditText et_jb_password_ok;
    private EditText et_jb_socialUCCode;
    private EditText et_jb_taxRCNo;
    private EditText et_jb_organizationCode;
    private EditText et_jb_businessLNo;
    private TextView tv_tishi;
    private TextView tv_jb_code;
    /**
     * Enterprise-flow values captured in onClick and read later by CommitsQY and RegistCode2 on
     * their worker threads.
     */
    private String jb_mobile;
    private String jb_captcha;
    private String jb_password;
    private String jb_password_ok;
    private String jb_socialUCCode;
    private String jb_taxRCNo;
    private String jb_organizationCode;
    private String jb_businessLNo;
    private TextView tlotle;
    /**
     * One dialog instance shared by all four tasks, so overlapping requests drive the same dialog.
     */
    private DialogLoading loading;

    public static boolean flag = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Re-derives panel visibility from tv1_state's text each time the screen returns to the
        // foreground, so the layout matches the last popup answer; any text other than "是" shows
        // the three-number panel.
        if ("是".equals(tv1_state.getText().toString())) {
            ll_three.setVisibility(View.GONE);
            ll_three_or_one.setVisibility(View.VISIBLE);
        } else {
            ll_three.setVisibility(View.VISIBLE);
            ll_three_or_one.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        // The dialog is built and gb() is called on it before initViews, so it exists before any
        // click can start a task.
        loading = new DialogLoading(RegisterActivity.this);
        loading.gb();
        initViews();
    }

    private void initViews() {
        daohang_title = (TextView) findViewById(R.id.daohang_title);
        daohang_detail_back = (ImageView) findViewById(R.id.daohang_detail_back);
        daohang_detail_back.setVisibility(View.VISIBLE);
        daohang_title.setText("注册");
        daohang_detail_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_three = (LinearLayout) findViewById(R.id.ll_three);
        ll_three_or_one = (LinearLayout) findViewById(R.id.ll_three_or_one);
        ll_geren = (LinearLayout) findViewById(R.id.ll_geren);
        ll_qiye = (LinearLayout) findViewById(R.id.ll_qiye);
        tv1_state = (TextView) findViewById(R.id.tv1_state);
        sex = (RadioGroup) findViewById(R.id.sex);
        male = (RadioButton) findViewById(R.id.male);
        female = (RadioButton) findViewById(R.id.female);
        male.setButtonDrawable(R.drawable.loan_radio_style);
        female.setButtonDrawable(R.drawable.loan_radio_style);
        // The listener is attached before male.setChecked(true), so a change of check on that call
        // reaches the handler that picks the personal panel.
        sex.setOnCheckedChangeListener(new OnCheckedChangeListenerImp());
        male.setChecked(true);
        et_jb_mobile = (EditText) findViewById(R.id.et_jb_mobile);
        et_jb_captcha = (EditText) findViewById(R.id.et_jb_captcha);
        et_jb_password = (EditText) findViewById(R.id.et_jb_password);
        et_jb_password_ok = (EditText) findViewById(R.id.et_jb_password_ok);
        et_jb_socialUCCode = (EditText) findViewById(R.id.et_jb_socialUCCode);
        et_jb_taxRCNo = (EditText) findViewById(R.id.et_jb_taxRCNo);
        et_jb_organizationCode = (EditText) findViewById(R.id.et_jb_organizationCode);
        et_jb_businessLNo = (EditText) findViewById(R.id.et_jb_businessLNo);
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);
        but_register = (Button) findViewById(R.id.but_register);
        btn_get_code = (TextView) findViewById(R.id.get_verification_code_btn);
        tv_jb_code = (TextView) findViewById(R.id.tv_jb_code);
        et_register_username = (EditText) findViewById(R.id.et_register_username);
        et_recommended = (EditText) findViewById(R.id.et_recommended);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_capt = (EditText) findViewById(R.id.capt);
        ets_register_pwd = (EditText) findViewById(R.id.ets_register_pwd);
        // watcher rates the first password as it is typed; watcher1 reacts to edits of the
        // confirmation field.
        et_pwd.addTextChangedListener(watcher);
        ets_register_pwd.addTextChangedListener(watcher1);
        btn_get_code.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        btn_get_code.setOnClickListener(this);
        tv_jb_code.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_jb_code.setOnClickListener(this);
        but_register.setOnClickListener(this);
        // The state row opens the three-in-one popup, but_next submits the enterprise form, and
        // tv_xiye opens the agreement page.
        findViewById(R.id.ll_spinnerid_state).setOnClickListener(this);
        findViewById(R.id.but_next).setOnClickListener(this);
        findViewById(R.id.tv_xiye).setOnClickListener(this);
    }

    /**
     * Holds the raw password text at first and is then overwritten with the label shown in
     * tv_tishi.
     */
    private String passwordStrength;
    private TextWatcher watcher = new TextWatcher() {

        // Rules are tried in order, so the first match wins. For example, "abcdefghij" (letters
        // only) and "123456" (digits only) are weak whatever their length; "abc123" is mixed with
        // length 6 and is weak; "abc12345" with length 8 is 较强; "abc123456" with length 9 is 强.
        // "abc-12" fails every pattern and gets the letters-and-digits message, and so does an
        // empty field. The underscore passes the character check.
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            tv_tishi.setVisibility(View.VISIBLE);
            passwordStrength = et_pwd.getText().toString();
            if (passwordStrength.matches("[a-zA-Z]+")) {
                passwordStrength = "密码强度：弱";
            } else if (passwordStrength.matches("[0-9]+")) {
                passwordStrength = "密码强度：弱";
            } else if (passwordStrength.matches("[a-zA-Z_0-9]+") && passwordStrength.length() <= 6) {
                passwordStrength = "密码强度：弱";
            } else if (passwordStrength.matches("[a-zA-Z_0-9]+") && passwordStrength.length() > 6
                    && passwordStrength.length() <= 8) {
                passwordStrength = "密码强度：较强";
            } else if (passwordStrength.matches("[a-zA-Z_0-9]+") && passwordStrength.length() > 8) {
                passwordStrength = "密码强度：强";
            } else {
                passwordStrength = "密码只能由数字和字母组成";
            }
            tv_tishi.setText(passwordStrength);
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Hides the tip before each edit; afterTextChanged shows it again, so the tip ends up
            // visible after every change. The text read here is replaced in onTextChanged before
            // it is used.
            tv_tishi.setVisibility(View.GONE);
            passwordStrength = et_pwd.getText().toString();
        }

        public void afterTextChanged(Editable s) {
            tv_tishi.setVisibility(View.VISIBLE);
        }

    };

    private TextWatcher watcher1 = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Runs on edits to the confirmation field but measures et_pwd's length. Under 6
            // characters it replaces the strength label with the length tip, which stays until
            // et_pwd is edited again.
            String viewPwd = et_pwd.getText().toString();
            if (viewPwd.length() < 6) {
                tv_tishi.setText("密码长度必须大于6");
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable s) {
        }

    };

    /**
     * 注册的方法
     */
    private void commitRegister() {
        // Checks run in order and only the first failure is shown. For example, with pwd "12345"
        // and an empty code, only the too-short tip appears. The phone is checked only for
        // emptiness here, with no 11-character rule, and an all-space phone passes that check.
        phone = et_register_username.getText().toString();
        pwd = et_pwd.getText().toString();
        capt = et_capt.getText().toString();
        ok_register_pwd = ets_register_pwd.getText().toString();
        recommended = et_recommended.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ShowToast.showTips(R.drawable.tips_warning, "请输入手机号码", this);
        } else if (TextUtils.isEmpty(pwd)) {
            ShowToast.showTips(R.drawable.tips_warning, "请输入密码", this);
        } else if (pwd.length() < 6) {
            ShowToast.showTips(R.drawable.tips_warning, "密码长度必须大于或等于6", this);
        } else if (TextUtils.isEmpty(capt)) {
            ShowToast.showTips(R.drawable.tips_warning, "请输入验证码", this);
        } else if (!ok_register_pwd.equals(pwd)) {
            ShowToast.showTips(R.drawable.tips_warning, "两次输入的密码不一致", this);
        } else {
            // Trimming happens only after validation; Commits then sends the trimmed value as both
            // mobile and username.
            phone = phone.trim();
            registCommit();
        }

    }

    private void registCommit() {
        // The catch only sees exceptions thrown synchronously by execute(); failures inside
        // doInBackground surface later as a null or unparsable result in onPostExecute.
        try {
            new Commits().execute();
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG).show();
            loading.gb();
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_verification_code_btn:
                // The phone must be exactly 11 characters, so a 10-character entry is rejected
                // before any request is made.
                phone = et_register_username.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ShowToast.showTips(R.drawable.tips_warning, "请输入手机号", this);
                } else if (phone.length() != 11) {
                    ShowToast.showTips(R.drawable.tips_warning, "请输入11位的手机号码", this);
                } else {
                    getRegistCode();
                }
                break;
            case R.id.ll_spinnerid_state:
                // The popup is rebuilt on every click. Its listener dismisses it first, then
                // btn_one sets the "是" state with three-in-one true and btn_two sets the "否" state
                // with it false, updating the panels, tv1_state and the flag together.
                menuWindow = new MyPopupWindow(RegisterActivity.this,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                menuWindow.dismiss();
                                switch (v.getId()) {
                                    case R.id.btn_one:
                                        ll_three.setVisibility(View.GONE);
                                        ll_three_or_one.setVisibility(View.VISIBLE);
                                        tv1_state.setText("是");
                                        isThreeInOne = true;
                                        break;
                                    case R.id.btn_two:
                                        ll_three.setVisibility(View.VISIBLE);
                                        ll_three_or_one.setVisibility(View.GONE);
                                        tv1_state.setText("否");
                                        isThreeInOne = false;
                                        break;
                                    default:
                                        break;
                                }

                            }
                        }, "是", "否");
                // Anchored to the view xiae at bottom-centre with no offset.
                menuWindow.showAtLocation(
                        RegisterActivity.this.findViewById(R.id.xiae), Gravity.BOTTOM
                                | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_jb_code:
                // The agent mobile follows the same 11-character rule but uses RegistCode2 and a
                // separate timer, so the two code buttons count down independently.
                jb_mobile = et_jb_mobile.getText().toString();
                if (TextUtils.isEmpty(jb_mobile)) {
                    ShowToast.showTips(R.drawable.tips_warning, "请输入经办人手机号", this);
                } else if (jb_mobile.length() != 11) {
                    ShowToast.showTips(R.drawable.tips_warning, "请输入11位的手机号码", this);
                } else {
                    getRegistCode2();
                }
                break;
            case R.id.but_next:
                // The shared fields are checked first (mobile, code, password length of at least
                // 6, matching confirmation); then only the fields of the mode chosen by
                // isThreeInOne are read and checked.
                jb_mobile = et_jb_mobile.getText().toString();
                jb_captcha = et_jb_captcha.getText().toString();
                jb_password = et_jb_password.getText().toString();
                jb_password_ok = et_jb_password_ok.getText().toString();
                if (TextUtils.isEmpty(jb_mobile)) {
                    ShowToast.showTips(R.drawable.tips_warning, "请输入经办人手机号", this);
                } else if (TextUtils.isEmpty(jb_captcha)) {
                    ShowToast.showTips(R.drawable.tips_warning, "请输入验证码", this);
                } else if (TextUtils.isEmpty(jb_password)) {
                    ShowToast.showTips(R.drawable.tips_warning, "请输入密码", this);
                } else if (jb_password.length() < 6) {
                    ShowToast.showTips(R.drawable.tips_warning, "密码长度必须大于或等于6", this);
                } else if (!jb_password_ok.equals(jb_password)) {
                    ShowToast.showTips(R.drawable.tips_warning, "两次输入的密码不一致", this);
                } else if (isThreeInOne) {
                    // Only the selected mode's fields are refreshed here; CommitsQY likewise sends
                    // only that mode's keys, so older values of the other mode's fields are never
                    // posted.
                    jb_socialUCCode = et_jb_socialUCCode.getText().toString();
                    if (TextUtils.isEmpty(jb_socialUCCode)) {
                        ShowToast.showTips(R.drawable.tips_warning, "请输入统一社会信用代码", this);
                    } else {
                        registCommitQY();
                    }
                } else {
                    jb_taxRCNo = et_jb_taxRCNo.getText().toString();
                    jb_organizationCode = et_jb_organizationCode.getText().toString();
                    jb_businessLNo = et_jb_businessLNo.getText().toString();
                    if (TextUtils.isEmpty(jb_taxRCNo)) {
                        ShowToast.showTips(R.drawable.tips_warning, "请输入税务登记代码", this);
                    } else if (TextUtils.isEmpty(jb_organizationCode)) {
                        ShowToast.showTips(R.drawable.tips_warning, "请输入组织机构证代码", this);
                    } else if (TextUtils.isEmpty(jb_businessLNo)) {
                        ShowToast.showTips(R.drawable.tips_warning, "请输入营业执照号", this);
                    } else {
                        registCommitQY();
                    }
                }
                break;
            case R.id.but_register:
                commitRegister();
                break;
            case R.id.tv_xiye:
                // Sets the static title and path on ddd before starting it, so these assignments
                // must come before startActivity.
                ddd.title = "注册协议";
                ddd.path = "https://www.finance-app.example/app/regist/agreement";
                startActivity(new Intent(this, ddd.class));
                break;
            default:
                break;
        }
    }

    private void getRegistCode() {
        // Same wrapper pattern as registCommit: the task is started on the main thread, and only
        // an exception thrown synchronously is turned into a network toast and a gb() call.
        try {
            new RegistCode().execute();
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG).show();
            loading.gb();
            e.printStackTrace();
        }
    }

    private void getRegistCode2() {
        // Mirrors getRegistCode but starts RegistCode2, which posts jb_mobile instead of phone.
        try {
            new RegistCode2().execute();
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG).show();
            loading.gb();
            e.printStackTrace();
        }
    }

    private void registCommitQY() {
        // Starts the enterprise submission once onClick's validation has passed.
        try {
            new CommitsQY().execute();
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG).show();
            loading.gb();
            e.printStackTrace();
        }
    }

    /**
     * Posts the enterprise registration to app/regist/corp_one. On success it stores the agent
     * credentials in Constant and opens RegisterEnterpriseOk without finishing this screen.
     */
    class CommitsQY extends AsyncTask<Object, Object, Object> {
        @Override
        protected void onPreExecute() {
            loading.showDialog();

        }

        @Override
        protected Object doInBackground(Object... params) {
            List<BasicNameValuePair> listMap = new ArrayList<BasicNameValuePair>();
            listMap.add(new BasicNameValuePair("captcha", jb_captcha));
            listMap.add(new BasicNameValuePair("password", jb_password));
            listMap.add(new BasicNameValuePair("mobile", jb_mobile));
            // For example, with isThreeInOne false the request carries isThreeInOne "0" plus
            // businessLNo, organizationCode and taxRCNo; with it true, only "1" and socialUCCode
            // are added.
            if (isThreeInOne) {
                listMap.add(new BasicNameValuePair("isThreeInOne", "1"));
                listMap.add(new BasicNameValuePair("socialUCCode", jb_socialUCCode));
            } else {
                listMap.add(new BasicNameValuePair("isThreeInOne", "0"));
                listMap.add(new BasicNameValuePair("businessLNo", jb_businessLNo));
                listMap.add(new BasicNameValuePair("organizationCode",
                        jb_organizationCode));
                listMap.add(new BasicNameValuePair("taxRCNo", jb_taxRCNo));
            }

            String result = NetManager.sendMsg(
                    SysConfig.getURL("app/regist/corp_one"), listMap);
            // The whole server reply, password-bearing request result included, is logged under
            // the tag "asd".
            Log.i("asd", "result:" + result);
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            // A null result skips parsing and shows nothing; a flag that is neither "success" nor
            // "error" also shows nothing; a parse failure or a null entity falls into the catch
            // and shows the busy tip. gb() runs in every case.
            if (result != null) {
                try {
                    String loginResult = result.toString().trim();
                    IEntity entity = DataConvertUtil.jsonToBean(loginResult,
                            IEntity.class);
                    String flag = entity.getFlag();
                    if ("success".equals(flag)) {
                        // The agent mobile and password are placed in static Constant fields
                        // before the next screen opens.
                        Constant.jb_password = jb_password;
                        Constant.jb_mobile = jb_mobile;
                        startActivity(new Intent(RegisterActivity.this, RegisterEnterpriseOk.class));
                    } else if ("error".equals(flag)) {
                        ShowToast.showTips(R.drawable.tips_warning, entity.getMessage().getCont(), RegisterActivity.this);
                    }
                } catch (Exception e) {
                    ShowToast.showTips(R.drawable.tips_error, "系统繁忙,请稍后重试！！", RegisterActivity.this);
                }
            }
            loading.gb();
        }
    }

    /**
     * Requests an SMS code for the agent mobile from the same endpoint RegistCode uses, then
     * drives the tv_jb_code countdown.
     */
    class RegistCode2 extends AsyncTask<Object, Object, Object> {
        @Override
        protected void onPreExecute() {
            loading.showDialog();

        }

        @Override
        protected Object doInBackground(Object... params) {
            List<BasicNameValuePair> listMap = new ArrayList<BasicNameValuePair>();
            listMap.add(new BasicNameValuePair("mobile", jb_mobile));
            String result = NetManager.sendMsg(
                    SysConfig.getURL("app/regist/send_regist_texting"), listMap);
            Log.i("asd", "result:" + result);
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (result != null) {
                try {
                    String loginResult = result.toString().trim();
                    IEntity entity = DataConvertUtil.jsonToBean(loginResult,
                            IEntity.class);
                    String flag = entity.getFlag();
                    if ("success".equals(flag)) {
                        ShowToast.showTips(R.drawable.tips_smile, "发送成功", RegisterActivity.this);
                        // Each successful send creates a fresh Timer with delay 0 and a period of
                        // 1000 ms, so the first value, 60, is posted immediately.
                        _task2 = new MyTask2();
                        mTimer2 = new Timer();// 创建一个定时器封装时间和任务
                        mTimer2.schedule(_task2, 0, 1000);
                    } else if ("error".equals(flag)) {
                        ShowToast.showTips(R.drawable.tips_warning, entity.getMessage().getCont(), RegisterActivity.this);
                    }
                } catch (Exception e) {
                    ShowToast.showTips(R.drawable.tips_error, "系统繁忙,请稍后重试！！", RegisterActivity.this);
                }
            }
            loading.gb();
        }
    }

    /**
     * Requests an SMS code for the personal phone and, on success, starts the btn_get_code
     * countdown.
     */
    class RegistCode extends AsyncTask<Object, Object, Object> {
        @Override
        protected void onPreExecute() {
            loading.showDialog();

        }

        @Override
        protected Object doInBackground(Object... params) {
            List<BasicNameValuePair> listMap = new ArrayList<BasicNameValuePair>();
            // phone is sent as typed here, with no trim; commitRegister trims it only at
            // submission time.
            listMap.add(new BasicNameValuePair("mobile", phone));

            String result = NetManager.sendMsg(
                    SysConfig.getURL("app/regist/send_regist_texting"), listMap);
            Log.i("asd", "result:" + result);
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (result != null) {
                try {
                    String loginResult = result.toString().trim();
                    IEntity entity = DataConvertUtil.jsonToBean(loginResult,
                            IEntity.class);
                    String flag = entity.getFlag();
                    if ("success".equals(flag)) {
                        ShowToast.showTips(R.drawable.tips_smile, "发送成功", RegisterActivity.this);
                        _task = new MyTask();
                        mTimer = new Timer();// 创建一个定时器封装时间和任务
                        mTimer.schedule(_task, 0, 1000);
                    } else if ("error".equals(flag)) {
                        ShowToast.showTips(R.drawable.tips_warning, entity.getMessage().getCont(), RegisterActivity.this);
                    }
                } catch (Exception e) {

                    ShowToast.showTips(R.drawable.tips_error, "系统繁忙,请稍后重试！！", RegisterActivity.this);
                }
            }
            loading.gb();
        }
    }

    /**
     * 异步任务
     */
    class Commits extends AsyncTask<Object, Object, Object> {
        @Override
        protected void onPreExecute() {
            loading.showDialog();

        }


        @Override
        protected Object doInBackground(Object... params) {
            List<BasicNameValuePair> listMap = new ArrayList<BasicNameValuePair>();
            listMap.add(new BasicNameValuePair("capt", capt));
            listMap.add(new BasicNameValuePair("pwd", pwd));
            listMap.add(new BasicNameValuePair("mobile", phone));
            // The phone number doubles as the username, so both keys carry the same value.
            listMap.add(new BasicNameValuePair("username", phone));
            if (!TextUtils.isEmpty(recommended)) {
                listMap.add(new BasicNameValuePair("referrer", recommended));
            }
            String result = NetManager.sendMsg(
                    SysConfig.getURL("app/regist"), listMap);
            Log.i("asd", "result:" + result);
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (result != null) {
                try {
                    String loginResult = result.toString().trim();
                    // json字符串解析
                    IEntity entity = DataConvertUtil.jsonToBean(loginResult,
                            IEntity.class);
                    String flag = entity.getFlag();
                    if ("success".equals(flag)) {
                        // Writes userName and pwd to the "zidong" preferences with a synchronous
                        // commit() before navigating away.
                        SharedPreferences preferences = getSharedPreferences("zidong", MODE_PRIVATE);
                        SharedPreferences.Editor zidong = preferences.edit();
                        zidong.putString("userName", phone);
                        zidong.putString("pwd", pwd);
                        zidong.commit();
                        // isLogin is set before the profile is copied. If getLogin() returns null
                        // or any getter throws, the catch resets isLogin to false, but fields
                        // already copied keep their new values.
                        Constant.isLogin = true;
                        LoginBean login = entity.getLogin();
                        Constant.id = login.getId();
                        Constant.username = login.getUsername();
                        Constant.name = login.getName();
                        Constant.idNO = login.getIdNO();
                        Constant.avatar = login.getAvatar();
                        Constant.logoPath = login.getLogoPath();
                        // Only a non-null payment fee type is copied, stored through its enum
                        // name(); otherwise Constant.tixian_type keeps its previous value.
                        if (login.getPaymentFeeType() != null
                                && !"".equals(login.getPaymentFeeType())) {
                            Constant.tixian_type = login.getPaymentFeeType()
                                    .name();
                        }
                        // A null fee or rechargeFeeRate leaves the earlier Constant value in place
                        // rather than clearing it.
                        if (login.getFee() != null) {
                            Constant.fee = login.getFee();
                        }
                        // These three amounts are passed through Utils.bllyxs before being stored.
                        Constant.ljsy = Utils.bllyxs(login.getLjsy());
                        Constant.remainBanacle = Utils.bllyxs(login
                                .getRemainBanacle());
                        if (login.getRechargeFeeRate() != null) {
                            Constant.rechargeFeeRate = login
                                    .getRechargeFeeRate();
                        }
                        Constant.borrowingAmts = Utils.bllyxs(login.getBorrowingAmts());
                        Constant.isRiskAssessment = login.isRiskAssessment();
                        Constant.isDepositoryRegisted = login.isDepositoryRegisted();
                        Constant.isbdbankCard = login.isbdbankCard();
                        Constant.mobile = login.getMobile();
                        Constant.esigned = login.isEsigned();
                        Constant.eSignAccount = login.geteSignAccount();
                        Constant.eSignSealData = login.geteSignSealData();
                        Constant.isEmail = login.isMail();
                        Constant.isIdentif = login.isIdentify();
                        Constant.isMobile = login.isBdsj();
                        Constant.userType = login.getUserType();
                        Constant.isPayPwd = login.isPayPwd();
                        ShowToast.showTips(R.drawable.tips_smile, "注册成功", RegisterActivity.this);
                        startActivity(new Intent(RegisterActivity.this,
                                MainActivity.class));
                        // finish() removes the registration screen, so pressing back from
                        // MainActivity does not return here.
                        finish();
                    } else if ("error".equals(flag)) {
                        // An "error" flag clears the login state and shows the server's message
                        // text from getMessage().getCont().
                        Constant.isLogin = false;
                        ShowToast.showTips(R.drawable.tips_warning, entity.getMessage().getCont(), RegisterActivity.this);
                    }
                } catch (Exception e) {
                    Constant.isLogin = false;
                    ShowToast.showTips(R.drawable.tips_error, "系统繁忙,请稍后重试！！", RegisterActivity.this);
                }
            }
            loading.gb();
        }
    }

    private class OnCheckedChangeListenerImp implements
            RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any checked id other than male or female changes neither userType nor the panels.
            if (male.getId() == checkedId) {
                userType = "personal";
                ll_geren.setVisibility(View.VISIBLE);
                ll_qiye.setVisibility(View.GONE);
            } else if (female.getId() == checkedId) {
                userType = "enterprise";
                ll_geren.setVisibility(View.GONE);
                ll_qiye.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The message timing class
     */

    Handler changeTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Created with the no-argument Handler constructor on the main thread, so it updates
            // the button there. For each value it disables the button and shows the remaining
            // seconds; on 0 it cancels the timer and the task and restores "获取验证码". Starting from
            // 60, the 61st tick, about 60 seconds later, re-enables the button.
            int seconds = (Integer) msg.obj;
            if (seconds <= 0) {
                mTimer.cancel(); // 任务执行结束后一定要进行取消
                _task.cancel();
                btn_get_code.setEnabled(true);
                btn_get_code.setText("获取验证码");
            } else {
                btn_get_code.setEnabled(false);
                btn_get_code.setText(seconds + " 秒后重新发送");
            }
        }
    };
    /**
     * Same countdown logic as changeTimeHandler, applied to tv_jb_code, mTimer2 and _task2 for the
     * enterprise flow.
     */
    Handler changeTimeHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int seconds = (Integer) msg.obj;
            if (seconds <= 0) {
                mTimer2.cancel(); // 任务执行结束后一定要进行取消
                _task2.cancel();
                tv_jb_code.setEnabled(true);
                tv_jb_code.setText("获取验证码");
            } else {
                tv_jb_code.setEnabled(false);
                tv_jb_code.setText(seconds + " 秒后重新发送");
            }
        }
    };

    /**
     * A new Timer is assigned on each successful code send; the handlers cancel whichever instance
     * is current when the count hits zero.
     */
    private Timer mTimer, mTimer2;

    /**
     * Runs on the Timer's thread, so UI changes go through changeTimeHandler. The post-decrement
     * posts 60, 59, ... down to 0 as boxed Integers, which the handler casts back to int.
     */
    private class MyTask extends TimerTask {
        int i = 60;

        @Override
        public void run() {
            Message msg = new Message();
            msg.obj = i--;
            changeTimeHandler.sendMessage(msg);
        }
    }

    /**
     * The enterprise counterpart of MyTask, posting the same 60-to-0 sequence to
     * changeTimeHandler2.
     */
    private class MyTask2 extends TimerTask {
        int i = 60;

        @Override
        public void run() {
            Message msg = new Message();
            msg.obj = i--;
            changeTimeHandler2.sendMessage(msg);
        }
    }

    /**
     * Reassigned on each state-row click; the popup's click listener reads this field to dismiss
     * the current instance.
     */
    private MyPopupWindow menuWindow;

}
