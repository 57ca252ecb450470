/*
 * Holds the server host, the URL scheme and relative endpoint paths for the app's HTTP calls, and
 * static methods that turn them into full URLs. Callers either pass one of the path constants to
 * getURL or call a builder that writes its own path, putting ids into the path or into a query
 * string. Every builder concatenates plain strings. Ids and query values go in as given, with no
 * URL encoding. The class keeps no state besides the two mutable statics host and userSessionId.
 */
package com.dalneto.cfjr.net;

/**
 * Builds request URLs as scheme + "://" + host + "/" + path. Every builder reads host when it is
 * called, so reassigning host changes every URL built afterwards. The path constants below hold
 * only the relative part and are passed through getURL.
 */
public class SysConfig {
	/**
	 * A bare host name with no scheme and no trailing slash, since every builder adds "://" before
	 * it and "/" after it.
	 */
	public static String host = "www.lending-service.example";
	/**
	 * Placed before "://".
	 */
	public static final String scheme = "https";
	/**
	 * Starts at -1, and no builder in this class reads it, so it never appears in the URLs built
	 * here.
	 */
	public static int userSessionId = -1;
	/**
	 * Paths have no leading slash because getURL adds one; adding one here would produce a double
	 * slash after the host.
	 */
	public static final String REGIST = "app/regist";
	public static final String LOGIN = "app/login";
	public static final String Area = "app/area/List";
	public static final String REGIST_QY = "app/regist/corp_one";
	public static final String REGIST_QY2 = "app/regist/corp_two";

	public static final String INVESTMENT = "app/borrowing";  //投资列表
	public static final String ZQ = "app/transfer";  //投资债权
	public static final String ZQ_trans = "app/account/trans";  //债权转让

	public static final String ZQ_CX = "app/account/cancel";  //债权撤销
	public static final String tou = "app/borrowing/shortcut_send";  //快速投资
	public static final String ZQtou = "app/transfer/shortcut_send";  //债权快速投资

	public static final String Tiyan = "app/experience";  //投资体验标

	public static final String xinren = "app/investment/new";  //新人标

	public static final String COUNT = "app/borrowing_app";

	/**
	 * getAutoInvestPath writes the same path as its own literal rather than using this constant,
	 * so changing one does not change the other.
	 */
	public static final String AUTO_INVEST_PATH = "app/account/autoinvestment";
	public static final String MOBILE = "app/mobile/send_bind_texting";  //绑定手机
	public static final String BIND_MOBILE = "app/mobile";  //绑定手机提交
	public static final String BIND_IDENTITY = "app/identity";  //绑定身份证
	public static final String BIND_EMAIL = "app/email/update_email";  //绑定邮箱
	public static final String Email = "app/email/send_bind_mail";  //发送邮箱

	/**
	 * Holds the same path as Email, so getURL gives the same URL with either constant.
	 */
	public static final String SEND_BIND_EMAIL = "app/email/send_bind_mail";  //发送绑定邮件
	public static final String depository_register = "app/depository/register/personal_register";  //银行存管注册


	public static final String enterprise_authentication = "app/bankCard/enterprise_authentication";  //企业银行卡鉴权
	public static final String ADD_CARD = "app/bankCard/bankCard";  //添加银行卡
	public static final String enterprise_register = "app/depository/register/enterprise_register";  //企业银行存管注册
	public static final String SEND_REGIST_TEXTING = "app/regist/send_regist_texting";  //获取注册短信验证码

	public static final String TIXIAN = "app/withdrawal";  //提现
	public static final String TIXIAN_PHONE_CODE = "app/pay_password/send_texting";  //提现发送短信验证码
	public static final String chongzhi = "depository/bank_to_bda/app";

	public static final String edithead = "app/account/upload/avatar";  //修改头像
    public static final String esign = "app_account/esign"; //电子签章
	//已投资标
	public static String getInvestmentDetails(Long id){
		return scheme + "://" + host+ "/" + "app/borrowing/"+(id.toString())+"/detail" ;
	}

	//已投资标
	public static String getInvestmentRecord(Long id){
		return scheme + "://" + host+ "/" + "app/borrowing/"+(id.toString())+"/record" ;
	}

