/*
 * Serializable data holder for one borrowing record: rates, amounts, periods, dates, text fields
 * and several enum-typed attributes, each reached through a plain getter and setter with no
 * validation or derived values. Because it implements Serializable with a fixed serialVersionUID,
 * whole instances can be written out and read back, as long as every field value is itself
 * serializable. The type is also held by the shared Constant.borrowingBean field and inside Flag,
 * so one instance may be read from several places.
 */
package com.dalneto.cfjr.bean;

import com.dalneto.cfjr.bean.Enum.BorrowingProgressEnum;
import com.dalneto.cfjr.bean.Enum.BorrowingStateEnum;
import com.dalneto.cfjr.bean.Enum.BorrowingTypeEnum;
import com.dalneto.cfjr.bean.Enum.CreditRatingEnum;
import com.dalneto.cfjr.bean.Enum.InvestmentMethodEnum;
import com.dalneto.cfjr.bean.Enum.PeriodUnitEnum;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Only the fields declared here take part in serialization, and the enum fields serialize by
 * constant name.
 */
public class BorrowingBean implements Serializable {
	/**
	 * Changing this value makes data serialized with the old value fail to deserialize with
	 * InvalidClassException; keep it when fields change compatibly.
	 */
	private static final long serialVersionUID = 1515104472959829045L;
	private Long id;// id
	private String createDate;// 投标发起时间
	/**
	 * A BigDecimal, so the rate keeps its exact decimal scale; use compareTo rather than equals to
	 * compare values such as 8.0 and 8.00, which equals treats as different.
	 */
	private BigDecimal annuaLrate;// 年利率
	/**
	 * Kept as text, unlike the BigDecimal amounts below, so any arithmetic on it needs parsing
	 * first and can fail on non-numeric content.
	 */
	private String money; // 借款金额
	private CreditRatingEnum grade; // 风控等级
	/**
	 * A primitive int, so it reads 0 when never set, which cannot be told apart from an explicit
	 * 0.
	 */
	private int multiple;


	private BorrowingTypeEnum type;// 理财专栏筛选
	/**
	 * Boxed Integer: null when unset, and unboxing it into an int then throws
	 * NullPointerException.
	 */
	private Integer period;// 借款期限
	private BorrowingProgressEnum progress;// 投标进度
	private String name;// 借款名称----融资人名字
	private String repaymentMethod;// 还款方式
	private String corpName;// 企业名称
	private String purpose;// 借款用途
	private String guarantee;// 保障额度
	private String repaymentStartDate;// 还款开始日
	private String repaymentEndDate;// 还款结束日
	private BigDecimal interest;// 利息
	private BigDecimal remainAmount;// 剩余金额
	/**
	 * remainPart is an Integer count while remainPartfen holds a BigDecimal; the two are set
	 * separately and are not kept in step by this class.
	 */
	private Integer remainPart;// 剩余份数
	private BigDecimal remainPartfen;// 剩余额度
	private BigDecimal investmentMinimum;// 最小投资额度
	/**
	 * The maximum is a String while investmentMinimum is a BigDecimal, so comparing the two needs
	 * a conversion; nothing here checks that the minimum does not exceed the maximum.
	 */
	private String investmentMaximum;// 最大投资额度
	private BigDecimal investedAmount;// 已投资金额
	/*
	 * 投资方式别名
	 */
	private InvestmentMethodEnum investmentMethod;// 投资方式
	/*
	 * 标的状态别名
	 */
	private BorrowingStateEnum borrowingState;//标的状态

	/*
	 * 保障实力
	 */
	private String guaranteeCorpIntro;
	/*
	 * 保障方式
	 */
	private String guaranteeWay;
	/*
	 * 担保品
	 */
	private String guaranteeCollateral;

	/**
	 * Held as ready text rather than a computed duration, so it does not count down by itself.
	 */
	private String remainingTime;

	private String title;

	/**
	 * Boxed Boolean, so it can be null as well as true or false; isExperience below behaves the
	 * same way.
	 */
	private Boolean isescrow;


	/**
	 * 描述
	 */
	private String description;


	/**
	 * 投资开始日期
	 */
	private String investmentStartDate;

	/**
	 * 投资结束日期
	 */
	private String investmentEndDate;

	/**
	 * 保障方式
	 */

	private String guarantees;

	/**
	 * 还清询问
	 */
	private String repaymentInquiry;

	/**
	 * 实地询问
	 */
	private String fieldInquiry;

