/*
 * Collects a company registration form, checks it on the UI thread, and posts it to the server's
 * corp_two registration endpoint from a background AsyncTask. The submit handler copies each
 * EditText into a String field, and CommitsQY reads those fields in doInBackground, so the copying
 * must finish before execute is called. The company-type popup writes enterpriseType, which is
 * sent as corpType. When the server returns a success flag, the login data fills the static
 * Constant fields, saved credentials are written, and MainActivity is opened while this screen
 * closes.
 */
package com.dalneto.cfjr.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.dalneto.cfjr.weigth.MyPopupWindowThree;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/** 
* 类说明 企业注册
*/
public class RegisterEnterpriseOk extends BaseActivity{
	private EditText et_corpName,et_corporationName,et_corporationIdCard,et_corporationMobile;//公司名称,//法人姓名；//法人身份证号；//法人手机号
	private EditText et_name,et_idNo,et_recommended;//经办人姓名；//经办人身份证号；//推荐人
	private TextView tv1_state;//选择企业
	/**
	 * Sent as corpType. It stays "general" unless a popup item sets it to borrowing, guarantee or
	 * investor.
	 */
	private String enterpriseType="general";//企业类型
	private String corpName,corporationName,corporationIdCard,corporationMobile;//公司名称,//法人姓名；//法人身份证号；//法人手机号
	private String name,idNo,recommended;//经办人姓名；//经办人身份证号；//推荐人
	private DialogLoading loading;//加载框
	private TextView daohang_title;//appbar标题
	private ImageView daohang_detail_back;//返回按钮
	/**
	 * A new popup is built on every tap of the type selector, and itemsOnClick dismisses it.
	 */
	private MyPopupWindowThree menuWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_enterprise_activity);
		
		// The dialog is created hidden. Only CommitsQY.onPreExecute shows it.
		loading = new DialogLoading(this);//初始化加载框	
		loading.gb();//隐藏加载框
		
		this.daohang_title=(TextView) findViewById(R.id.daohang_title);
		this.daohang_detail_back=(ImageView) findViewById(R.id.daohang_detail_back);
		this.daohang_detail_back.setVisibility(View.VISIBLE);
		this.daohang_title.setText("企业注册");
		this.daohang_detail_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				RegisterEnterpriseOk.this.finish();
			}
		});
		
		this.et_corpName=(EditText) findViewById(R.id.et_corpName);
		this.et_corporationName=(EditText) findViewById(R.id.et_corporationName);
		this.et_corporationIdCard=(EditText) findViewById(R.id.et_corporationIdCard);
		this.et_corporationMobile=(EditText) findViewById(R.id.et_corporationMobile);
		this.et_name=(EditText) findViewById(R.id.et_name);
		this.et_idNo=(EditText) findViewById(R.id.et_idNo);
		this.et_recommended=(EditText) findViewById(R.id.et_recommended);
		this.tv1_state=(TextView) findViewById(R.id.tv1_state);
		
		this.findViewById(R.id.tv_xiye).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ddd.title="注册协议";
				ddd.path="https://www.lending-platform.example/app/regist/agreement";
				startActivity(new Intent(RegisterEnterpriseOk.this,ddd.class));
			}
		});
		
		this.findViewById(R.id.ll_spinnerid_state).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The three labels map, in order, to the btn_one, btn_two and btn_three cases
				// handled in itemsOnClick.
				menuWindow = new MyPopupWindowThree(RegisterEnterpriseOk.this,itemsOnClick,"借款企业","担保企业","投资企业");
				menuWindow.showAtLocation(RegisterEnterpriseOk.this.findViewById(R.id.xiae), Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		
		this.findViewById(R.id.but_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is copied into fields here because CommitsQY reads it later on a worker
				// thread.
				corpName=RegisterEnterpriseOk.this.et_corpName.getText().toString();
				corporationName=RegisterEnterpriseOk.this.et_corporationName.getText().toString();
				corporationIdCard=RegisterEnterpriseOk.this.et_corporationIdCard.getText().toString();
				corporationMobile=RegisterEnterpriseOk.this.et_corporationMobile.getText().toString();
				name=RegisterEnterpriseOk.this.et_name.getText().toString();
				idNo=RegisterEnterpriseOk.this.et_idNo.getText().toString();
				recommended=RegisterEnterpriseOk.this.et_recommended.getText().toString();
				// Checks run in form order and report only the first empty field. The referrer
				// field is never checked, so it is optional. Text is not trimmed, so a single
				// space passes.
				if(TextUtils.isEmpty(corpName)){
					ShowToast.showTips(R.drawable.tips_warning, "请输入公司名称", RegisterEnterpriseOk.this);
				}else if(TextUtils.isEmpty(corporationName)){
					ShowToast.showTips(R.drawable.tips_warning, "请输入法人姓名", RegisterEnterpriseOk.this);
				}else if(TextUtils.isEmpty(corporationIdCard)){
					ShowToast.showTips(R.drawable.tips_warning, "请输入法人身份证号码", RegisterEnterpriseOk.this);
				}else if(TextUtils.isEmpty(corporationMobile)){
					ShowToast.showTips(R.drawable.tips_warning, "请输入法人手机号", RegisterEnterpriseOk.this);
				}else if(TextUtils.isEmpty(name)){
					ShowToast.showTips(R.drawable.tips_warning, "请输入经办人姓名", RegisterEnterpriseOk.this);
				}else if(TextUtils.isEmpty(idNo)){
					ShowToast.showTips(R.drawable.tips_warning, "请输入经办人身份证号码", RegisterEnterpriseOk.this);
				}else{
					registCommitQY();
				}
			}
		});
	}
	/*******************************************************************************
	 * 方法说明 企业注册提交
	 */
	private void registCommitQY() {
		try {	
			// execute must be called on the UI thread. If starting the task throws, the catch
			// hides the loader and shows a network toast.
			new CommitsQY().execute();
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG).show();loading.gb();
			e.printStackTrace();
		}
	}
	class CommitsQY extends AsyncTask<Object, Object, Object> {
		@Override
		protected void onPreExecute() {
			loading.showDialog();
		}
		@Override
		protected Object doInBackground(Object... params) {
			// For example, with the referrer left blank seven pairs are sent, and eight when it is
			// filled.
			List<BasicNameValuePair> listMap = new ArrayList<BasicNameValuePair>();
			listMap.add(new BasicNameValuePair("corpName", corpName));
			listMap.add(new BasicNameValuePair("corporationName", corporationName));
			listMap.add(new BasicNameValuePair("corporationIdCard", corporationIdCard));
			listMap.add(new BasicNameValuePair("corporationMobile", corporationMobile));
			listMap.add(new BasicNameValuePair("corpType", enterpriseType));
			listMap.add(new BasicNameValuePair("name", name));
			listMap.add(new BasicNameValuePair("idNo", idNo));
			// An empty referrer is left out of the request instead of being sent as an empty
			// value.
			if (!TextUtils.isEmpty(recommended)) {
				listMap.add(new BasicNameValuePair("referrer", recommended));
			}
			// The raw response is logged under the tag "asd" and handed to onPostExecute.
			String result = NetManager.sendMsg(SysConfig.getURL("app/regist/corp_two"), listMap);
			Log.i("asd", "result:"+result);
			return result;
		}
		@Override
		protected void onPostExecute(Object result) {
			// A null result skips all feedback, and only the loader is hidden at the end.
			if (result != null) {
				try {
					String loginResult = result.toString().trim();
					IEntity entity=DataConvertUtil.jsonToBean(loginResult, IEntity.class);
					// A flag other than success or error falls through with no message.
					String flag=entity.getFlag();
					//success error
					if("success".equals(flag)){//注册成功
						// 把用户名密码保存到sharepreference中
						SharedPreferences.Editor zidong = getSharedPreferences("zidong", Activity.MODE_PRIVATE).edit();
						zidong.putString("userName", Constant.jb_mobile);
						zidong.putString("pwd", Constant.jb_password);
						zidong.commit();
						Constant.isLogin = true;
						
						//初始化数据
						LoginBean login=entity.getLogin();
						// A missing login object throws here, and the catch shows the busy toast
						// instead of navigating.
						Constant.id=login.getId();//id
						Constant.username=login.getUsername();//用户名
						Constant.name=login.getName();//真实姓名
						Constant.idNO=login.getIdNO();//身份证号
						Constant.avatar=login.getAvatar();//头像路径
						Constant.logoPath=login.getLogoPath();
						// A null fee type, fee or recharge rate leaves the previous Constant value
						// in place.
						if(login.getPaymentFeeType()!=null&&!"".equals(login.getPaymentFeeType())){
							Constant.tixian_type=login.getPaymentFeeType().name();//提现手续费类别
						}
						if(login.getFee()!=null){
							Constant.fee=login.getFee();//提现手续费
						}
						// Each amount passes through Utils.bllyxs before it is stored.
						Constant.ljsy=Utils.bllyxs(login.getLjsy());//累计收益
						Constant.remainBanacle=Utils.bllyxs(login.getRemainBanacle());//账户余额
						if(login.getRechargeFeeRate()!=null){
							Constant.rechargeFeeRate=login.getRechargeFeeRate();//充值费率
						}
						Constant.borrowingAmts=Utils.bllyxs(login.getBorrowingAmts());//借款总额
						Constant.isRiskAssessment=login.isRiskAssessment();//是否做了风险评估
						Constant.mobile=login.getMobile();//手机号
						
						Constant.isEmail=login.isMail();//是否邮箱认证
						Constant.isIdentif=login.isIdentify();//是否实名认证
						Constant.esigned=login.isEsigned();//是否签署协议
						Constant.eSignAccount=login.geteSignAccount();//电子签章账户
						Constant.eSignSealData=login.geteSignSealData();//电子签章印章数据id
						Constant.isMobile=login.isBdsj();//是否绑定手机号
						Constant.userType=login.getUserType();//用户类型
						Constant.isPayPwd=login.isPayPwd();//是否设置支付密码
						
						// mainTab is set to 4 before MainActivity starts.
						Constant.mainTab=4;
						//跳转到主页并关闭此页面
						RegisterEnterpriseOk.this.startActivity(new Intent(RegisterEnterpriseOk.this,MainActivity.class));
						ShowToast.showTips(R.drawable.tips_smile, "注册成功",RegisterEnterpriseOk.this);
						// finish runs after startActivity, so pressing back from the main screen
						// does not return to this form.
						RegisterEnterpriseOk.this.finish();
					}else if("error".equals(flag)){//注册失败
						ShowToast.showTips(R.drawable.tips_warning,entity.getMessage().getCont(), RegisterEnterpriseOk.this);
					}
				} catch (Exception e) {
					// A parse failure or any missing field in the response ends here.
					ShowToast.showTips(R.drawable.tips_error, "系统繁忙,请稍后重试！！",RegisterEnterpriseOk.this);
				}
			}
			// Runs on every path out of onPostExecute, including a null result and failed parsing.
			loading.gb();
		}
	}
	//为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// menuWindow is non-null here because this listener is only handed to the popup built
			// in the selector's click handler.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_one:
				// 借款企业
				enterpriseType="borrowing";
				RegisterEnterpriseOk.this.tv1_state.setText("借款企业");
				break;
			case R.id.btn_two:
				// 担保企业
				enterpriseType="guarantee";
				RegisterEnterpriseOk.this.tv1_state.setText("担保企业");
				break;
			case R.id.btn_three:
				// 投资企业
				enterpriseType="investor";
				RegisterEnterpriseOk.this.tv1_state.setText("投资企业");
				break;
			// An unknown view id leaves both enterpriseType and the label unchanged.
			default:
				break;
			}
		}
	};
}