	//投资标进度安全保障
	public static String getJklc(Long id, Long memberId){
		// memberId is joined with +, so a null memberId appears as the text "null" in the query
		// instead of throwing.
		return scheme + "://" + host+ "/" + "app/borrowing/"+(id.toString())+"/progress"+"?memberId="+memberId ;
	}

	//体验标
	public static String Tbid(Long id){
		return scheme + "://" + host+ "/" + "app/experience/"+(id.toString())+"/invest" ;
	}

	//投资标投标
	public static String bid(Long id){
		// Uses + instead of toString(), so a null id yields ".../app/borrowing/null/invest" rather
		// than an exception.
		return scheme + "://" + host+ "/" + "app/borrowing/"+id+"/invest" ;
	}

	public static String ZQbid(Long id){
		return scheme + "://" + host+ "/" + "app/transfer/"+id+"/shortcut" ;
	}
	
	public static String getURL(String path){
		// path is used exactly as given; an empty path gives a URL that ends in "/".
		return scheme + "://" + host+ "/" + path ;
		
	}
	
	//修改银行卡
	public static String updateCard(Long bankCardId){
		return scheme + "://" + host+ "/" + "app/bankCard/"+bankCardId+"/modify" ;
		
	}

	// 债权转让管理
	public static String getZQMy(String type,Long memberId){
		// For example, type "1" and memberId 7 give
		// ".../app/account/accountTransfer?state=1&memberId=7"; a type containing & or a space
		// changes the query.
		return scheme + "://" + host+ "/" + "app/account/accountTransfer?state="+type+"&memberId="+memberId ;
	}
	//债权转让详情
	public static String getZQDetails(Long id){
		// String.concat needs a non-null argument, and id.toString() already throws for a null id.
		return scheme + "://" + host+ "/" + "app/transfer/".concat(id.toString())+"/detail" ;
	}

	//去转让
	public static String sendZQ(Long id){
		return scheme + "://" + host+ "/" + "app/transfer/".concat(id.toString())+"/recovry" ;
	}
	
	//自动投标页面
	public static String getAutoInvestPath(){
		return scheme + "://" + host+ "/" + "app/account/autoinvestment"  ;
	}
	//获取代金券
	public static String getDaijinquan(String amount,Long memberId){
		// The query lists memberId before amount, the reverse of the parameter order.
		return scheme + "://" + host+ "/" + "app/borrowing/coupon?memberId="+memberId+"&amount="+amount;
	}
	//添加代金券
	public static String getCouponPath(Long id){
		return scheme + "://" + host+ "/" + "app/coupon_code?memberId="+id ;
	}
	//邀请好友
	public static String getRecommendPath(Long id){
		return scheme + "://" + host+ "/" + "app/referral/"+id ;
	}
	//联系我们
	public static String getLxwm(){
		return  scheme + "://" + host+ "/" + "app/index/setting" ;
	}
	//借款申请
	public static String loanController(String userType) {
		return  scheme + "://" + host+ "/" + "app/loan/"+userType+"/apply" ;
	}
	
	//用户信息
	public static String getPerson(Long id) {
		return scheme + "://" + host+ "/" + "app/account?id="+id;
	}
	
	public static String setHosting(Long memberId){
		// userType is fixed at 11 for every call.
		return scheme + "://" + host+ "/" + "app/escrowRegist?id="+ memberId+ "&userType=11" ;
	}

	//发送银行卡短信验证码
	public static String sendBanksYZM(Long memberId){
		return scheme + "://" + host+ "/" + "app/bankCard/send_texting?memberId="+memberId;
	}

	public static String sendBankYZM(){
		// Same path as sendBanksYZM but without the memberId query.
		return scheme + "://" + host+ "/" + "app/bankCard/send_texting";
	}

	public static String getBanks(Long memberId){
		// Builds the same URL as getCardName for the same memberId.
		return scheme + "://" + host+ "/" + "app/bankCard/new?memberId="+memberId;
	}

	//银行列表
	public static String getBanksz(){
		return scheme + "://" + host+ "/" + "app/bankCard/banklist";
	}

	public static String DedCard(Long id) {
		return scheme + "://" + host+ "/" + "app/bankCard/"+id+"/deleteCard" ;

	}

