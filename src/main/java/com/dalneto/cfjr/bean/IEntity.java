/*
 * Carries, in one serializable object, whatever a reply may hold: member and login data, loan,
 * investment, repayment, transfer, coupon, card and area lists, several URL strings, a count, a
 * flag, a message, a version and an RSA key. Every member is a private field behind a plain getter
 * and setter with no checks, copies or derived values, so a setter keeps the very reference it is
 * given and the getter returns that same reference. Any field never set reads null, except count,
 * which reads 0, and isBankCard, which reads false.
 */
package com.dalneto.cfjr.bean;

import java.io.Serializable;
import java.util.List;

public class IEntity implements Serializable {
    /**
     * Fixed stream identifier for Java serialization; changing it makes data written with the old
     * value fail to read back with InvalidClassException.
     */
    private static final long serialVersionUID = -8353247736529447433L;
    /**
     * InvestmentBean is a separate type from the InvestBean held in investBean and investBeans;
     * the two are stored and returned independently and no method converts between them.
     */
    private InvestmentBean investmentBean;
    /**
     * Like the other URL strings here (url, bank_url, invest_url, tixian_url, autourl), this is
     * kept as plain text with no format check, and an empty string is stored as given, distinct
     * from null.
     */
    private String chongzhiUrl;
    //个人信息
    private MemberInfoBean memberInfoBean;
    //用户信息
    private LoginBean loginBean;
    //月收益率
    private String paidReferralFees;
    //持有债券
    private String payingReferralFees;
    //月收益率，持有债权数组
    private List<ReferralFeeBean> paids;
    //全部借款
    private BorrowingBean borrowingBean;
    //担保机构
    private List<BorrowingBean> borrowingBeans;
    //投标信息
    private InvestBean investBean;
    /**
     * List partner of investBean; the single bean and the list are independent fields, so setting
     * one leaves the other as it was and a reader must check whichever one was filled.
     * commentBean, capitalBean, adBean and recoveringBean pair with their lists the same way.
     */
    private List<InvestBean> investBeans;
    //提问问答
    private CommentBean commentBean;
    private List<CommentBean> commentBeans;
    //总资金
    private CapitalBean capitalBean;
    private List<CapitalBean> capitalBeans;
    //支付宝，快钱半，我要充值
    private List<BankCardBean> bankCardBeans;
    //提现输入账号
    private BankCardBean bankAACard;
    //提现
    private List<BorrowingAppBean> list;
    //首页公告
    private AdBean adBean;
    private List<AdBean> adBeans;
    //投资记录
    private List<InvestmentRecordBean> recordBean;
    /**
     * Here the naming runs the other way: recordBeans is one InvestmentRecordBean while recordBean
     * above is the list, so getRecordBean returns a List and getRecordBeans a single record.
     */
    private InvestmentRecordBean recordBeans;
    //还款情况
    private RecoveringBean recoveringBean;
    private List<RecoveringBean> recoveringBeans;

    /**
     * One of two RepaymentBean fields; repaymentPlanBean is the other, and each has its own
     * accessors with no link between them.
     */
    private RepaymentBean repaymentBean;
    private List<RepaymentBean> repaymentBeans;
    private String url;
    private String bank_url;
    private String invest_url;
    private String tixian_url;
    /**
     * couponList and coupons both hold CouponCodeBean lists in separate fields; setting one never
     * fills or clears the other.
     */
    private List<CouponCodeBean> couponList;
    /**
     * A primitive int, so it reads 0 both when never set and when set to 0; unlike the object
     * fields it has no null to mark a missing value.
     */
    private int count;
    /**
     * Holds the same package's Message type that GetRSABean builds from a reply's message.cont;
     * this class only stores it.
     */
    private Message message;
    //更新
    private Version version;
    //jessionid
    private String jsessionid;
    //登录
    private String key;
    /**
     * An RSABean like the one GetRSABean fills with modulus and exponent strings; this class only
     * holds it and never reads or checks its parts.
     */
    private RSABean rsaBean;
    /**
     * Raw flag text; nothing here compares it, whereas GetRSABean branches on the values success
     * and error.
     */
    private String flag;
    /**
     * A second LoginBean next to loginBean, reached through getLogin and setLogin rather than
     * getLoginBean and setLoginBean; the two may hold different objects.
     */
    private LoginBean login;
    private String avatarUrl;
    private AutoAppBean autoInvestmentBean;

