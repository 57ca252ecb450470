/*
 * Launch screen that plays an entry animation while it signs in in the background with credentials
 * saved in the "zidong" preferences and, three seconds later, downloads the area list. Commits
 * fills the shared Constant fields from the login response, and DownBackDatas replaces
 * Constant.area. Navigation depends on the animation alone: TIME milliseconds after it ends, saved
 * credentials lead to the gesture unlock screen or the gesture setup screen, depending on whether
 * a pattern exists, and otherwise to MainActivity, whether or not either request has finished.
 */
package com.dalneto.cfjr.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.base.FunAplication;
import com.dalneto.cfjr.bean.IEntity;
import com.dalneto.cfjr.bean.LoginBean;
import com.dalneto.cfjr.net.DataConvertUtil;
import com.dalneto.cfjr.net.NetManager;
import com.dalneto.cfjr.net.SysConfig;
import com.dalneto.cfjr.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class LauncherActivity extends Activity {
	private View view;
	private Animation animation;
	/**
	 * Delay in milliseconds between the end of the animation and leaving this screen.
	 */
	private static int TIME = 500;
	private String username;
	private String pwd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view=View.inflate(LauncherActivity.this,R.layout.activity_launcher, null);
		setContentView(view);
		Constant.b1=true;
		SharedPreferences preferences = getSharedPreferences("zidong", Context.MODE_PRIVATE);
		// Missing keys default to "", which the routing check treats the same as no saved login.
		username=preferences.getString("userName","");
		pwd=preferences.getString("pwd", "");
		// The login request starts immediately; it is sent even when both values are empty.
		loginCommit();
		new Handler().postDelayed(new Runnable(){
			public void run(){
				getDownBackDatas();
			}
			},3000);
		animation = AnimationUtils.loadAnimation(this, R.anim.launcher_animation);
		view.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationStart(Animation arg0) {
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
			public void onAnimationEnd(Animation arg0) {
				new Handler().postDelayed(new Runnable(){
					public void run() {
						// Both values must be non-empty to count as a remembered login;
						// savedPatternExists then chooses unlock over first-time gesture setup.
						if(username!=null&&pwd!=null && !"".equals(username) && !"".equals(pwd)){
						Constant.isshoushi=FunAplication.getInstance().getLockPatternUtils().savedPatternExists();
							if(Constant.isshoushi){
								startActivity(new Intent(LauncherActivity.this, UnlockGesturePasswordActivity.class));
								finish();
							}else {
								startActivity(new Intent(LauncherActivity.this, GuideGesturePasswordActivity.class));
								finish();
							}
						}else {
							startActivity(new Intent(LauncherActivity.this, MainActivity.class));
							finish();
						}
						// Called after startActivity so the slide transition applies to the switch
						// to the next screen.
						overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					}
			}, TIME);
			}
		});
	
	}
	

		/**
		 * If the task fails to start, the error is only printed and Constant.isLogin keeps its
		 * earlier value.
		 */
		private void loginCommit() {
			try {
				new Commits().execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * 登录网络交互
		 */
		class Commits extends AsyncTask<Object, Object, Object> {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Object doInBackground(Object... params) {
				List<BasicNameValuePair> listMap = new ArrayList<BasicNameValuePair>();
				listMap.add(new BasicNameValuePair("username", username));
				listMap.add(new BasicNameValuePair("pwd", pwd));
				
				String result = NetManager.sendMsg(SysConfig.getURL("app/login"),
						listMap);
				// 登录结果含个人信息，不写入日志
				Log.i("asd", "login result received");
				return result;
			}

			@Override
			protected void onPostExecute(Object loginResult) {
				// A null or empty response, an "error" flag or any parsing exception all set
				// Constant.isLogin to false; any other flag value leaves it unchanged.
				if (loginResult != null &&!"".equals(loginResult)) {
					try {
						String result = loginResult.toString().trim();
						IEntity user = DataConvertUtil.jsonToBean(result,
								IEntity.class);
						String flagString = user.getFlag();
						if ("success".equals(flagString)) {
							Constant.isLogin = true;
							LoginBean login = user.getLogin();
							Constant.id = login.getId();
							Constant.username = login.getUsername();
							Constant.name=login.getName();
							Constant.avatar=login.getAvatar();
							Constant.idNO=login.getIdNO();
							Constant.logoPath=login.getLogoPath();
								// The optional fee type, fee and recharge rate overwrite their
								// Constant values only when present, so earlier values stay
								// otherwise.
								if(login.getPaymentFeeType()!=null&&!"".equals(login.getPaymentFeeType())){
									Constant.tixian_type = login.getPaymentFeeType().name();
								}
							if(login.getFee()!=null){
							Constant.fee=login.getFee();
							}
							Constant.ljsy=Utils.bllyxs(login.getLjsy());
							Constant.remainBanacle=Utils.bllyxs(login.getRemainBanacle());
							if(login.getRechargeFeeRate()!=null){
								Constant.rechargeFeeRate=login.getRechargeFeeRate();
							}
							Constant.borrowingAmts=Utils.bllyxs(login.getBorrowingAmts());
							Constant.isRiskAssessment = login.isRiskAssessment();
							Constant.isDepositoryRegisted = login.isDepositoryRegisted();
							Constant.isbdbankCard = login.isbdbankCard();
							Constant.mobile=login.getMobile();
							Constant.isEmail=login.isMail();
							Constant.isIdentif=login.isIdentify();
							Constant.isMobile=login.isBdsj();
							Constant.isPayPwd=login.isPayPwd();
							Constant.userType=login.getUserType();
							Constant.youxiang=login.getEmail();
							Constant.esigned=login.isEsigned();
							Constant.eSignAccount=login.geteSignAccount();
							Constant.eSignSealData=login.geteSignSealData();
						} else if ("error".equals(flagString)) {
							Constant.isLogin = false;
						}
					} catch (Exception e) {
						Constant.isLogin = false;
					}
				} else {
					Constant.isLogin = false;
				}
			}
		}


		private void getDownBackDatas() {
			try {
				new DownBackDatas().execute();
			} catch (Exception e) {
				// This toast appears only when the task fails to start; errors in the response are
				// ignored in onPostExecute.
				Toast.makeText(getBaseContext(), "请检查网络连接！", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
		class DownBackDatas extends AsyncTask<Object, Object, Object> {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Object doInBackground(Object... params) {
				// Plain GET request with no parameters.
				String result = NetManager.getMsg(SysConfig.getURL("app/area/List"));
				Log.i("asd", "result:" + result);
				return result;
			}
			@Override
			protected void onPostExecute(Object loginResult) {
				if (loginResult != null&&!"".equals(loginResult)) {
					try {
						String result = loginResult.toString().trim();
						IEntity user = DataConvertUtil.jsonToBean(result,
								IEntity.class);
						String flagString = user.getFlag();
						if ("success".equals(flagString)) {
							// The old list is emptied and then replaced by the response's city
							// list; a non-success flag or a parse failure leaves Constant.area as
							// it was.
							Constant.area.clear();
							Constant.area=user.getCitylist();
							//用于存储地区的数据
						} else if ("error".equals(flagString)) {
						}
					} catch (Exception e) {
			}
		}
		}
		}
}