	public static String JBCard(Long memberId) {
		return scheme + "://" + host+ "/" + "app/bankCard/unbundling?memberId="+memberId;

	}




	public static String getIsQqId(String userid) {
		// userid is already a String, so toString() returns it unchanged; a null userid throws
		// NullPointerException.
		return scheme + "://" + host+ "/" + "consociation/qq_find"+"?openID="+userid.toString();
		
	}
	
	public static String getIsXlId(String userid){
		return scheme + "://" + host+ "/" + "consociation/sina_find"+"?Uid="+userid.toString();
		
	}

	public static String getBind(){
		// The path starts with its own slash, so no extra "/" is added after host.
		return scheme + "://" + host+ "/consociation/bound";
		
	}

	public static String getBindRegist(){
		// Like getBind, the literal starts with its own slash.
		return scheme + "://" + host+ "/consociation/bound_new";

	}
	//借款标列表
	public static String getPersonBits(String type) {
		// String.concat throws NullPointerException when type is null; type "2" gives
		// ".../app/account/recoveryList/2".
		return scheme + "://" + host+ "/" + "app/account/recoveryList/".concat(type) ;
	}
	
	
	//投资标列表
	public static String getPersonBit(String type) {
		return scheme + "://" + host+ "/" + "app/account/investment/".concat(type);
	}
	
	//回收标列表
	public static String getPersonBack(String type) {
		return scheme + "://" + host+ "/" + "app/account/recovery/".concat(type);
	}

	public static String getPersonBorrowing(Long id) {
		return scheme + "://" + host+ "/" + "app/account/borrowings/".concat(id.toString());
	}

	public static String getPersonMy(Long id) {
		return scheme + "://" + host+ "/" + "app/account/repaying/".concat(id.toString());
	}
	
	//用户交易记录
	public static String getPersonTransaction(Long id) {
		return scheme + "://" + host+ "/" + "app/account/traderecord/".concat(id.toString());
	}
	
	//提现银行卡
	public static String getWithdrawalCar(Long memberId){
		return scheme + "://" + host+ "/" + "app/withdrawal/bank_list?memberId="+memberId;
	}

	//绑定银行卡
	public static String getBindCard(Long id){
		return scheme + "://" + host+ "/" + "app/bankCard/list?memberId="+id;
	}
	//银行名称
	public static String getCardName(Long memberId) {
		return scheme + "://" + host+ "/"+ "app/bankCard/new?memberId="+memberId ;
	}

	//自动投标列表
	public static String getAutomaticBid(Long memberId){
		return scheme + "://" + host+ "/" + "app/auto_investment/"+memberId ;
	}


	//自动投标设置是否开启
	public static String setAutomaticBid(Long memberId){
		return scheme + "://" + host+ "/" + "app/auto_investment/"+memberId+"/setting" ;
	}


	public static String getGg(){
		// The path literal brings its own slash, so none is added between host and path.
		return scheme + "://" + host+ "/app/ad/ad";
	}
	//推荐好友
	public static String getRecommended(Long id) {
		// Gives the same URL as getRecommendPath for a non-null id, but throws on null, where
		// getRecommendPath writes "null".
		return scheme + "://" + host+ "/" + "app/referral/".concat(id.toString());
	}

	//代金券
	public static String getVoucher(Long id) {
		return scheme + "://" + host+ "/" + "app/coupon_code/".concat(id.toString());
	}

	public static String getUpdateCards(Long memberId, Long id) {
		return scheme + "://" + host+ "/"+ "app/bankCard/"+id+"/edit"+"?memberId="+memberId ;
	}

	/**
	 * 还款计划列表
	 */
	public static String repayList(Long loanRepayId, long memberId) {
		// memberId is a primitive long and cannot be null, while a null loanRepayId is written as
		// "null".
		return scheme + "://" + host+ "/"+ "app/account/repay/"+loanRepayId+"?memberId="+memberId;
	}
	/**
	 * 代还列表
	*/
	public static String repayShow(Long loanRepayId, long memberId) {
		return scheme + "://" + host+ "/"+ "app/account/repayShow/"+loanRepayId+"?memberId="+memberId;
	}



}
