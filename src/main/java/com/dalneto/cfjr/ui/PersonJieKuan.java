/*
 * Shows the user's loans in one list under three radio tabs: loan applications, loans being repaid
 * and repaid loans. Picking a tab builds a new adapter, starts one of two AsyncTasks and attaches
 * that adapter to the list. The task fetches JSON for Constant.id in the background, then on the
 * main thread parses it into IEntity, feeds the adapter and switches between the empty text tv_no
 * and the list. The two repayment tabs share the Loans task and differ only in the state field it
 * sends, so state must be set before that task starts.
 */
package com.dalneto.cfjr.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.adapater.PersonJieKuanAdapter;
import com.dalneto.cfjr.adapater.PersonJieKuanSQAdapter;
import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.BorrowingBean;
import com.dalneto.cfjr.bean.IEntity;
import com.dalneto.cfjr.bean.RepaymentBean;
import com.dalneto.cfjr.net.DataConvertUtil;
import com.dalneto.cfjr.net.NetManager;
import com.dalneto.cfjr.net.SysConfig;
import com.dalneto.cfjr.utils.ShowToast;
import com.dalneto.cfjr.weigth.DialogLoading;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 借款管理
 */
public class PersonJieKuan extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener {

    private TextView daohang_title;
    private ImageView daohang_detail_back;
    private TextView tv_no;
    private ListView lv_jiekuan;
    /**
     * Serves the applications tab and is replaced on each switch to it; LoanApplications loads
     * into whichever instance the field holds when it finishes.
     */
    private PersonJieKuanSQAdapter adapterSQ;
    private List<BorrowingBean> listBack;
    private List<RepaymentBean> repaymentList;
    private RadioGroup radioGroup;
    private RadioButton button, button1, button2;
    /**
     * Serves both repayment tabs and is replaced on each switch to either; Loans loads into the
     * instance held when it finishes.
     */
    private PersonJieKuanAdapter adapter;
    /**
     * Loans reads this on its background thread as the "state" request value; only "repaying" and
     * "repaid" are ever assigned.
     */
    private String state;
    /**
     * One dialog shared by both tasks: showDialog runs in each onPreExecute and gb() at the end of
     * each onPostExecute.
     */
    private DialogLoading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_jiekuan);

        loading = new DialogLoading(this);
        loading.gb();

        daohang_title = (TextView) findViewById(R.id.daohang_title);
        daohang_detail_back = (ImageView) findViewById(R.id.daohang_detail_back);
        daohang_detail_back.setVisibility(View.VISIBLE);
        daohang_title.setText("借款管理");
        daohang_detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        init();

    }

    private void init() {
        tv_no = (TextView) findViewById(R.id.tv_no);
        lv_jiekuan = (ListView) findViewById(R.id.lv_jiekuan);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        button = (RadioButton) findViewById(R.id.radio0);
        button1 = (RadioButton) findViewById(R.id.radio1);
        button2 = (RadioButton) findViewById(R.id.radio2);
        // The listener is registered before radio1 is checked, so the next line fires
        // onCheckedChanged and the applications tab loads on first display.
        radioGroup.setOnCheckedChangeListener(this);

        button1.setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup arg0, int arg1) {
        // arg1 is the id of the newly checked button; any other id does nothing.
        switch (arg1) {
            case R.id.radio1:
                adapterSQ = new PersonJieKuanSQAdapter(this);
                // The task reads adapterSQ only in onPostExecute, which runs later on the main
                // thread, so attaching the adapter after starting the task still shows its data.
                getLoanApplications();
                lv_jiekuan.setAdapter(adapterSQ);
                break;

            case R.id.radio2:
                adapter = new PersonJieKuanAdapter(this);
                // Must come before getLoanList, because Loans reads this field when it builds its
                // request.
                state = "repaying";
                getLoanList();
                lv_jiekuan.setAdapter(adapter);
                break;

            case R.id.radio0:
                adapter = new PersonJieKuanAdapter(this);
                state = "repaid";
                getLoanList();
                lv_jiekuan.setAdapter(adapter);
                break;

            default:
                break;
        }

    }

    //借款列表

    private void getLoanList() {
        // The catch covers only starting the task; failures inside doInBackground or onPostExecute
        // never reach it.
        try {
            new Loans().execute();
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG).show();
            loading.gb();
            e.printStackTrace();
        }
    }

    /**
     * An AsyncTask instance runs only once, so each tab switch creates a new one.
     */
    class Loans extends AsyncTask<Object, Object, Object> {

        @Override
        protected void onPreExecute() {
            loading.showDialog();
        }

        @Override
        protected Object doInBackground(Object... params) {
            List<BasicNameValuePair> listMap = new ArrayList<BasicNameValuePair>();
            listMap.add(new BasicNameValuePair("state", state));
            String result = NetManager.sendMsg(SysConfig.getPersonMy(Constant.id),
                    listMap);
            Log.i("asd", "result:" + result);
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            // A null or empty response shows tv_no instead of the list, with no message.
            if (result != null && !"".equals(result)) {
                try {
                    String loginResult = result.toString().trim();
                    IEntity entity = DataConvertUtil.jsonToBean(loginResult,
                            IEntity.class);
                    String flag = entity.getFlag();
                    // Only "success" and "error" are handled; any other flag leaves the list and
                    // tv_no unchanged.
                    if ("success".equals(flag)) {
                        Log.i("asd", "我的借款===");
                        repaymentList = entity.getRepaymentBeans();
                        // A missing list and an empty one both show tv_no; the adapter still
                        // receives the value, null included.
                        if (repaymentList == null || repaymentList.size() == 0) {
                            tv_no.setVisibility(View.VISIBLE);
                            lv_jiekuan.setVisibility(View.GONE);
                        } else {
                            tv_no.setVisibility(View.GONE);
                            lv_jiekuan.setVisibility(View.VISIBLE);
                        }
                        adapter.loadData(repaymentList);
                    } else if ("error".equals(flag)) {
                        ShowToast.showTips(R.drawable.tips_warning, entity
                                .getMessage().getCont(), PersonJieKuan.this);
                    }
                } catch (Exception e) {
                    // Any exception while parsing or reading the entity, for example an "error"
                    // reply with no message, hides the list and shows the generic busy tip.
                    tv_no.setVisibility(View.VISIBLE);
                    lv_jiekuan.setVisibility(View.GONE);
                    ShowToast.showTips(R.drawable.tips_error, "系统繁忙,请稍后重试！！",
                            PersonJieKuan.this);
                }
            } else {
                tv_no.setVisibility(View.VISIBLE);
                lv_jiekuan.setVisibility(View.GONE);
            }

            // Reached on every path through onPostExecute, pairing with showDialog in
            // onPreExecute.
            loading.gb();
        }
    }

    //借款审请（借款申请查询）
    private void getLoanApplications() {
        try {
            new LoanApplications().execute();
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG).show();
            loading.gb();
            e.printStackTrace();
        }
    }

    /**
     * Fetches the loan applications with an empty parameter list; the user is identified only
     * through Constant.id in the address from SysConfig.
     */
    class LoanApplications extends AsyncTask<Object, Object, Object> {

        @Override
        protected void onPreExecute() {
            loading.showDialog();
        }

        @Override
        protected Object doInBackground(Object... params) {
            List<BasicNameValuePair> listMap = new ArrayList<BasicNameValuePair>();
            String result = NetManager.sendMsg(SysConfig.getPersonBorrowing(Constant.id),
                    listMap);
            Log.i("asd", "result:" + result);
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Only null is checked here, so an empty string goes on to parsing.
            if (result != null) {
                try {
                    String loginResult = result.toString().trim();
                    IEntity iEntity = DataConvertUtil.jsonToBean(loginResult,
                            IEntity.class);
                    String flag = iEntity.getFlag();
                    if ("success".equals(flag)) {
                        Log.i("asd", "借款申请查询===");
                        listBack = iEntity.getBorrowingBeans();
                        if (listBack == null || listBack.size() == 0) {
                            tv_no.setVisibility(View.VISIBLE);
                            lv_jiekuan.setVisibility(View.GONE);
                        } else {
                            tv_no.setVisibility(View.GONE);
                            lv_jiekuan.setVisibility(View.VISIBLE);
                        }
                        adapterSQ.loadData(listBack);
                    } else if ("error".equals(flag)) {
                        ShowToast.showTips(R.drawable.tips_warning, iEntity
                                .getMessage().getCont(), PersonJieKuan.this);
                    }
                } catch (Exception e) {
                    // Unlike Loans, a failure here leaves the list and tv_no as they were.
                    ShowToast.showTips(R.drawable.tips_error, "系统繁忙,请稍后重试！！",
                            PersonJieKuan.this);
                }
            }
            loading.gb();
        }
    }

}
