/*
 * Holds one account's data as the app keeps it: money totals and rates as BigDecimal, account
 * flags as booleans, identity and contact strings, a fee type enum and an id, each behind a plain
 * getter and setter with no checks or derived values. Unlike IEntity and InvestmentRecordBean it
 * does not implement Serializable. Object fields read null until set and booleans read false, so a
 * caller cannot tell an unset flag from a false one.
 */
package com.dalneto.cfjr.bean;

import com.dalneto.cfjr.bean.Enum.PaymentFeeTypeEnum;

import java.math.BigDecimal;

public class LoginBean {
    /**
     * Money figures and rates in this class are BigDecimal, so compare them with compareTo: equals
     * treats 1.0 and 1.00 as different because their scales differ, while compareTo returns 0 for
     * them.
     */
    private BigDecimal rechargeFeeRate;//快捷充值手续费费率
    private String eSignAccount;//电子签章账号
    private String eSignSealData;//电子签章印章
    /**
     * Primitive boolean read through isEsigned; it is false both when unset and when set false.
     */
    private boolean esigned;//是否开通电子签章
    /**
     * Accessors are isRiskAssessment and setRiskAssessment, so the JavaBean property is
     * riskAssessment; isDepositoryRegisted below follows the same pattern.
     */
    private boolean isRiskAssessment;//是否风险测评
    private boolean isDepositoryRegisted;//是否签署协议
    private boolean isbdbankCard;//是否开通绑定银行卡
    /**
     * Stored as given; no method computes it, and allMoney is likewise set directly rather than
     * derived from investmentAmts, borrowingAmts or frozen.
     */
    private BigDecimal investmentAmts;// 总资产
    private BigDecimal borrowingAmts;// 负债总计
    private String userType;//用户类型

    public BigDecimal getRechargeFeeRate() {
        return rechargeFeeRate;
    }

    public void setRechargeFeeRate(BigDecimal rechargeFeeRate) {
        this.rechargeFeeRate = rechargeFeeRate;
    }

    public String geteSignAccount() {
        return eSignAccount;
    }

    public void seteSignAccount(String eSignAccount) {
        this.eSignAccount = eSignAccount;
    }

    public String geteSignSealData() {
        return eSignSealData;
    }

    public void seteSignSealData(String eSignSealData) {
        this.eSignSealData = eSignSealData;
    }

    public boolean isEsigned() {
        return esigned;
    }

    public void setEsigned(boolean esigned) {
        this.esigned = esigned;
    }

    public boolean isRiskAssessment() {
        return isRiskAssessment;
    }

    public void setRiskAssessment(boolean riskAssessment) {
        isRiskAssessment = riskAssessment;
    }

    public boolean isDepositoryRegisted() {
        return isDepositoryRegisted;
    }

    public void setDepositoryRegisted(boolean depositoryRegisted) {
        isDepositoryRegisted = depositoryRegisted;
    }

    public boolean isbdbankCard() {
        return isbdbankCard;
    }

    public void setIsbdbankCard(boolean isbdbankCard) {
        this.isbdbankCard = isbdbankCard;
    }

    public BigDecimal getInvestmentAmts() {
        return investmentAmts;
    }

    public void setInvestmentAmts(BigDecimal investmentAmts) {
        this.investmentAmts = investmentAmts;
    }

    public BigDecimal getBorrowingAmts() {
        return borrowingAmts;
    }

    public void setBorrowingAmts(BigDecimal borrowingAmts) {
        this.borrowingAmts = borrowingAmts;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    private String avatar;
    private BigDecimal allMoney;
    private BigDecimal credit;// 待回收本金
    private BigDecimal frozen; // 冻结总计
    /**
     * A String, beside fee and rechargeFeeRate as BigDecimal; no method converts between them, so
     * any arithmetic needs parsing first.
     */
    private String tixianfee;
    private boolean vip;
    /**
     * Also a String, so a caller must parse it before doing arithmetic with it.
     */
    private String scale;
    private BigDecimal ljsy;
    private BigDecimal remainBanacle;//剩余体验金
    /**
     * Null until set; a switch on a null getPaymentFeeType() result throws NullPointerException,
     * so check it first.
     */
    private PaymentFeeTypeEnum paymentFeeType;
    private BigDecimal fee;
    private String username;
    private boolean identify;
    private boolean mail;
    private boolean payPwd;
    /**
     * Boxed Long, null until set; unboxing it into a long then throws NullPointerException, and
     * concatenating it with a string yields the text null.
     */
    private Long id;
    private String name;
    private String email;
    private String logoPath;
    private String mobile;
    private String escrowAccount;
    private String idNO;
    private boolean bdsj;

    public boolean isBdsj() {
        return bdsj;
    }

    public void setBdsj(boolean bdsj) {
        this.bdsj = bdsj;
    }

    public String getEscrowAccount() {
        return escrowAccount;
    }

    public void setEscrowAccount(String escrowAccount) {
        this.escrowAccount = escrowAccount;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public String getIdNO() {
        return idNO;
    }

    public void setIdNO(String idNO) {
        this.idNO = idNO;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public BigDecimal getRemainBanacle() {
        return remainBanacle;
    }

    public void setRemainBanacle(BigDecimal remainBanacle) {
        this.remainBanacle = remainBanacle;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public BigDecimal getFee() {
        return fee;
    }

    public void setFee(BigDecimal fee) {
        this.fee = fee;
    }

    public PaymentFeeTypeEnum getPaymentFeeType() {
        return paymentFeeType;
    }

    public void setPaymentFeeType(PaymentFeeTypeEnum paymentFeeType) {
        this.paymentFeeType = paymentFeeType;
    }

    public BigDecimal getLjsy() {
        return ljsy;
    }

    public void setLjsy(BigDecimal ljsy) {
        this.ljsy = ljsy;
    }

    public boolean isMail() {
        return mail;
    }

    public void setMail(boolean mail) {
        this.mail = mail;
    }

    public boolean isPayPwd() {
        return payPwd;
    }

    public void setPayPwd(boolean payPwd) {
        this.payPwd = payPwd;
    }

    public boolean isIdentify() {
        return identify;
    }

    public void setIdentify(boolean identify) {
        this.identify = identify;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getTixianfee() {
        return tixianfee;
    }

    public void setTixianfee(String tixianfee) {
        this.tixianfee = tixianfee;
    }

    /**
     * BigDecimal is immutable, so handing out the stored reference lets no caller change this
     * amount; only setAllMoney replaces it.
     */
    public BigDecimal getAllMoney() {
        return allMoney;
    }

    public void setAllMoney(BigDecimal allMoney) {
        this.allMoney = allMoney;
    }

    public BigDecimal getFrozen() {
        return frozen;
    }

    public void setFrozen(BigDecimal frozen) {
        this.frozen = frozen;
    }

    public BigDecimal getCredit() {
        return credit;
    }

    public void setCredit(BigDecimal credit) {
        this.credit = credit;
    }

    /**
     * avatar and logoPath are separate strings; neither getter falls back to the other when one is
     * null.
     */
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
