/*
 * Shows the user's repayment list. Each time the screen comes to the front, onResume starts
 * RepayList, which fetches JSON in the background and hands the parsed RepaymentBean list to
 * PersonLoanItemAdapter. onCreate attaches the adapter and ListView before the first onResume, so
 * the task always has views to fill. The outcome decides whether tv_no or the list is visible.
 */
package com.dalneto.cfjr.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.adapater.PersonLoanItemAdapter;
import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.IEntity;
import com.dalneto.cfjr.bean.RepaymentBean;
import com.dalneto.cfjr.net.DataConvertUtil;
import com.dalneto.cfjr.net.NetManager;
import com.dalneto.cfjr.net.SysConfig;
import com.dalneto.cfjr.utils.ShowToast;
import com.dalneto.cfjr.weigth.DialogLoading;

import java.util.List;

/**
 * 还款列表
 */
public class PersonBorrowingHK extends BaseActivity {

    private DialogLoading loading;
    private TextView daohang_title;
    private ImageView daohang_detail_back;
    private PersonLoanItemAdapter adapter;
    private List<RepaymentBean> repaymentList;
    private ListView listView;

    private TextView tv_no;

    @Override
    protected void onResume()
    {
        // Loading here also refreshes the list whenever the user comes back from another screen,
        // not only on first start.
        super.onResume();
        getRepayList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_borrowing_hk);

        loading = new DialogLoading(this);
        // The dialog is built hidden and only shows while RepayList runs.
        loading.dismissDialog();

        daohang_title = (TextView) findViewById(R.id.daohang_title);
        daohang_detail_back = (ImageView) findViewById(R.id.daohang_detail_back);
        daohang_detail_back.setVisibility(View.VISIBLE);
        daohang_title.setText("还款列表");
        daohang_detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();//关闭当前界面
            }
        });
        tv_no = (TextView) findViewById(R.id.tv_no);
        // The adapter starts empty and is filled later by loadData.
        adapter = new PersonLoanItemAdapter(this);
        listView = (ListView) findViewById(R.id.lv_borrowing);
        listView.setAdapter(adapter);
    }
    private void getRepayList() {//通过try catch 获取数据
        try {
            new RepayList().execute();//开始执行异步任务获取数据
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG).show();
            loading.dismissDialog();
            e.printStackTrace();
        }

    }
    // #用AsyncTask获取数据，一般有3个方法，1：onPerExecute（）;加载数据开始 2：doIn（）方法获取数据; 3.onPostExecute（）;数据获取结束
    class RepayList extends AsyncTask<Object, Object, Object> {

        @Override
        protected void onPreExecute() {//加载数据开始显示加载界面
            loading.showDialog();
        }

        @Override
        protected Object doInBackground(Object... params) {//根据网址获取数据
            // SysConfig.repayList builds the request URL from Constant.idzz and Constant.id.
            String result = NetManager.getMsg(SysConfig.repayList(Constant.idzz,Constant.id));
            Log.i("asd", "result:" + result);//result输出结果为一串json
            return result;

        }
        @Override
        protected void onPostExecute(Object result) {//获取数据结束
            if (result != null && !"".equals(result)) {//判定获取结果
                try {
                    String loginResult = result.toString().trim();
                    IEntity entity = DataConvertUtil.jsonToBean(loginResult, IEntity.class);
                    //把获取的一串json通过DataConvertUtil jsonToBean() 转化成IEntity对象
                    String flag = entity.getFlag();//获取案例判定条件
                    /*
                    * 请求结果中有flag字段描述是否成功：
                    * 1：success 请求成功
                    * 2：error 请求出错
                    * */
                    if ("success".equals(flag)) {
                        Log.i("asd", "我的借款===");
                        repaymentList = entity.getRepaymentBeans();
                        // A missing or empty list shows tv_no in place of the list.
                        if(repaymentList==null||repaymentList.size()==0) {//判定是否为空
                            tv_no.setVisibility(View.VISIBLE);//无数据
                            listView.setVisibility(View.GONE);
                        }else{
                            tv_no.setVisibility(View.GONE);//有数据
                            listView.setVisibility(View.VISIBLE);
                        }
                        // loadData is called even when the list is null or empty.
                        adapter.loadData(repaymentList);

                    } else if ("error".equals(flag)) {
                        // On error only the message is shown; the list and tv_no keep their
                        // previous visibility.
                        ShowToast.showTips(R.drawable.tips_warning, entity.getMessage().getCont(), PersonBorrowingHK.this);
                    }
                } catch (Exception e) {
                    // A parse failure is treated like no data: tv_no is shown and the list is
                    // hidden.
                    tv_no.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }else {
                // A null or empty response also shows tv_no in place of the list.
                tv_no.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
            // Runs on every path, so the dialog never stays up after the task ends.
            loading.dismissDialog();
        }
    }
}