	/**
	 * 征信询问
	 */
	private String creditInquiry;

	/**
	 * 材料
	 */
	private List<String> materials;

	/**
	 * 标期间单位
	 */
	private PeriodUnitEnum periodUnit;


	/**
	 * 担保方式
	 */
	private String guaranteeMethod;

	/**
	 * 担保机构
	 */
	private String guaranteeCorp;

	private String corpIntro;

	private String intro;

	private BigDecimal investmentRebateRate; //投资返佣金额

	private Boolean isExperience;

	public int getMultiple() {
		return multiple;
	}

	public void setMultiple(int multiple) {
		this.multiple = multiple;
	}

	/**
	 * Named getIsExperience rather than isIsExperience because the field is a Boolean wrapper;
	 * JavaBean introspection accepts the is prefix only for a primitive boolean.
	 */
	public Boolean getIsExperience() {
		return isExperience;
	}

	public void setIsExperience(Boolean experience) {
		isExperience = experience;
	}

	/**
	 * Primitive booleans, so both read false until set; unlike the Boolean fields they cannot
	 * express an unknown value.
	 */
	private boolean iscanInvest; //是否能投资（后端返回 是否设置了投资密码）
	private boolean isinvestmentPassword;

	/**
	 * The doubled is comes from the getter rule for a primitive boolean property named
	 * iscanInvest, so the property name seen by reflection stays iscanInvest.
	 */
	public boolean isIscanInvest() {
		return iscanInvest;
	}

	public void setIscanInvest(boolean iscanInvest) {
		this.iscanInvest = iscanInvest;
	}

	public boolean isIsinvestmentPassword() {
		return isinvestmentPassword;
	}

	public void setIsinvestmentPassword(boolean isinvestmentPassword) {
		this.isinvestmentPassword = isinvestmentPassword;
	}

	public String getCorpIntro() {
		return corpIntro;
	}

	public void setCorpIntro(String corpIntro) {
		this.corpIntro = corpIntro;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}



	public BigDecimal getInvestmentRebateRate() {
		return investmentRebateRate;
	}

	public void setInvestmentRebateRate(BigDecimal investmentRebateRate) {
		this.investmentRebateRate = investmentRebateRate;
	}

	public Boolean getIsescrow() {
		return isescrow;
	}