    private String referrerName;
    /**
     * Its accessors are isBankCard and setBankCard, so by JavaBean naming the property is bankCard
     * even though the field is called isBankCard.
     */
    private boolean isBankCard;//绑定银行卡
    /**
     * Like every list here, it is null, not an empty list, until setCitylist is called.
     */
    private List<AreaBean> citylist;
    private List<BankBean> bankCardBeansCode;
    private SettingBean settingBean;

    private String autourl;

    private List<AccountTransferBean> accountTransferBeans;//转账记录
    private List<TransferBean> transferBeans;
    private List<TransferRecordBean> transferRecordBeans;
    private List<CouponCodeBean> coupons;
    private RepaymentBean repaymentPlanBean;

    public RepaymentBean getRepaymentPlanBean() {
        return repaymentPlanBean;
    }

    public void setRepaymentPlanBean(RepaymentBean repaymentPlanBean) {
        this.repaymentPlanBean = repaymentPlanBean;
    }

    public List<CouponCodeBean> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<CouponCodeBean> coupons) {
        this.coupons = coupons;
    }

    public List<TransferRecordBean> getTransferRecordBeans() {
        return transferRecordBeans;
    }

    public void setTransferRecordBeans(List<TransferRecordBean> transferRecordBeans) {
        this.transferRecordBeans = transferRecordBeans;
    }

    public List<TransferBean> getTransferBeans() {
        return transferBeans;
    }

    public void setTransferBeans(List<TransferBean> transferBeans) {
        this.transferBeans = transferBeans;
    }

    public List<AccountTransferBean> getAccountTransferBeans() {
        return accountTransferBeans;
    }

    public void setAccountTransferBeans(List<AccountTransferBean> accountTransferBeans) {
        this.accountTransferBeans = accountTransferBeans;
    }

    public SettingBean getSettingBean() {
        return settingBean;
    }

    public void setSettingBean(SettingBean settingBean) {
        this.settingBean = settingBean;
    }

    public List<BankBean> getBankCardBeansCode() {
        return bankCardBeansCode;
    }

    public void setBankCardBeansCode(List<BankBean> bankCardBeansCode) {
        this.bankCardBeansCode = bankCardBeansCode;
    }

    public List<AreaBean> getCitylist() {
        return citylist;
    }

    public void setCitylist(List<AreaBean> citylist) {
        this.citylist = citylist;
    }

    public boolean isBankCard() {
        return isBankCard;
    }

    public void setBankCard(boolean bankCard) {
        isBankCard = bankCard;
    }

    public String getChongzhiUrl() {
        return chongzhiUrl;
    }

    public void setChongzhiUrl(String chongzhiUrl) {
        this.chongzhiUrl = chongzhiUrl;
    }

    public LoginBean getLoginBean() {
        return loginBean;
    }

    public void setLoginBean(LoginBean loginBean) {
        this.loginBean = loginBean;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getInvest_url() {
        return invest_url;
    }

    public void setInvest_url(String invest_url) {
        this.invest_url = invest_url;
    }

    public String getBank_url() {
        return bank_url;
    }

    public void setBank_url(String bank_url) {
        this.bank_url = bank_url;
    }

    public String getTixian_url() {
        return tixian_url;
    }

    public void setTixian_url(String tixian_url) {
        this.tixian_url = tixian_url;
    }

    public List<CouponCodeBean> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponCodeBean> couponList) {
        this.couponList = couponList;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPaidReferralFees() {
        return paidReferralFees;
    }

    public void setPaidReferralFees(String paidReferralFees) {
        this.paidReferralFees = paidReferralFees;
    }

    public String getPayingReferralFees() {
        return payingReferralFees;
    }

    public void setPayingReferralFees(String payingReferralFees) {
        this.payingReferralFees = payingReferralFees;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or clearing the result changes what
     * this entity holds and what any other holder of that list sees.
     */
    public List<ReferralFeeBean> getPaids() {
        return paids;
    }

    public void setPaids(List<ReferralFeeBean> paids) {
        this.paids = paids;
    }

    public List<BorrowingAppBean> getList() {
        return list;
    }

    public void setList(List<BorrowingAppBean> list) {
        this.list = list;
    }

    public List<BankCardBean> getBankCardBeans() {
        return bankCardBeans;
    }

    public void setBankCardBeans(List<BankCardBean> bankCardBeans) {
        this.bankCardBeans = bankCardBeans;
    }

    public List<RepaymentBean> getRepaymentBeans() {
        return repaymentBeans;
    }

    public void setRepaymentBeans(List<RepaymentBean> repaymentBeans) {
        this.repaymentBeans = repaymentBeans;
    }

    public RepaymentBean getRepaymentBean() {
        return repaymentBean;
    }

    public void setRepaymentBean(RepaymentBean repaymentBean) {
        this.repaymentBean = repaymentBean;
    }

    public BankCardBean getBankAACard() {
        return bankAACard;
    }

    public void setBankAACard(BankCardBean bankAACard) {
        this.bankAACard = bankAACard;
    }

    public AdBean getAdBean() {
        return adBean;
    }

    public void setAdBean(AdBean adBean) {
        this.adBean = adBean;
    }

    public List<AdBean> getAdBeans() {
        return adBeans;
    }

    public void setAdBeans(List<AdBean> adBeans) {
        this.adBeans = adBeans;
    }

    /**
     * A single InvestmentRecordBean despite the plural name; the list comes from getRecordBean
     * below.
     */
    public InvestmentRecordBean getRecordBeans() {
        return recordBeans;
    }

    public void setRecordBeans(InvestmentRecordBean recordBeans) {
        this.recordBeans = recordBeans;
    }

    public List<InvestmentRecordBean> getRecordBean() {
        return recordBean;
    }

    public void setRecordBean(List<InvestmentRecordBean> recordBean) {
        this.recordBean = recordBean;
    }

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public CapitalBean getCapitalBean() {
        return capitalBean;
    }

    public void setCapitalBean(CapitalBean capitalBean) {
        this.capitalBean = capitalBean;
    }

    public List<CapitalBean> getCapitalBeans() {
        return capitalBeans;
    }

    public void setCapitalBeans(List<CapitalBean> capitalBeans) {
        this.capitalBeans = capitalBeans;
    }

    public String getJsessionid() {
        return jsessionid;
    }

    public void setJsessionid(String jsessionid) {
        this.jsessionid = jsessionid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public RSABean getRsaBean() {
        return rsaBean;
    }

    public void setRsaBean(RSABean rsaBean) {
        this.rsaBean = rsaBean;
    }

    public InvestmentBean getInvestmentBean() {
        return investmentBean;
    }

    public void setInvestmentBean(InvestmentBean investmentBean) {
        this.investmentBean = investmentBean;
    }

    public InvestBean getInvestBean() {
        return investBean;
    }

    public void setInvestBean(InvestBean investBean) {
        this.investBean = investBean;
    }

    public List<InvestBean> getInvestBeans() {
        return investBeans;
    }

    public void setInvestBeans(List<InvestBean> investBeans) {
        this.investBeans = investBeans;
    }

    public RecoveringBean getRecoveringBean() {
        return recoveringBean;
    }

    public void setRecoveringBean(RecoveringBean recoveringBean) {
        this.recoveringBean = recoveringBean;
    }

    public List<RecoveringBean> getRecoveringBeans() {
        return recoveringBeans;
    }

    public void setRecoveringBeans(List<RecoveringBean> recoveringBeans) {
        this.recoveringBeans = recoveringBeans;
    }

    public CommentBean getCommentBean() {
        return commentBean;
    }

    public void setCommentBean(CommentBean commentBean) {
        this.commentBean = commentBean;
    }

    public List<CommentBean> getCommentBeans() {
        return commentBeans;
    }

    public void setCommentBeans(List<CommentBean> commentBeans) {
        this.commentBeans = commentBeans;
    }

    public MemberInfoBean getMemberInfoBean() {
        return memberInfoBean;
    }

    public void setMemberInfoBean(MemberInfoBean memberInfoBean) {
        this.memberInfoBean = memberInfoBean;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }


    public BorrowingBean getBorrowingBean() {
        return borrowingBean;
    }

    public void setBorrowingBean(BorrowingBean borrowingBean) {
        this.borrowingBean = borrowingBean;
    }

    public List<BorrowingBean> getBorrowingBeans() {
        return borrowingBeans;
    }

    public void setBorrowingBeans(List<BorrowingBean> borrowingBeans) {
        this.borrowingBeans = borrowingBeans;
    }


    public LoginBean getLogin() {
        return login;
    }

    public void setLogin(LoginBean login) {
        this.login = login;
    }

    public String getAutourl() {
        return autourl;
    }

    public void setAutourl(String autourl) {
        this.autourl = autourl;
    }

    public String getReferrerName() {
        return referrerName;
    }

    public void setReferrerName(String referrerName) {
        this.referrerName = referrerName;
    }

    /**
     * Returns an AutoAppBean although the field and accessor names say autoInvestmentBean; callers
     * must treat the result as AutoAppBean.
     */
    public AutoAppBean getAutoInvestmentBean() {
        return autoInvestmentBean;
    }

    public void setAutoInvestmentBean(AutoAppBean autoInvestmentBean) {
        this.autoInvestmentBean = autoInvestmentBean;
    }
}
