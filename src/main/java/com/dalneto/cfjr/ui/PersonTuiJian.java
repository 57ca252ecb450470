/*
 * Shows the user's referral summary and the list of referral payouts. onCreate sets up the title
 * bar and back button, then init looks up the views, starts an AsyncRecommend task that fetches
 * referral data for Constant.id by GET, and attaches the adapter. When the reply arrives,
 * onPostExecute parses it into an IEntity. It then fills in the masked referrer name, the
 * invitation count, the summed reward and the payout list, or shows a tip on an error flag or
 * failure.
 */
package com.dalneto.cfjr.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.adapater.PersonTuiJianAdapter;
import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.IEntity;
import com.dalneto.cfjr.bean.ReferralFeeBean;
import com.dalneto.cfjr.net.DataConvertUtil;
import com.dalneto.cfjr.net.NetManager;
import com.dalneto.cfjr.net.SysConfig;
import com.dalneto.cfjr.utils.ShowToast;
import com.dalneto.cfjr.weigth.DialogLoading;

import java.util.List;

public class PersonTuiJian extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
	private ListView lv_jiekuan;//列表
	private PersonTuiJianAdapter adapter;
	private DialogLoading loading;//弹出框
	private List<ReferralFeeBean> listReferral;//获取的list
	private TextView textWodetuijianren;//我的推荐人
	private TextView textYaoqingrenshu;//我邀请的人数
	private TextView textJiangli;//奖励金额
	private RelativeLayout noInfo;//无信息
	private TextView daohang_title;//标题
	private ImageView daohang_detail_back;//返回
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_tuijian);
		loading = new DialogLoading(this);
		loading.gb();
		daohang_title = (TextView) findViewById(R.id.daohang_title);
		daohang_detail_back = (ImageView) findViewById(R.id.daohang_detail_back);
		daohang_detail_back.setVisibility(View.VISIBLE);
		daohang_title.setText("推荐管理");
		daohang_detail_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		init();
	}
	


	private void init() {
		lv_jiekuan = (ListView) findViewById(R.id.lv_jiekuan);
		textWodetuijianren = (TextView) findViewById(R.id.tuijian_textMyTuijianren);
		textYaoqingrenshu = (TextView) findViewById(R.id.tuijian_wodeyaoqingrenshu);
		textJiangli = (TextView) findViewById(R.id.tuijian_jianglijine);
		noInfo = (RelativeLayout) findViewById(R.id.tuijian_noinfomation);
		// The task starts before the adapter is created, which is still in time because
		// onPostExecute runs on the main thread only after init and onCreate return.
		getRecommend();//获取接口
		adapter = new PersonTuiJianAdapter(this);
		lv_jiekuan.setAdapter(adapter);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		
	}
		
	
	/** 获取接口数据   **/
	private void getRecommend() {
		try {
			new AsyncRecommend().execute();
		} catch (Exception e) {
			Toast.makeText(getBaseContext(),"请检查网络连接！",Toast.LENGTH_LONG).show();
			loading.gb();
			e.printStackTrace();
		}
	}
	/**
	 * 线程加载接口数据
	 */
	class AsyncRecommend extends AsyncTask<Object, Object, Object>{


		protected void onPreExecute() {
			loading.showDialog();
		};
		@Override
		protected Object doInBackground(Object... params) {
			String result = NetManager.getMsg(SysConfig.getRecommendPath(Constant.id));//获取返回数据
			Log.i("asd", "result:"+result);
			return result;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			// The reply must be non-null, not the text "null" and not empty before it is parsed;
			// otherwise nothing is shown and only the loading dialog is handled.
			if(result!=null&&!"null".equals(result)&&!"".equals(result)){
				try{
					String loginResult = result.toString().trim();
					IEntity entity = DataConvertUtil.jsonToBean(loginResult,IEntity.class);
					String flag = entity.getFlag();
					if ("success".equals(flag)) {
						// The reward is the parsed paid fees plus the parsed paying fees, e.g.
						// "10.5" and "4.5" give 15.0, shown as "15.0"; a null or non-numeric value
						// throws and falls to the busy tip.
						double jiangJin = Double.parseDouble(entity.getPaidReferralFees())+Double.parseDouble(entity.getPayingReferralFees());
						if(entity.getReferrerName()==null||"".equals(entity.getReferrerName())){
							textWodetuijianren.setText("无");//我的推荐人
						}else{
							String nameString = entity.getReferrerName();
							if(nameString!=null&&!"".equals(nameString)){
								// Masks the name to its first character followed by one asterisk
								// per remaining character, so "ABC" becomes "A**" and a
								// one-character name is shown unmasked.
								String n = nameString.substring(0, 1);
								StringBuffer s = new StringBuffer();
								s.append(n);
								for (int i = 0; i < nameString.length()-1; i++) {
									s.append("*");
								}
								nameString = s.toString();
								textWodetuijianren.setText(nameString);//我的推荐人
							}
						}
						// A count of zero or less shows "无" instead of the number.
						if(entity.getCount()>0){
							textYaoqingrenshu.setText(""+entity.getCount());//我邀请的人数
						}else{
							textYaoqingrenshu.setText("无");
						}
						textJiangli.setText(""+jiangJin);//奖励金额
						listReferral = entity.getPaids();
						// noInfo is hidden only when payouts exist; an empty list leaves it as the
						// layout set it, and the adapter is loaded either way.
						if(listReferral.size()>0){
							noInfo.setVisibility(View.GONE);
						}
						adapter.loadData(listReferral);
					} else if (flag!=null&&"error".equals(flag)) {
						ShowToast.showTips(R.drawable.tips_warning, entity.getMessage().getCont(), PersonTuiJian.this);
					}
				}catch (Exception e) {
					ShowToast.showTips(R.drawable.tips_error, "系统繁忙,请稍后重试！！", PersonTuiJian.this);
					e.printStackTrace();
				}
			}
			loading.gb();
		}
	}
}