	public void setIsescrow(Boolean isescrow) {
		this.isescrow = isescrow;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getInvestmentStartDate() {
		return investmentStartDate;
	}

	public void setInvestmentStartDate(String investmentStartDate) {
		this.investmentStartDate = investmentStartDate;
	}

	public String getRepaymentStartDate() {
		return repaymentStartDate;
	}

	public void setRepaymentStartDate(String repaymentStartDate) {
		this.repaymentStartDate = repaymentStartDate;
	}

	public String getRepaymentEndDate() {
		return repaymentEndDate;
	}

	public void setRepaymentEndDate(String repaymentEndDate) {
		this.repaymentEndDate = repaymentEndDate;
	}

	public String getGuaranteeMethod() {
		return guaranteeMethod;
	}

	public void setGuaranteeMethod(String guaranteeMethod) {
		this.guaranteeMethod = guaranteeMethod;
	}

	public String getGuaranteeCorp() {
		return guaranteeCorp;
	}

	public void setGuaranteeCorp(String guaranteeCorp) {
		this.guaranteeCorp = guaranteeCorp;
	}

	/**
	 * period has meaning only together with this unit; the two are set separately, so a caller
	 * updating one must keep the other consistent.
	 */
	public PeriodUnitEnum getPeriodUnit() {
		return periodUnit;
	}

	public void setPeriodUnit(PeriodUnitEnum periodUnit) {
		this.periodUnit = periodUnit;
	}


	public String getInvestmentEndDate() {
		return investmentEndDate;
	}

	public void setInvestmentEndDate(String investmentEndDate) {
		this.investmentEndDate = investmentEndDate;
	}

	public String getGuarantees() {
		return guarantees;
	}

	public void setGuarantees(String guarantees) {
		this.guarantees = guarantees;
	}

	public String getRepaymentInquiry() {
		return repaymentInquiry;
	}

	public void setRepaymentInquiry(String repaymentInquiry) {
		this.repaymentInquiry = repaymentInquiry;
	}

	public String getFieldInquiry() {
		return fieldInquiry;
	}

	public void setFieldInquiry(String fieldInquiry) {
		this.fieldInquiry = fieldInquiry;
	}

	public String getCreditInquiry() {
		return creditInquiry;
	}

	public void setCreditInquiry(String creditInquiry) {
		this.creditInquiry = creditInquiry;
	}

	/**
	 * Returns the stored list itself, so changes made through it alter this object.
	 */
	public List<String> getMaterials() {
		return materials;
	}

	/**
	 * Stores the given list reference with no copy; serializing an instance succeeds only if that
	 * list implementation is serializable.
	 */
	public void setMaterials(List<String> materials) {
		this.materials = materials;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemainingTime() {
		return remainingTime;
	}

	public void setRemainingTime(String remainingTime) {
		this.remainingTime = remainingTime;
	}



	public void setAnnuaLrate(BigDecimal annuaLrate) {
		this.annuaLrate = annuaLrate;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public BigDecimal getAnnuaLrate() {
		return annuaLrate;
	}

	public String getMoney() {
		return money;
	}

	public CreditRatingEnum getGrade() {
		return grade;
	}

	public void setGrade(CreditRatingEnum grade) {
		this.grade = grade;
	}

	public BorrowingTypeEnum getType() {
		return type;
	}

	public void setType(BorrowingTypeEnum type) {
		this.type = type;
	}

	public Integer getPeriod() {
		return period;
	}

	public void setPeriod(Integer period) {
		this.period = period;
	}

	public BorrowingProgressEnum getProgress() {
		return progress;
	}

	public void setProgress(BorrowingProgressEnum progress) {
		this.progress = progress;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	/**
	 * Returns the boxed id, which is null for a record not yet given one; compare ids with equals.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getRepaymentMethod() {
		return repaymentMethod;
	}

	public void setRepaymentMethod(String repaymentMethod) {
		this.repaymentMethod = repaymentMethod;
	}

	public String getCorpName() {
		return corpName;
	}

	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getGuarantee() {
		return guarantee;
	}

	public void setGuarantee(String guarantee) {
		this.guarantee = guarantee;
	}

	public BigDecimal getInterest() {
		return interest;
	}

	public void setInterest(BigDecimal interest) {
		this.interest = interest;
	}

	public BigDecimal getRemainAmount() {
		return remainAmount;
	}

	public void setRemainAmount(BigDecimal remainAmount) {
		this.remainAmount = remainAmount;
	}

	public Integer getRemainPart() {
		return remainPart;
	}

	public void setRemainPart(Integer remainPart) {
		this.remainPart = remainPart;
	}

	public BigDecimal getInvestmentMinimum() {
		return investmentMinimum;
	}

	public void setInvestmentMinimum(BigDecimal investmentMinimum) {
		this.investmentMinimum = investmentMinimum;
	}

	public String getInvestmentMaximum() {
		return investmentMaximum;
	}

	public void setInvestmentMaximum(String investmentMaximum) {
		this.investmentMaximum = investmentMaximum;
	}

	public BigDecimal getInvestedAmount() {
		return investedAmount;
	}

	public void setInvestedAmount(BigDecimal investedAmount) {
		this.investedAmount = investedAmount;
	}

	public BigDecimal getRemainPartfen() {
		return remainPartfen;
	}

	public void setRemainPartfen(BigDecimal remainPartfen) {
		this.remainPartfen = remainPartfen;
	}

	public InvestmentMethodEnum getInvestmentMethod() {
		return investmentMethod;
	}

	public void setInvestmentMethod(InvestmentMethodEnum investmentMethod) {
		this.investmentMethod = investmentMethod;
	}

	public BorrowingStateEnum getBorrowingState() {
		return borrowingState;
	}

	public void setBorrowingState(BorrowingStateEnum borrowingState) {
		this.borrowingState = borrowingState;
	}

	public String getGuaranteeCorpIntro() {
		return guaranteeCorpIntro;
	}

	public void setGuaranteeCorpIntro(String guaranteeCorpIntro) {
		this.guaranteeCorpIntro = guaranteeCorpIntro;
	}

	public String getGuaranteeWay() {
		return guaranteeWay;
	}

	public void setGuaranteeWay(String guaranteeWay) {
		this.guaranteeWay = guaranteeWay;
	}

	public String getGuaranteeCollateral() {
		return guaranteeCollateral;
	}

	public void setGuaranteeCollateral(String guaranteeCollateral) {
		this.guaranteeCollateral = guaranteeCollateral;
	}

}
