/*
 * Shows the detail screen of one transferable claim identified by Constant.idBiao. On every resume
 * a Details task fetches the claim and borrowing data, stores the material list in Constant.url,
 * loads the repayment plan list and fills the summary widgets through setWidget. A radio group
 * switches between four panels: project details, a paged image grid built by setGrid, the
 * repayment plan, and a transfer record list that ZRList fetches each time its tab is chosen. The
 * bid button checks login, bank card and e-signature flags held in Constant, showing a confirm
 * dialog for the first one that fails and otherwise opening ZQYzm. Network calls run in AsyncTasks
 * whose results are applied on the UI thread.
 */
package com.dalneto.cfjr.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.dalneto.cfjr.adapater.TzlcHkjhAdapter;
import com.dalneto.cfjr.adapater.ZRJLAdapter;
import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.BorrowingBean;
import com.dalneto.cfjr.bean.Flag;
import com.dalneto.cfjr.bean.IEntity;
import com.dalneto.cfjr.bean.RepaymentPlanBean;
import com.dalneto.cfjr.bean.TransferBean;
import com.dalneto.cfjr.bean.TransferRecordBean;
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

/**
 * Acts as its own click listener for the back button, the bid button and both dialog buttons, and
 * as the listener of the tab radio group.
 */
public class TzlcZQItemActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private TextView tv_titles, tv_annualrate, tv_deadline, tv_money, tv_money_xia, tv_zqjz, tv_zqjz_xia,
            tv_remainingtime, tv_miaoshu, tv_mode, tv_ketou, tv_zuidi, tv_a, danban, tv_fanli;
    private ListView lv_hkjh, lv_zrjl;
    private TzlcHkjhAdapter hkadAdapter;
    private ZRJLAdapter zrAdapter;
    /**
     * Borrowing data from the latest successful Details response; it supplies Constant.url and the
     * description sections.
     */
    private BorrowingBean beans;
    private MDataManager mDataManager;
    private DialogLoading loading;
    private RadioGroup radioGroup;
    private RadioButton button1, button2, button3, button4, button5;
    private List<RepaymentPlanBean> repaymentPlans;
    private LinearLayout il_xmxq, il_hkjh, ll_xins, ll_fanli, ll_zrjl;
    int resumeCount = 0;
    private Thread thread;
    private String pendingText;
    /**
     * Index of the grid page on screen when an image is tapped, read from curPage in gridListener.
     */
    private int PageCurrent;
    /**
     * Number of grid pages built by the last setGrid call.
     */
    private int PageCount;
    /**
     * Kept as a float so that Constant.url.size() / PAGE_SIZE divides in floating point and
     * Math.ceil can round a partial page up; with 7 items this gives ceil(2.33) = 3 pages.
     */
    private final static float PAGE_SIZE = 3;
    private GridView gridView;
    private ScrollLayout curPage;
    private ImageView daohang_detail_back;
    private TextView daohang_title;
    private TextView tv_touzhi_no, tv_zrjl_no;
    /**
     * Claim data from the latest successful Details response; setWidget reads most summary fields
     * from it.
     */
    private TransferBean transferBean;
    private Button btn_nowBid;

    @Override
    protected void onResume() {
        resumeCount = 0;
        // Details starts on every resume, not only at creation, so the screen reloads when the
        // user comes back from the login, card binding or bidding screens opened here.
        getDetails();
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tzlc_zq_item_activity);
        mDataManager = MDataManager.getInstance();
        loading = new DialogLoading(this);
        loading.gb();
        init();
        // Reports each page the ScrollLayout settles on to setCurPage.
        curPage.setPageListener(new ScrollLayout.PageListener() {
            @Override
            public void page(int page) {
                setCurPage(page);
            }
        });
    }

    public void setCurPage(int page) {

    }

    private void init() {
        daohang_title = (TextView) findViewById(R.id.daohang_title);
        daohang_detail_back = (ImageView) findViewById(R.id.daohang_detail_back);
        daohang_detail_back.setVisibility(View.VISIBLE);
        daohang_title.setText("投资详情");
        curPage = (ScrollLayout) findViewById(R.id.scr);
        btn_nowBid = (Button) findViewById(R.id.btn_nowBid);
        ll_xins = (LinearLayout) findViewById(R.id.ll_xins);
        ll_fanli = (LinearLayout) findViewById(R.id.ll_fanli);
        tv_touzhi_no = (TextView) findViewById(R.id.tv_touzhi_no);
        tv_zrjl_no = (TextView) findViewById(R.id.tv_zrjl_no);
        danban = (TextView) findViewById(R.id.danban);
        tv_annualrate = (TextView) findViewById(R.id.tv_annualrate);
        tv_deadline = (TextView) findViewById(R.id.tv_deadline);
        tv_fanli = (TextView) findViewById(R.id.tv_fanli);
        tv_titles = (TextView) findViewById(R.id.tv_titles);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_mode = (TextView) findViewById(R.id.tv_mode);
        tv_money_xia = (TextView) findViewById(R.id.tv_money_xia);
        tv_zqjz = (TextView) findViewById(R.id.tv_zqjz);
        tv_zqjz_xia = (TextView) findViewById(R.id.tv_zqjz_xia);
        tv_remainingtime = (TextView) findViewById(R.id.tv_remainingtime);
        tv_miaoshu = (TextView) findViewById(R.id.tv_miaoshu);
        tv_ketou = (TextView) findViewById(R.id.tv_ketou);
        tv_zuidi = (TextView) findViewById(R.id.tv_zuidi);
        tv_a = (TextView) findViewById(R.id.tv_a);
        lv_hkjh = (ListView) findViewById(R.id.lv_hkjh);
        lv_zrjl = (ListView) findViewById(R.id.lv_zrjl);
        il_xmxq = (LinearLayout) findViewById(R.id.ll_xmxq);
        il_hkjh = (LinearLayout) findViewById(R.id.ll_hkjh);
        ll_zrjl = (LinearLayout) findViewById(R.id.ll_zrjl);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        button1 = (RadioButton) findViewById(R.id.radio1);
        button2 = (RadioButton) findViewById(R.id.radio2);
        button3 = (RadioButton) findViewById(R.id.radio3);
        button5 = (RadioButton) findViewById(R.id.radio5);
        button4 = (RadioButton) findViewById(R.id.radio4);
        // Registered before radio4 is checked, so that if this call changes the checked button,
        // onCheckedChanged applies the project details panel.
        radioGroup.setOnCheckedChangeListener(this);
        button4.setChecked(true);
        daohang_detail_back.setOnClickListener(this);
        // The repayment adapter is attached once here and refilled by Details, whereas the
        // transfer record adapter is created anew each time its tab is chosen.
        hkadAdapter = new TzlcHkjhAdapter(this);
        lv_hkjh.setAdapter(hkadAdapter);
        btn_nowBid.setOnClickListener(this);
    }

    private Dialog dialog1;
    /**
     * Set by the bid button just before showFirstEntryDialogs and read again when the dialog's
     * confirm button is pressed; it selects both the dialog text and the screen that opens.
     */
    private String promptType = "";

    /**
     * Builds a new non-cancelable dialog on each call and keeps it in dialog1 so that onClick can
     * dismiss it. Both buttons route back to this activity's onClick. A promptType matching none
     * of the three types leaves the layout's own text in place.
     */
    public void showFirstEntryDialogs() {
        dialog1 = new Dialog(this, R.style.MyDialog);
        dialog1.setCancelable(false);
        View view = View.inflate(this, R.layout.dialog_load, null);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        if ("登录提示".equals(promptType)) {
            tv_content.setText("是否立即登录!");
        } else if ("绑卡提示".equals(promptType)) {
            tv_content.setText("是否立即绑卡!");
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
            // Cancel only closes the dialog; dialog1 is set at this point because these buttons
            // exist only inside it.
            case R.id.but_exitdialog_login:
                dialog1.dismiss();
                break;
            // Confirm opens the screen for the current promptType: login, bank card binding, or
            // the safety center for e-signature and for any other value. It then closes the
            // dialog.
            case R.id.but_logindialog_login:
                if ("登录提示".equals(promptType)) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else if ("绑卡提示".equals(promptType)) {
                    Intent intent = new Intent(this, PersonYinghangkaNoActivity.class);
                    startActivity(intent);
                } else if ("电子签章".equals(promptType)) {
                    Intent intent = new Intent(this, PersonSafeCenter.class);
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
            // The checks run in a fixed order (login, then bank card, then e-signature), so only
            // the first unmet requirement is prompted. With all three Constant flags true, ZQYzm
            // opens. setWidget disables this button once the claim's transfer price is zero.
            case R.id.btn_nowBid:
                if (!Constant.isLogin) {
                    promptType = "登录提示";
                    showFirstEntryDialogs();
                } else if (!Constant.isbdbankCard) {
                    promptType = "绑卡提示";
                    showFirstEntryDialogs();
                } else if (!Constant.esigned) {
                    promptType = "电子签章";
                    showFirstEntryDialogs();
                } else {
                    Intent intent = new Intent(this, ZQYzm.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each branch shows one panel and hides the other three; curPage holds the image grid
        // pages.
        switch (checkedId) {
            case R.id.radio4:
                il_xmxq.setVisibility(View.VISIBLE);
                curPage.setVisibility(View.GONE);
                il_hkjh.setVisibility(View.GONE);
                ll_zrjl.setVisibility(View.GONE);
                break;
            case R.id.radio1:
                curPage.setVisibility(View.VISIBLE);
                il_hkjh.setVisibility(View.GONE);
                il_xmxq.setVisibility(View.GONE);
                ll_zrjl.setVisibility(View.GONE);
                // The grid is rebuilt from the current Constant.url every time this tab is
                // selected.
                setGrid();
                break;
            case R.id.radio3:
                il_hkjh.setVisibility(View.VISIBLE);
                curPage.setVisibility(View.GONE);
                il_xmxq.setVisibility(View.GONE);
                ll_zrjl.setVisibility(View.GONE);
                break;
            case R.id.radio5:
                ll_zrjl.setVisibility(View.VISIBLE);
                curPage.setVisibility(View.GONE);
                il_xmxq.setVisibility(View.GONE);
                il_hkjh.setVisibility(View.GONE);
                // A new adapter is made and the record request started before the adapter is
                // attached. This order works because ZRList.onPostExecute runs on the UI thread,
                // so it only runs after this method returns.
                zrAdapter = new ZRJLAdapter(this);
                getZRList();
                lv_zrjl.setAdapter(zrAdapter);
                break;
        }
    }

    /**
     * Converts a tapped cell into an index across all pages and passes it to Rl_details_diji_image
     * through Constant.gridID. For example, position 1 on page 2 gives 2 * 3 + 1 = 7. The 3
     * matches PAGE_SIZE and the three grid columns set in setGrid.
     */
    public AdapterView.OnItemClickListener gridListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            PageCurrent = curPage.getCurScreen();
            gridID = PageCurrent * 3 + arg2;
            Constant.gridID = gridID;
            Log.i("ScrGriActivity", "gridID:" + gridID);
            startActivity(new Intent(TzlcZQItemActivity.this, Rl_details_diji_image.class));
        }
    };

    /**
     * Stays -1 until a grid cell is tapped.
     */
    private int gridID = -1;

    /**
     * Builds one GridView per page, giving DateAdapter the full Constant.url list plus the page
     * index. Old pages are removed only when gridView is non-null, that is, when an earlier call
     * built at least one page. An empty list adds no pages.
     */
    private void setGrid() {
        // 获得将要显示的页数
        PageCount = (int) Math.ceil(Constant.url.size() / PAGE_SIZE);
        if (gridView != null)
            curPage.removeAllViews();
        // 将每页要显示的数据放置在对应页数的GridView
        for (int i = 0; i < PageCount; i++) {
            gridView = new GridView(this);
            gridView.setAdapter(new DateAdapter(this, Constant.url, i));
            gridView.setNumColumns(3);
            gridView.setHorizontalSpacing(8);
            gridView.setVerticalSpacing(8);
            gridView.setOnItemClickListener(gridListener);
            curPage.addView(gridView);
        }
    }

    /**
     * Starts a fresh Details task; if starting it throws, the catch shows a network toast.
     */
    private void getDetails() {
        try {
            new Details().execute();
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG).show();
            loading.gb();
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading dialog, fetches the claim details for Constant.idBiao off the UI thread,
     * and applies the JSON result in onPostExecute.
     */
    class Details extends AsyncTask<Object, Object, Object> {

        @Override
        protected void onPreExecute() {
            loading.showDialog();
        }

        @Override
        protected Object doInBackground(Object... arg0) {
            // Runs on a background thread; the raw response string, which may be null, is handed
            // to onPostExecute.
            String result = NetManager.getMsg(SysConfig.getZQDetails(Constant.idBiao));
            Log.i("asd", "result:" + result);
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (result != null) {
                try {
                    String loginResult = result.toString().trim();
                    // The response is parsed into Flag, which carries the borrowing bean, the
                    // transfer bean, the repayment plans and an error message.
                    Flag borrowingbean = DataConvertUtil.jsonToBean(loginResult, Flag.class);
                    String flag = borrowingbean.getFlag();
                    if ("success".equals(flag)) {
                        beans = borrowingbean.getBorrowingBean();
                        transferBean = borrowingbean.getTransferBean();
                        if (beans != null && transferBean != null) {
                            // Stored globally so that setGrid and DateAdapter can read the
                            // material list when the image tab is chosen.
                            Constant.url = beans.getMaterials();
                            repaymentPlans = borrowingbean.getRepaymentPlans();
                            // The repayment list is shown only when there is at least one plan;
                            // otherwise the empty-state text takes its place.
                            if (repaymentPlans != null && repaymentPlans.size() > 0) {
                                ll_xins.setVisibility(View.VISIBLE);
                                tv_touzhi_no.setVisibility(View.GONE);
                                hkadAdapter.loadData(repaymentPlans);
                            } else {
                                ll_xins.setVisibility(View.GONE);
                                tv_touzhi_no.setVisibility(View.VISIBLE);
                            }
                            // This runs only when beans and transferBean are non-null, since
                            // setWidget reads both.
                            setWidget();
                        } else {
                            ShowToast.showTips(R.drawable.tips_error, "没有数据", TzlcZQItemActivity.this);
                        }
                    } else if ("error".equals(flag)) {
                        ShowToast.showTips(R.drawable.tips_warning, borrowingbean.getMessage().getCont(),
                                TzlcZQItemActivity.this);
                    }
                } catch (Exception e) {
                    // Any exception while parsing or filling widgets ends up here, for example a
                    // missing field. Which tip appears depends on Constant.isWifi.
                    Log.i("asd", "e======" + e.getMessage());
                    if (Constant.isWifi) {
                        ShowToast.showTips(R.drawable.tips_error, "您的网络已断开", TzlcZQItemActivity.this);
                    } else {
                        ShowToast.showTips(R.drawable.tips_error, "系统繁忙,请稍后重试！！！", TzlcZQItemActivity.this);
                    }
                }
            }
            // Runs on every path through onPostExecute, including a null result and a caught
            // exception.
            loading.gb();
        }
    }

    /**
     * Must run only after Details has set both beans and transferBean.
     */
    private void setWidget() {
        // A transfer price equal to zero marks the claim as already transferred and disables
        // bidding. compareTo is used, so both 0 and 0.00 match. A null or non-zero price enables
        // the button.
        if(transferBean.getTransferPrice() != null && transferBean.getTransferPrice().compareTo(new BigDecimal(0)) == 0) {
            btn_nowBid.setText("已转让");
            btn_nowBid.setEnabled(false);
            btn_nowBid.setBackgroundColor(getResources().getColor(R.color.xian));
        } else {
            btn_nowBid.setEnabled(true);
        }
        // Stored in Constant for screens opened later from here.
        Constant.isinvestmentPassword = transferBean.isIsinvestmentPassword();
        tv_a.setText(transferBean.getCreditRating());
        tv_titles.setText(transferBean.getTitle());
        // The rebate row is shown only when a rebate rate is present; the interest rate goes into
        // tv_deadline in both cases.
        if (transferBean.getInvestmentRebateRate() != null) {
            ll_fanli.setVisibility(View.VISIBLE);
            tv_deadline.setText(Utils.blone(transferBean.getInterestRate())+"");
            tv_fanli.setText(Utils.blone(transferBean.getInvestmentRebateRate())+"");
        } else {
            ll_fanli.setVisibility(View.GONE);
            tv_deadline.setText(Utils.blone(transferBean.getInterestRate())+"");
        }
        // Shows progress as current period over all periods, for example 3/12.
        tv_annualrate.setText(transferBean.getCurrentPeriod()+"/"+transferBean.getAllPeriod());
        if (transferBean.getTransferPrice() != null) {
            // f1 is the price rounded half-up to two places, and it picks the display form. Below
            // 10000 it is shown as a plain double, so 1234.50 appears as 1234.5. Otherwise
            // tv_money_xia is shown, and the unrounded price divided by 10000 goes through
            // Utils.bllyxs. A price of 9999.995 rounds to 10000.00, so it takes the second branch
            // with 0.9999995.
            double f1 = transferBean.getTransferPrice().setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (f1 < 10000.00) {
                tv_money_xia.setVisibility(View.GONE);
                tv_money.setText(f1 + "");
            } else {
                tv_money_xia.setVisibility(View.VISIBLE);
                BigDecimal cs = transferBean.getTransferPrice();
                cs = cs.divide(new BigDecimal(10000));
                tv_money.setText(Utils.bllyxs(cs) + "");
            }
            // Constant.jinge gets the full price through Utils.bllyxs, whichever display form was
            // used above.
            Constant.jinge = Utils.bllyxs(transferBean.getTransferPrice()) + "";
        }
        if (transferBean.getCurrentClaimTotalValue() != null) {
            // Same two-form display as the transfer price, applied to the claim's current total
            // value; a null value leaves tv_zqjz unchanged.
            double f1 = transferBean.getCurrentClaimTotalValue().setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (f1 < 10000.00) {
                tv_zqjz_xia.setVisibility(View.GONE);
                tv_zqjz.setText(f1 + "");
            } else {
                tv_zqjz_xia.setVisibility(View.VISIBLE);
                BigDecimal cs = transferBean.getCurrentClaimTotalValue();
                cs = cs.divide(new BigDecimal(10000));
                tv_zqjz.setText(Utils.bllyxs(cs) + "");
            }
        }
        if (transferBean.getRepaymentMethod() != null) {
            tv_mode.setText(transferBean.getRepaymentMethod());
        } else {
            tv_mode.setText("--");
        }
        // Shows the transfer coefficient as a percentage.
        tv_remainingtime.setText(Utils.bllyxs(transferBean.getTransferCoefficient()) + "%");
        tv_ketou.setText(transferBean.getBorrowingId() + "");
        tv_zuidi.setText(transferBean.getInvestorUsername());
        danban.setText(transferBean.getGuaranteeMethod());
        // Each section is added only when its text is non-empty. The description replaces
        // tv_miaoshu's text (or clears it when empty), and each later one appends to it.
        if (!TextUtils.isEmpty(beans.getDescription())) {
            tv_miaoshu.setText("项目情况\n" + beans.getDescription() + "\n\n");
        } else {
            tv_miaoshu.setText("");
        }
        if (!TextUtils.isEmpty(beans.getPurpose())) {
            tv_miaoshu.setText(tv_miaoshu.getText().toString() + "借款用途\n" + beans.getPurpose() + "\n\n");
        }
        if (!TextUtils.isEmpty(beans.getRepaymentInquiry())) {
            tv_miaoshu.setText(tv_miaoshu.getText().toString() + "还款来源\n" + beans.getRepaymentInquiry() + "\n\n");
        }
        if (!TextUtils.isEmpty(beans.getCreditInquiry())) {
            tv_miaoshu.setText(tv_miaoshu.getText().toString() + "信用调查\n" + beans.getCreditInquiry() + "\n\n");
        }
    }

    /** 转让列表 */
    private void getZRList() {
        // Unlike getDetails, this path shows no loading dialog, so the catch only shows the toast.
        try {
            new ZRList().execute();
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    class ZRList extends AsyncTask<Object, Object, Object> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Object doInBackground(Object... arg0) {
            // Uses the same Constant.idBiao as Details; the raw response string, which may be
            // null, is handed to onPostExecute.
            String result = NetManager.getMsg(SysConfig.getInvestmentRecord(Constant.idBiao));
            Log.i("asd", "result:" + result);
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            // No loading dialog is shown for this request, and an exception here leaves the list
            // as it was with the busy tip.
            try {
                if (result != null) {
                    String loginResult = result.toString().trim();
                    // Parsed into IEntity, whose flag and message are read the same way as in
                    // Details.
                    IEntity entity = DataConvertUtil.jsonToBean(loginResult, IEntity.class);
                    String flag = entity.getFlag();
                    if ("success".equals(flag)) {
                        List<TransferRecordBean> records = entity.getTransferRecordBeans();
                        // zrAdapter here is the one created when the record tab was last selected.
                        // With no records, the list is hidden and the empty-state text is shown.
                        if (records != null && records.size() > 0) {
                            tv_zrjl_no.setVisibility(View.GONE);
                            lv_zrjl.setVisibility(View.VISIBLE);
                            zrAdapter.loadData(records);
                        } else {
                            lv_zrjl.setVisibility(View.GONE);
                            tv_zrjl_no.setVisibility(View.VISIBLE);
                        }
                    } else if ("error".equals(flag)) {
                        // An error flag shows the server message; a null result or any other flag
                        // leaves the panel as it was.
                        ShowToast.showTips(R.drawable.tips_warning, entity.getMessage().getCont(),
                                TzlcZQItemActivity.this);
                    }
                }
            } catch (Exception e) {
                ShowToast.showTips(R.drawable.tips_error, "系统繁忙,请稍后重试！！！", TzlcZQItemActivity.this);
            }
        }
    }
}
