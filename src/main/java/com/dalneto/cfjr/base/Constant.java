/*
 * Holds process-wide mutable state as public static fields that any class can read or overwrite
 * directly, with no accessors, locking or persistence of its own. Values last only as long as the
 * process, so after a restart each field goes back to its declared default: the explicit
 * initializer where one is given, otherwise null for objects, 0 for numeric primitives and false
 * for booleans.
 */
package com.dalneto.cfjr.base;

import android.graphics.Bitmap;

import com.dalneto.cfjr.bean.AreaBean;
import com.dalneto.cfjr.bean.BorrowingBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * All members are static, so an instance adds no state; each field has exactly one copy shared by
 * every caller in the process.
 */
public class Constant {

    /**
     * Starts at BigDecimal.ZERO rather than null, so arithmetic with it works before any value is
     * loaded.
     */
    public static BigDecimal fee = BigDecimal.ZERO;//提现手续费
    public static long id;//投资明细ID
    public static String jj;//简介
    public static String avatar;// 头像url
    public static BigDecimal remainBanacle;
    public static long index;//投资明细使用，判断位置
    /**
     * experience, credit and frozen have no initializer and stay null until assigned, so
     * BigDecimal arithmetic on them before then throws NullPointerException.
     */
    public static BigDecimal experience;//可用体验余额
    public static BigDecimal credit;//可用余额(账户余额)
    public static BigDecimal frozen;//冻结资金
    public static long idProject;
    public static long idzz;// 质押人ID
    public static String name;//真实名字
    public static String locality;//地区
    public static long idBiao;//标的id
    public static String username;//用户名
    public static boolean isbdbankCard;//是否绑定银行卡
    public static long idZhuanrang;//转账
    public static String mobile;//电话
    public static String idNO;//身份证
    public static String logoPath;//网页logo
    public static String serviceHotline;//客服电话
    public static String type;//理财专栏筛选
    public static String new_pwd;//取现密码
    public static int liubiao;//流标数
    public static String title;//分享的标题
    public static boolean isLogin;
    public static boolean isMobile;//手机是否验证
    public static boolean isEmail;//邮箱是否验证
    public static boolean isPayPwd;//交易密码是否设置
    public static boolean isIdentif;//实名认证是否验证
    public static boolean isRiskAssessment;//是否风险测评
    public static boolean isDepositoryRegisted;//是否默认托管
    public static boolean forceAPP;//强制退出登录
    /**
     * Null until assigned, unlike the urls list near the end of the class.
     */
    public static List<String> url;//Banner轮播url
    public static String youxiang;//用户邮箱
    public static boolean afde;

    public static BigDecimal ljsy;
    public static String ketou;
    public static String bank;
    public static String branchName;
    public static String card;
    public static String jb_mobile;
    public static String jb_password;
    public static boolean b1 = false;
    public static boolean bw3 =false;
    public static String czje;
    public static String jine;
    public static String chongzhi_type;
    public static String tixian_type;
    public static String tixian_leixin;
    public static boolean isshoushi=false;
    public static boolean xiugaiss = false;
    public static boolean openMainAfterLogin = false;
    public static boolean bw8 = false; //是否开启P2P
    public static boolean isinvestmentPassword=false;   //是否设置了投资密码
    public static BigDecimal borrowingAmts; //投标去的金额
    public static String eSignAccount; //e签宝账户
    public static String eSignSealData;//e签宝手写签名
    public static boolean esigned;//e签宝开通
    public static String userType;//用户类型
    public static boolean isHB = false;//是否换绑银行卡
    public static long idCard;//换绑的银行卡ID
    /**
     * A boxed Long, so null can mark no selection, whereas the long ids above default to 0.
     */
    public static Long borrowingId;//还款计划ID
  
    /**
     * Not final, so these action strings can be reassigned at run time.
     */
    public static String ACTION_NAME_toubiao_tiyan = "com.toubiao.bycftiyan";
    public static String ACTION_NAME_zq_cexiao = "zq_cexiao";
    public static String ACTION_NAME_zq_zhuanrang = "zq_zhuanrang";// 转让
    public static boolean isWifi = false;// WiFi是否连接

    public static BigDecimal allMoney;
    public static BorrowingBean borrowingBean;
    public static boolean bds = false;//是否开启前端P2P
    public static int dfd = 1;//1：开启  0：关闭
    public static int gridID = -1;
    public static String ACTION_NAME_car = "com.car";

    public static int zhuan=1;

    public static int mainTab = 1;
    public static int escrow = 1;

    /**
     * area, bitmaps and urls start as empty lists, so callers can add or iterate without a null
     * check; since each list is shared, changes made by one caller are seen by all.
     */
    public static List<AreaBean> area = new ArrayList<>();

    public static String jinge = "0";

    public static BigDecimal rechargeFeeRate = BigDecimal.ZERO;

    public static boolean b = true;

    public static int tianzhuan = 1;


    public static int zz = 0;
    
    public static List<Bitmap> bitmaps = new ArrayList<>();
    public static List<String> urls=new ArrayList<>();

}
