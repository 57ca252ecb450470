/*
 * Lets the user view and save automatic-bidding settings. onCreate fetches the current settings
 * with a background GET (CardNames) and fills the form, and the save button validates the form and
 * posts it back (Commits). The rate, period and on/off choices come from drop-down popups: onClick
 * builds the options and showWindow writes the chosen text into a TextView. On save, onClick
 * parses the displayed texts into the string fields and isEnabled. Commits reads those same fields
 * on its worker thread, so they must be set before getCommit starts it.
 */
package com.dalneto.cfjr.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.dalneto.cfjr.adapater.PersonAutoBitAdapter;
import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.AutoAppBean;
import com.dalneto.cfjr.bean.IEntity;
import com.dalneto.cfjr.net.DataConvertUtil;
import com.dalneto.cfjr.net.NetManager;
import com.dalneto.cfjr.net.SysConfig;
import com.dalneto.cfjr.utils.ShowToast;
import com.dalneto.cfjr.weigth.DialogLoading;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

public class PersonAutomaticBid extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by both tasks: shown in each onPreExecute and dismissed at the end of each
     * onPostExecute, whatever the result.
     */
    private DialogLoading loading;

    private TextView daohang_title;
    private ImageView daohang_detail_back;

    private RelativeLayout ll_spinnerid_interest, ll1_spinnerid_interest, ll_spinnerid_period, ll1_spinnerid_period, ll_spinnerid_state, ll_spinnerid_super;

    protected LinearLayout layout;
    private TextView tv_spinnerid_interest, tv1_spinnerid_interest, tv_spinnerid_period, tv1_spinnerid_period, tv1_state, tv1_super;
    private Button but_save_update;
    private EditText et_available_balance, et_reserved_amount;

    /**
     * Member id copied from Constant.id in onCreate and sent as the query parameter of the
     * settings fetch; Commits reads Constant.id directly instead.
     */
    private Long id;
    /**
     * Available funds as text. It is shown in tv_available_balance and parsed as a double on save
     * to cap the bid amount.
     */
    private String remainBanacle;
    private TextView tv_available_balance;//可用资金
    private List<String> list;

    /**
     * Rebuilt on every tap of their row; each list is kept so the item-click handler can map the
     * tapped position back to its text.
     */
    private ArrayList<String> listMinInterest, listMaxInterest, listMinPeriod, listMaxPeriod;
    private ArrayList<String> listState;
    private PopupWindow popupWindow;
    private ListView listView;
    /**
     * Set by onClick just before showWindow, which binds this field rather than its list argument
     * to the popup ListView; both must hold the same items or a tap would pick the wrong text.
     */
    private PersonAutoBitAdapter adapter;
    private AutoAppBean autoInvestment;

    /**
     * Filled from the form on save and sent by Commits as request parameters.
     */
    private String stringMaxInterest, stringMinInterest, stringMaxPeriod, stringMinPeriod, stringBalance, stringAmount;

    /**
     * True only when tv1_state shows 开启 at save time; it also decides whether a successful save
     * leads on to the signing page.
     */
    private boolean isEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_automatic_bid);

        // The dialog is built once and hidden at once, so it only appears while a task is running.
        loading = new DialogLoading(this);
        loading.dismissDialog();


        daohang_title = (TextView) findViewById(R.id.daohang_title);
        daohang_detail_back = (ImageView) findViewById(R.id.daohang_detail_back);
        daohang_detail_back.setVisibility(View.VISIBLE);
        daohang_title.setText("自动投标");
        daohang_detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        id = Constant.id;
        remainBanacle = Constant.remainBanacle + "";
        // init must run first because it finds tv_available_balance; getAutoInvest then starts the
        // fetch, whose result later overwrites the form fields.
        init();
        tv_available_balance.setText("￥" + remainBanacle);
        getAutoInvest();
    }

    /**
     * Finds the form views and routes taps on the six selector rows and the save button to
     * onClick.
     */
    private void init() {
        ll_spinnerid_interest = (RelativeLayout) findViewById(R.id.ll_spinnerid_interest);//月利率最低收益
        ll1_spinnerid_interest = (RelativeLayout) findViewById(R.id.ll1_spinnerid_interest);
        ll_spinnerid_period = (RelativeLayout) findViewById(R.id.ll_spinnerid_period);//期限
        ll1_spinnerid_period = (RelativeLayout) findViewById(R.id.ll1_spinnerid_period);
        ll_spinnerid_state = (RelativeLayout) findViewById(R.id.ll_spinnerid_state);//开启状态
        ll_spinnerid_super = (RelativeLayout) findViewById(R.id.ll_spinnerid_super);

        tv_spinnerid_interest = (TextView) findViewById(R.id.tv_spinnerid_interest);
        tv1_spinnerid_interest = (TextView) findViewById(R.id.tv1_spinnerid_interest);
        tv_spinnerid_period = (TextView) findViewById(R.id.tv_spinnerid_period);
        tv1_spinnerid_period = (TextView) findViewById(R.id.tv1_spinnerid_period);
        tv1_state = (TextView) findViewById(R.id.tv1_state);
        tv1_super = (TextView) findViewById(R.id.tv1_super);
        tv_available_balance = (TextView) findViewById(R.id.tv_available_balance);//可用余额
        but_save_update = (Button) findViewById(R.id.but_save_update);//保存或更新

        et_available_balance = (EditText) findViewById(R.id.et_available_balance);//投标金额
        et_reserved_amount = (EditText) findViewById(R.id.et_reserved_amount);//预留金额

        list = new ArrayList<String>();
        ll_spinnerid_interest.setOnClickListener(this);
        ll1_spinnerid_interest.setOnClickListener(this);
        ll_spinnerid_period.setOnClickListener(this);
        ll1_spinnerid_period.setOnClickListener(this);
        ll_spinnerid_state.setOnClickListener(this);
        but_save_update.setOnClickListener(this);
        ll_spinnerid_super.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Each selector case builds a fresh option list, wraps it in a new adapter, then opens the
        // popup under the tapped row, which also gives the popup its width.
        switch (v.getId()) {
            case R.id.ll_spinnerid_interest:
                listMinInterest = new ArrayList<String>();
                // Rates run from 10% to 24% (15 items, since 25 is excluded); every label has two
                // digits, so the save step can keep the first two characters.
                for (int i = 10; i < 25; i++) {
                    listMinInterest.add(i + "%");
                }
                adapter = new PersonAutoBitAdapter(this, listMinInterest);
                showWindow(ll_spinnerid_interest, tv_spinnerid_interest, ll_spinnerid_interest, listMinInterest);
                break;
            case R.id.ll1_spinnerid_interest:
                listMaxInterest = new ArrayList<String>();
                for (int i = 10; i < 25; i++) {
                    listMaxInterest.add(i + "%");
                }
                adapter = new PersonAutoBitAdapter(this, listMaxInterest);
                showWindow(ll1_spinnerid_interest, tv1_spinnerid_interest, ll1_spinnerid_interest,
                        listMaxInterest);
                break;
            case R.id.ll_spinnerid_period:
                listMinPeriod = new ArrayList<String>();
                // Periods run from 3 to 12 months (10 items); the labels "3个月" to "12个月" are 3 or
                // 4 characters long, which the save step uses to decide how many digits to keep.
                for (int i = 3; i < 13; i++) {
                    listMinPeriod.add(i + "个月");
                }
                adapter = new PersonAutoBitAdapter(this, listMinPeriod);
                showWindow(ll_spinnerid_period, tv_spinnerid_period, ll_spinnerid_period, listMinPeriod);
                break;
            case R.id.ll1_spinnerid_period:
                listMaxPeriod = new ArrayList<String>();
                for (int i = 3; i < 13; i++) {
                    listMaxPeriod.add(i + "个月");
                }
                adapter = new PersonAutoBitAdapter(this, listMaxPeriod);
                showWindow(ll1_spinnerid_period, tv1_spinnerid_period, ll1_spinnerid_period, listMaxPeriod);
                break;
            case R.id.ll_spinnerid_state:
                listState = new ArrayList<String>();
                listState.add("开启");
                listState.add("关闭");
                adapter = new PersonAutoBitAdapter(this, listState);
                showWindow(ll_spinnerid_state, tv1_state, ll_spinnerid_state, listState);
                break;
            // The second on/off row reuses listState but writes its choice to tv1_super.
            case R.id.ll_spinnerid_super:
                listState = new ArrayList<String>();
                listState.add("开启");
                listState.add("关闭");
                adapter = new PersonAutoBitAdapter(this, listState);
                showWindow(ll_spinnerid_super, tv1_super, ll_spinnerid_super, listState);
                break;
            case R.id.but_save_update:
                stringMinInterest = tv_spinnerid_interest.getText().toString();
                // Strips the percent sign by keeping two characters, e.g. "15%" becomes "15".
                stringMinInterest = stringMinInterest.substring(0, 2);
                stringMaxInterest = tv1_spinnerid_interest.getText().toString();
                stringMaxInterest = stringMaxInterest.substring(0, 2);
                stringMinPeriod = tv_spinnerid_period.getText().toString();
                // A one-digit month gives a 3-character label: "6个月" becomes "6", while "12个月"
                // (length 4) becomes "12".
                if (stringMinPeriod.length() == 3) {
                    stringMinPeriod = stringMinPeriod.substring(0, 1);
                } else {
                    stringMinPeriod = stringMinPeriod.substring(0, 2);
                }
                stringMaxPeriod = tv1_spinnerid_period.getText().toString();
                if (stringMaxPeriod.length() == 3) {
                    stringMaxPeriod = stringMaxPeriod.substring(0, 1);
                } else {
                    stringMaxPeriod = stringMaxPeriod.substring(0, 2);
                }

                // Any text other than 开启 counts as off.
                if ("开启".equals(tv1_state.getText().toString())) {
                    isEnabled = true;
                } else {
                    isEnabled = false;
                }

                stringBalance = et_available_balance.getText().toString();
                stringAmount = et_reserved_amount.getText().toString();

                // Both amount fields must be non-empty before any numeric check runs. The bid field
                // takes digits and one point, so a lone "." is the only text it parses badly.
                if ("".equals(stringBalance) || ".".equals(stringBalance) || stringBalance.equals(null)) {
                    ShowToast.showTips(R.drawable.tips_warning, "请输入投标金额", this);
                } else if ("".equals(stringAmount) || stringAmount.equals(null)) {
                    ShowToast.showTips(R.drawable.tips_warning, "请输入保留金额", this);
                } else {
                    // A bid above the available funds stops the save: for example 500 against
                    // 300.0 shows a warning, and break leaves the switch without calling
                    // getCommit.
                    if (!"".equals(stringBalance) && !"".equals(remainBanacle)) {
                        if (Double.parseDouble(stringBalance) > Double.parseDouble(remainBanacle)) {

                            ShowToast.showTips(R.drawable.tips_warning, "可用资金不足", this);
                            break;
                        }
                    }
                    // Compares numbers, not strings, so a minimum of 15 with a maximum of 12 is
                    // rejected; equal bounds pass.
                    if (Double.parseDouble(stringMaxInterest) < Double.parseDouble(stringMinInterest)) {
                        Toast.makeText(this, "利息范围下限不能大于上限  ！", Toast.LENGTH_LONG).show();
                        break;
                    }
                    if (Double.parseDouble(stringMaxPeriod) < Double.parseDouble(stringMinPeriod)) {
                        Toast.makeText(this, "借款期限下限不能大于上限  ！", Toast.LENGTH_LONG).show();
                        break;
                    }
                    // Reached only when every check passes; the fields just set are what Commits
                    // sends.
                    getCommit();
                }


                break;
        }
    }

    /**
     * position anchors the drop-down, linearLayout sets its width, txt receives the choice and
     * list resolves the tapped index. The rows shown come from the adapter field.
     */
    public void showWindow(View position, final TextView txt, RelativeLayout linearLayout, final ArrayList<String> list) {
// 加载popupWindow的布局文件
        layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.mypinner_dropdown, null);

        listView = (ListView) layout.findViewById(R.id.listView);
        listView.setAdapter(adapter);
