/*
 * Builds and queues the app's server calls as Volley MRequest objects, each made of a URL formed
 * from API_BASE plus a path, form parameters in a HashMap, and IEntity as the class the JSON reply
 * is read into. Each method returns once the request is on the RequestManager queue; the listener
 * later gets the parsed IEntity through onResponse or a failure through onErrorResponse. Every
 * request carries the tag getShopByID, which is what cancel matches.
 */
package com.dalneto.cfjr.net;

import com.android.volley.Request;
import com.dalneto.cfjr.bean.IEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有的网络接口
 * 
 */

public class SAPIManager {

	/**
	 * Every endpoint path below is appended to this base, so changing it moves all calls at once.
	 */
	public static final String API_BASE = "https://www.lending-platform.example";

	/**
	 * Set on the first getInstance call and never reset; the class keeps no other state, so the
	 * shared instance only groups the calls.
	 */
	private static SAPIManager mInstance;

	public static SAPIManager getInstance() {
		if (mInstance == null) {
			mInstance = new SAPIManager();
		}
		return mInstance;
	}


	/**
	 * 实名认证
	 *
	 */
	public void getPersonCenterIdentity(DataListener<IEntity> listener,
			/* 用户id */Long memberId, /* 身份证 */String idNo, /* 姓名 */String name) {
		// The try covers only building and queuing; network and parse failures arrive later at
		// listener.onErrorResponse, never in this catch.
		try {

			StringBuilder api = new StringBuilder(API_BASE);
			api.append("/app/identity");

			Map<String, String> mParms = new HashMap<String, String>();
			// memberId+"" makes a null Long the text null instead of throwing; the same holds for
			// every boxed id sent this way below.
			mParms.put("memberId", memberId+"");
			mParms.put("idNo", idNo);
			mParms.put("name", name);

			MRequest<IEntity> request = new MRequest<IEntity>(
					Request.Method.POST, api.toString(), mParms,
					IEntity.class, listener);
			// Every request here uses this same tag, so cancel("getShopByID") drops this one
			// together with all the others still pending.
			request.setTag("getShopByID");
			// add only queues; the request runs on Volley's threads and this method returns before
			// any reply.
			RequestManager.getRequestQueue().add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绑定手机号
	 * 
	 */
	public void getPersonCenterBindPhone(DataListener<IEntity> listener,
			/* 用户id */Long memberId, /* 手机号 */String mobile,/* 验证码 */String code) {
		try {

			StringBuilder api = new StringBuilder(API_BASE);
			api.append("/app/mobile");
			Map<String, String> mParms = new HashMap<String, String>();
			// Same /app/mobile prefix as getPersonCenterPhone; this call adds the code field,
			// which that one does not send.
			mParms.put("memberId", memberId+"");
			mParms.put("mobile", mobile);
			mParms.put("code", code);

			MRequest<IEntity> request = new MRequest<IEntity>(
					Request.Method.POST, api.toString(), mParms,
					IEntity.class, listener);
			request.setTag("getShopByID");
			RequestManager.getRequestQueue().add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 充值
	 */
	public void getChongzhi(DataListener<IEntity> listener,
			/* 用户id */Long memberId,String amount) {
		try {
			
			StringBuilder api = new StringBuilder(API_BASE);
			// The only path here outside the /app prefix; amount goes out as the caller's string
			// with no formatting or check.
			api.append("/depository/bank_to_bda/app");
			Map<String, String> mParms = new HashMap<String, String>();
			mParms.put("memberId", memberId+"");
			mParms.put("amount", amount);
			
			MRequest<IEntity> request = new MRequest<IEntity>(
					Request.Method.POST, api.toString(), mParms,
					IEntity.class, listener);
			request.setTag("getShopByID");
			RequestManager.getRequestQueue().add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*
	 * 绑定邮箱
	 */
	public void getPersonCenterBindMailbox(DataListener<IEntity> listener,
			/* 用户id */Long memberId, /* 邮箱 */String email,String code) {
		try {

			StringBuilder api = new StringBuilder(API_BASE);
			// The unlabelled code argument is sent under the key code, as in
			// getPersonCenterBindPhone.
			api.append("/app/email/update_email");
			Map<String, String> mParms = new HashMap<String, String>();
			mParms.put("memberId", memberId+"");
			mParms.put("email", email);
			mParms.put("code", code);
			MRequest<IEntity> request = new MRequest<IEntity>(
					Request.Method.POST, api.toString(), mParms,
					IEntity.class, listener);
			request.setTag("getShopByID");
			RequestManager.getRequestQueue().add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 发送验证号
	 */
	public void getPersonCenterPhone(DataListener<IEntity> listener,
			/* 用户id */Long memberId, /* 手机号 */String mobile) {
		try {

			StringBuilder api = new StringBuilder(API_BASE);
			// Sends only memberId and mobile; no code field, unlike the /app/mobile call in
			// getPersonCenterBindPhone.
			api.append("/app/mobile/send_bind_texting");
			
			Map<String, String> mParms = new HashMap<String, String>();
			mParms.put("memberId", memberId+"");
			mParms.put("mobile", mobile);

			MRequest<IEntity> request = new MRequest<IEntity>(
					Request.Method.POST, api.toString(), mParms,
					IEntity.class, listener);
			request.setTag("getShopByID");
			RequestManager.getRequestQueue().add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts memberId and an address to /app/email/send_bind_mail; the argument named mail goes
	 * under the form key email, the same key getPersonCenterBindMailbox uses.
	 */
	public void getPersonCenterMailbox(DataListener<IEntity> listener,
			/* 用户id */Long memberId, /* 邮箱 */String mail) {
		try {

			StringBuilder api = new StringBuilder(API_BASE);
			api.append("/app/email/send_bind_mail");

			Map<String, String> mParms = new HashMap<String, String>();
			mParms.put("memberId", memberId+"");
			mParms.put("email", mail);

			MRequest<IEntity> request = new MRequest<IEntity>(
					Request.Method.POST, api.toString(), mParms,
					IEntity.class, listener);
			request.setTag("getShopByID");
			RequestManager.getRequestQueue().add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/***
	 * 忘记密码验证码
	 */
	public void getWjPhone(DataListener<IEntity> listener, /* 手机号 */String mobile) {
		try {

			StringBuilder api = new StringBuilder(API_BASE);
			api.append("/app/password/send_texting");

			Map<String, String> mParms = new HashMap<String, String>();
			// No memberId here: the mobile number is the only field sent.
			mParms.put("mobile", mobile);

			MRequest<IEntity> request = new MRequest<IEntity>(
					Request.Method.POST, api.toString(), mParms,
					IEntity.class, listener);
			request.setTag("getShopByID");
			RequestManager.getRequestQueue().add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 忘记密码
	 */
	public void getWjPassword(DataListener<IEntity> listener, 
			/* 验证码 */String code,/* 手机号 */String mobile,/* 密码 */
			String password) {
		try {
			
			StringBuilder api = new StringBuilder(API_BASE);
			api.append("/app/password/reset");
			
			Map<String, String> mParms = new HashMap<String, String>();
			// The body's field order follows HashMap iteration, not these puts, so the signature's
			// order code, mobile, password has no effect on the wire.
			mParms.put("mobile", mobile);
			mParms.put("code", code);
			mParms.put("password", password);
			
			MRequest<IEntity> request = new MRequest<IEntity>(
					Request.Method.POST, api.toString(), mParms,
					IEntity.class, listener);
			request.setTag("getShopByID");
			RequestManager.getRequestQueue().add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/***
	 *新手标
	 *
	 */
	
	public void sendNewBid(DataListener<IEntity> listener, /*新手标id*/Long borrowingId,Long memberId,
			/* 投资金额 */String amount,/* 值 */
			String quantity,String password) {
		try {
			
			StringBuilder api = new StringBuilder(API_BASE);
			api.append("/app/borrowing/");
			// A null borrowingId throws here, before anything is queued. The catch prints the error
			// and the listener is never called.
			api.append(borrowingId.toString());
			api.append("/invest");
			
			Map<String, String> mParms = new HashMap<String, String>();
			// amount and quantity are passed through unchanged as strings; memberId is boxed, so a
			// null one is sent as the text null while a null borrowingId fails above.
			mParms.put("amount", amount);
			mParms.put("memberId", memberId+"");
			mParms.put("quantity", quantity);
			mParms.put("password", password);
			
			MRequest<IEntity> request = new MRequest<IEntity>(
					Request.Method.POST, api.toString(), mParms,
					IEntity.class, listener);
			request.setTag("getShopByID");
			RequestManager.getRequestQueue().add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 借款申请接口
	 * 
	 * @param listener
	 */
	public void getLoanApply(DataListener<IEntity> listener,
			String type/* 借款标类型? 信用标creadit, 担保标guarantee, 抵押标mortgage */,
			long memberId /* 用户Id? */, String amount /* 借款金额? */,
			String period /* 借款期限? */,
			String interestRate /* 年利率 */,
			String title /* 借款标的描述? */,
			String repaymentMethod,/* 还款方式? 每期平均本息(each_period_avg_capital_plus_interest), 每期等额还款(利息和末期本金)b(each_period_interest_and_last_period_plus_capital), 当期等额还款(当期利息和每期利息和末期本金)(current_and_each_period_interest_and_last_period_capital), 到期还款(末期本金和利息)(last_period_capital_plus_interest) */
			String purpose /* 借款目的? */) {
		try {

			StringBuilder api = new StringBuilder(API_BASE);
			api.append("/app/loan/");
			// type fills both a path segment and the type field; e.g. type credit posts to
			// /app/loan/credit/apply, and that value matches a BorrowingTypeEnum constant name.
			api.append(type);
			api.append("/apply");

			Map<String, String> mParms = new HashMap<String, String>();
			// memberId is a primitive long here, so unlike the other methods it can never become
			// the text null.
			mParms.put("memberId", memberId + "");
			mParms.put("type", type);
			mParms.put("amount", amount);
			mParms.put("period", period);
			mParms.put("interestRate", interestRate);
			mParms.put("title", title);
			// The values listed in the signature equal RepaymentMethodEnum constant names, so a
			// constant's name() fits this field.
			mParms.put("repaymentMethod", repaymentMethod);
			mParms.put("purpose", purpose);

			MRequest<IEntity> request = new MRequest<IEntity>(
					Request.Method.POST, api.toString(), mParms,
					IEntity.class, listener);
			request.setTag("getShopByID");
			RequestManager.getRequestQueue().add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取版本
	 * 
	 * @param listener
	 */
	public void getClientVersion(DataListener<IEntity> listener) {
		// No try block, unlike most methods here, so an exception while building or queuing
		// reaches the caller; the GET constructor stores no params, so no body is sent.
		StringBuilder api = new StringBuilder(API_BASE);
		api.append("/app/update/update");
		MRequest<IEntity> request = new MRequest<IEntity>(Request.Method.GET,
				api.toString(), IEntity.class, listener);
		request.setTag("getShopByID");
		RequestManager.getRequestQueue().add(request);
	}

	/**
	 * 意见反馈（用在个人中心）
	 * 
	 * @param listener
	 */
	public void commitFeedBack(DataListener<IEntity> listener,
			long memberId /* 用户id */, String comments /* 意见反馈内容 */) {
		try {

			StringBuilder api = new StringBuilder(API_BASE);
			api.append("/app/opinion");
			Map<String, String> mParms = new HashMap<String, String>();
			mParms.put("memberId", memberId+"");
			// The feedback text goes under the form key cont, not the argument's name.
			mParms.put("cont", comments);
			MRequest<IEntity> request = new MRequest<IEntity>(
					Request.Method.POST, api.toString(), mParms,
					IEntity.class, listener);
			request.setTag("getShopByID");
			RequestManager.getRequestQueue().add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//删除银行卡
	public void  getDeleteCards(DataListener<IEntity> listener,Long memberId,Long bankcardId){
			
			// No try block, so exceptions reach the caller; bankcardId goes through
			// StringBuilder.append(Object), so null yields the path /app/bankCard/null/deleteCard.
			StringBuilder api = new StringBuilder(API_BASE);
			api.append("/app/bankCard/");
			api.append(bankcardId);
			api.append("/deleteCard");
			
			Map<String, String> mParms = new HashMap<String, String>();
			mParms.put("memberId", memberId+"");
			
			MRequest<IEntity> request = new MRequest<IEntity>(
					Request.Method.POST, api.toString(), mParms,
					IEntity.class, listener);
			request.setTag("getShopByID");
			RequestManager.getRequestQueue().add(request);
		
		
	}
	//修改银行卡
	public void  getUpdateCard(DataListener<IEntity> listener,
			/* 用户ID */Long memberId,/* 银行id */Long bankId,/* 所属银行分行*/
			String branchName,/*银行类型（借记卡或者贷记卡）*/String card,/*验证码*/String code
			,/*银行卡id*/Long bankcardId ) {
		try {
			
			
			StringBuilder api = new StringBuilder(API_BASE);
			api.append("/app/bankCard/");
			// bankcardId is used twice: as the path segment and again as the form field
			// bankCardId.
			api.append(bankcardId);
			api.append("/modify");
			
			Map<String, String> mParms = new HashMap<String, String>();
			mParms.put("bankCardId", bankcardId+"");
			mParms.put("memberId", memberId+"");
			mParms.put("bankId", bankId+"");
			mParms.put("branchName", branchName);
			mParms.put("card",card);
			mParms.put("code", code);
			
			MRequest<IEntity> request = new MRequest<IEntity>(
					Request.Method.POST, api.toString(), mParms,
					IEntity.class, listener);
			request.setTag("getShopByID");
			RequestManager.getRequestQueue().add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//获取验证码
	public void  getCardYzm(DataListener<IEntity> listener, Long memberId){
		
		try {
			
			
			StringBuilder api = new StringBuilder(API_BASE);
			// A GET has no form body, so memberId rides in the query string; e.g. memberId 12
			// gives /app/bankCard/send_texting?memberId=12.
			api.append("/app/bankCard/send_texting?");
			api.append("memberId=");
			api.append(memberId);
			
			
			// Uses the constructor without a map, so getParams returns null.
			MRequest<IEntity> request = new MRequest<IEntity>(
					Request.Method.GET, api.toString(),
					IEntity.class, listener);
			request.setTag("getShopByID");
			RequestManager.getRequestQueue().add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	//添加银行卡
	
	public void getAddCard(DataListener<IEntity> listener,
			/* 用户ID */Long memberId,/* 银行id */Long bankId,/* 所属银行分行*/
			String branchName,/*银行类型（借记卡或者贷记卡）*/String card,/*验证码*/String code
			) {
		try {
			
			StringBuilder api = new StringBuilder(API_BASE);
			// Same form fields as getUpdateCard minus bankCardId, and the path carries no card id.
			api.append("/app/bankCard/create");

			Map<String, String> mParms = new HashMap<String, String>();
			mParms.put("memberId", memberId+"");
			mParms.put("bankId", bankId+"");
			mParms.put("branchName", branchName);
			mParms.put("card",card);
			mParms.put("code", code);

			MRequest<IEntity> request = new MRequest<IEntity>(
					Request.Method.POST, api.toString(), mParms,
					IEntity.class, listener);
			request.setTag("getShopByID");
			RequestManager.getRequestQueue().add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * cancelAll matches tags with equals; cancelled requests deliver nothing to their listener,
	 * and passing getShopByID stops every request this class made.
	 */
	public void cancel(String tagString) {
		RequestManager.getRequestQueue().cancelAll(tagString);
	}

}