// 创建一个PopuWidow对象
        popupWindow = new PopupWindow(position);
        popupWindow.setWidth(linearLayout.getWidth());
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // The background drawable, outside-touchable and focusable are set together so that a tap
        // outside the popup closes it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
// 加载布局文件到弹出窗体
        popupWindow.setContentView(layout);
// 相对某个控件的位置，有偏移;
        popupWindow.showAsDropDown(position, 0, 0);
// 设置窗体消失时间监听器
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // arg2 is the tapped row position, used as an index into the same list the adapter
                // shows; the popup field is cleared after dismissal.
                txt.setText(list.get(arg2));
                popupWindow.dismiss();
                popupWindow = null;
            }
        });

    }

    //获取自动投标设置
    class CardNames extends AsyncTask<Object, Object, Object> {

        @Override
        protected void onPreExecute() {
            loading.showDialog();
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Sends a GET to the auto-invest path with the member id as query string; the raw
            // response text is passed to onPostExecute.
            String result = NetManager.getMsg(SysConfig.getAutoInvestPath() + "?id=" + String.valueOf(id));
            Log.i("asd", "result:" + result);
            return result;

        }

        @Override
        protected void onPostExecute(Object result) {
            // Null, empty or literal "null" responses skip parsing, and the dialog is still
            // dismissed below.
            if (result != null && !"null".equals(result) && !"".equals(result)) {
                try {
                    String loginResult = result.toString().trim();
                    IEntity entity = DataConvertUtil.jsonToBean(loginResult, IEntity.class);
                    String flag = entity.getFlag();
                    if ("success".equals(flag)) {
                        autoInvestment = entity.getAutoInvestmentBean();
                        if (!(autoInvestment == null || "".equals(autoInvestment))) {
                            // Amounts are rounded to two places and formatted with Locale.US, so
                            // the text keeps a dot decimal point that Double.parseDouble accepts
                            // on save.
                            double c = autoInvestment.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            et_available_balance.setText(String.format(Locale.US, "%.2f", c));
                            double a = autoInvestment.getInterestRateMinimum().setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();//最小利息
                            // "%.0f" drops the decimals so the label matches the two-digit "NN%"
                            // form the save step cuts, e.g. 15.00 becomes "15%".
                            tv_spinnerid_interest.setText(String.format("%.0f", a) + "%");
                            double b = autoInvestment.getInterestRateMaximum().setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            tv1_spinnerid_interest.setText(String.format("%.0f", b) + "%");
                            // Period labels are rebuilt in the same "N个月" form that the drop-down
                            // uses, so the save step can parse them.
                            tv_spinnerid_period.setText(autoInvestment.getPeriodMinimum() + "个月");
                            tv1_spinnerid_period.setText(autoInvestment.getPeriodMaximum() + "个月");
                            double d = autoInvestment.getReserve().setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            et_reserved_amount.setText(String.format(Locale.US, "%.2f", d));
                            Boolean state = autoInvestment.getEnabled();
                            if (state) {
                                tv1_state.setText("开启");
                            } else {
                                tv1_state.setText("关闭");
                            }
                        }
                    } else if (flag != null && "error".equals(flag)) {
                        ShowToast.showTips(R.drawable.tips_warning, entity.getMessage().getCont(), PersonAutomaticBid.this);
                    }
                } catch (Exception e) {
                    // Any exception while parsing or reading the bean shows a generic error tip,
                    // and the form keeps its current values.
                    ShowToast.showTips(R.drawable.tips_error, "系统繁忙,请稍后重试！！", PersonAutomaticBid.this);
                }
            }
            loading.dismissDialog();
        }

    }

    /**
     * The catch covers only exceptions thrown while starting the task; the network call runs later
     * on the worker thread.
     */
    private void getAutoInvest() {
        try {
            new CardNames().execute();
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG).show();
            loading.dismissDialog();
            e.printStackTrace();
        }

    }

    //保存自动投标设置
    class Commits extends AsyncTask<Object, Object, Object> {

        @Override
        protected void onPreExecute() {
            loading.showDialog();
        }

        @Override
        protected Object doInBackground(Object... params) {
            List<BasicNameValuePair> listMap = new ArrayList<BasicNameValuePair>();

            // Posts the member id, amount, rate and period bounds, reserve, and enabled as "true"
            // or "false" to the same path the fetch reads.
            listMap.add(new BasicNameValuePair("memberid", Constant.id + ""));
            listMap.add(new BasicNameValuePair("amount", stringBalance));
            listMap.add(new BasicNameValuePair("interestRateMinimum", stringMinInterest));
            listMap.add(new BasicNameValuePair("interestRateMaximum", stringMaxInterest));
            listMap.add(new BasicNameValuePair("periodMinimum", stringMinPeriod));
            listMap.add(new BasicNameValuePair("periodMaximum", stringMaxPeriod));
            listMap.add(new BasicNameValuePair("reserve", stringAmount));
            listMap.add(new BasicNameValuePair("enabled", isEnabled+""));
            String result = NetManager.sendMsg(SysConfig.getAutoInvestPath(), listMap);
            Log.i("asd", "result:" + result);
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Unlike the fetch, only null and empty responses are skipped here.
            if (result != null && !"".equals(result)) {
                try {
                    String loginResult = result.toString().trim();
                    IEntity entity = DataConvertUtil.jsonToBean(loginResult, IEntity.class);
                    String flag = entity.getFlag();
                    if ("success".equals(flag)) {
                        // After a successful save with bidding on, a returned autourl is handed to
                        // WebPageActivity through its static title and path fields, and then that
                        // screen is opened; otherwise the server message is shown.
                        if (isEnabled) {
                            if(entity.getAutourl()!=null){
                                WebPageActivity.title = "自动签约";
                                WebPageActivity.path = entity.getAutourl();
                                Constant.escrow = 5;
                                startActivity(new Intent(PersonAutomaticBid.this, WebPageActivity.class));
                            }else {
                                ShowToast.showTips(R.drawable.tips_warning, entity.getMessage().getCont(), PersonAutomaticBid.this);
                            }

                        } else

                        {
                            ShowToast.showTips(R.drawable.tips_warning, entity.getMessage().getCont(), PersonAutomaticBid.this);
                        }
                    } else

                    {
                        if ("error".equals(flag)) {
                            ShowToast.showTips(R.drawable.tips_warning, entity.getMessage().getCont(), PersonAutomaticBid.this);
                        }
                    }
                } catch (Exception e) {
                    // A parse failure shows a generic error tip and logs the stack trace.
                    ShowToast.showTips(R.drawable.tips_error, "系统繁忙,请稍后重试！！", PersonAutomaticBid.this);
                    e.printStackTrace();
                }
            }
            loading.dismissDialog();
        }

    }

    /**
     * Same start-and-catch pattern as getAutoInvest, and it relies on onClick having filled the
     * request fields first.
     */
    private void getCommit() {
        try {
            new Commits().execute();
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG).show();
            loading.dismissDialog();
            e.printStackTrace();
        }

    }

}
