package standin;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's state, kept in memory: members and the codes sent to them, and the seed
 * data (regions, banks) the platform would hold. Other areas of the API keep theirs beside it.
 * Every access happens under the server's lock on this object.
 */
public final class Store {

	/** A member of the platform, with what the login reply tells the app. */
	public static final class Member {
		public long id;
		public String username;
		public String mobile;
		public String password;
		public String payPassword;
		public String name;
		public String idNO;
		public String email;
		public String userType = "personal";
		public BigDecimal balance = BigDecimal.ZERO;
		public BigDecimal income = BigDecimal.ZERO;
		public BigDecimal invested = BigDecimal.ZERO;
		public boolean riskAssessment;
		public boolean depositoryRegisted;
		public boolean bankCard;
		public boolean esigned;
		public String eSignAccount;
		public String eSignSealData;
		public String referrer;
		/** Experience money (新手体验金), invested in experience products only. */
		public BigDecimal experience = BigDecimal.ZERO;
	}

	/** A loan product (borrowing) open for investment; experience products take experience money. */
	public static final class Product {
		public long id;
		public String title;
		/** credit, guarantee, mortgage or transfering. */
		public String type;
		public boolean experience;
		public BigDecimal money;
		public BigDecimal remainAmount;
		public BigDecimal annuaLrate;
		public int period;
		/** month or day. */
		public String periodUnit = "month";
		public String repaymentMethod = "等额本息";
		public String guaranteeMethod = "本息保障";
		public String grade = "A";
		/** between_minimum_and_maximum or multiple_of_minimum. */
		public String investmentMethod = "between_minimum_and_maximum";
		public BigDecimal investmentMinimum = new BigDecimal("100");
		/** "0" for no maximum. */
		public String investmentMaximum = "0";
		public int multiple = 1;
		/** inquiring, confirming, investing, lending, repaying or completed. */
		public String progress = "investing";
		/** The password a bid must give, or null for none. */
		public String investmentPassword;
		/** The borrower's name, as the recovery lists show it. */
		public String borrower;
		public long startDate = System.currentTimeMillis();
		public String description = "";
		/** What the loan is for; empty for none. */
		public String purpose = "";
		public List<String> materials = new ArrayList<>();
	}

	/** A member's investment in a product. */
	public static final class Investment {
		public long id;
		public long memberId;
		public long productId;
		public BigDecimal amount;
		public long date = System.currentTimeMillis();
		public Long couponId;
		/** investing (the product is still raising money), recovering, recovered or transferred (a claim sold). */
		public String state = "investing";
		public BigDecimal recovered = BigDecimal.ZERO;
	}

	/** A coupon of a member: deductible (money off), increase_interest or experience. */
	public static final class Coupon {
		public long id;
		public long memberId;
		public String name;
		public String type;
		public BigDecimal amount;
		public BigDecimal minimumAmount;
		public BigDecimal maximumAmount;
		public long startDate = System.currentTimeMillis();
		/** null: no end. */
		public Long endDate;
		public boolean used;
	}

	/** One line of a member's fund records: credit, debit, frozen or unfrozen. */
	public static final class Capital {
		public long memberId;
		public long date = System.currentTimeMillis();
		public String type;
		public BigDecimal amount;
		public BigDecimal balance;
		public String memo;
	}

	/** A loan a member applied for (app/loan/{type}/apply). */
	public static final class Loan {
		public long id;
		public long memberId;
		/** guarantee, mortgage or credit. */
		public String type;
		public boolean equity;
		public BigDecimal amount;
		public int period;
		public String periodUnit;
		public BigDecimal interestRate;
		public String purpose;
		public String repaymentMethod;
		/** applying, repaying or repaid. */
		public String state = "applying";
	}

	private static final SecureRandom RANDOM = new SecureRandom();

	public final List<Product> products = new ArrayList<>();
	public final List<Investment> investments = new ArrayList<>();
	public final List<Coupon> coupons = new ArrayList<>();
	public final List<Capital> capitals = new ArrayList<>();
	public final List<Loan> loans = new ArrayList<>();

	public final List<Member> members = new ArrayList<>();
	/** Codes sent by SMS or e-mail, by the number or address they went to. */
	public final Map<String, String> codes = new LinkedHashMap<>();
	public final List<Map<String, Object>> regions = new ArrayList<>();
	/** Withdrawal fee and quick-recharge fee, in per cent. */
	public final BigDecimal withdrawalFee = new BigDecimal("0.5");
	public final BigDecimal rechargeFeeRate = new BigDecimal("0.2");
	private long nextId = 1;

	Store() {
		Member demo = addMember("13800000000", "abc123");
		demo.balance = new BigDecimal("50000");
		demo.experience = new BigDecimal("5000");
		long areaId = 100;
		String[][] provinces = { { "北京市", "北京市" }, { "浙江省", "杭州市", "宁波市" },
				{ "江苏省", "南京市", "苏州市" }, { "广东省", "广州市", "深圳市" } };
		for (String[] province : provinces) {
			List<Map<String, Object>> cities = new ArrayList<>();
			for (int i = 1; i < province.length; i++) {
				cities.add(area(areaId++, province[i], null));
			}
			regions.add(area(areaId++, province[0], cities));
		}
		String[][] seed = { { "credit", "信用贷 A", "120000", "12.5", "6", "王明" },
				{ "credit", "信用贷 B", "80000", "11", "3", "李华" },
				{ "guarantee", "担保贷 A", "200000", "10.5", "12", "张伟" },
				{ "guarantee", "担保贷 B", "150000", "13", "9", "刘洋" },
				{ "mortgage", "抵押贷 A", "300000", "9.8", "12", "陈静" },
				{ "transfering", "流转标 A", "60000", "10", "6", "赵磊" },
				{ "guarantee", "担保贷 C", "100000", "12", "12", "孙丽" },
				{ "credit", "信用贷 C", "50000", "10", "3", "周强" } };
		for (String[] row : seed) {
			Product p = addProduct(row[0], row[1], new BigDecimal(row[2]), new BigDecimal(row[3]),
					Integer.parseInt(row[4]));
			p.borrower = row[5];
			p.materials.add("/upload/material/" + p.id + "-1.png");
			p.materials.add("/upload/material/" + p.id + "-2.png");
		}
		products.get(3).investmentPassword = "888888";
		addProduct("credit", "新手体验标", new BigDecimal("100000"), new BigDecimal("8"), 7).experience = true;

		// What the platform's staff made. 担保贷 C is being repaid: the seed member and a second
		// member each recovered its first instalment, and the second member's claim is on sale.
		// 信用贷 C is completed and recovered. The seed member's loan is lent by StandInServer.
		long day = 86400000L;
		Product repaying = products.get(6);
		Product completed = products.get(7);
		repaying.progress = "repaying";
		completed.progress = "completed";
		repaying.remainAmount = completed.remainAmount = BigDecimal.ZERO;
		repaying.startDate = System.currentTimeMillis() - 50 * day;
		completed.startDate = System.currentTimeMillis() - 130 * day;
		// 10000 at 12% over 12 months: 833.33 principal and 100 interest a month.
		holding(demo, repaying, "10000", "recovering", 45 * day).recovered = new BigDecimal("933.33");
		holding(demo, completed, "3000", "recovered", 125 * day);
		demo.invested = new BigDecimal("13000");
		demo.income = new BigDecimal("175");
		Member second = addMember("13800000001", "abc123");
		second.invested = new BigDecimal("5000");
		second.income = new BigDecimal("50");
		Investment claim = holding(second, repaying, "5000", "recovering", 45 * day);
		claim.recovered = new BigDecimal("466.66");
		Transfer onSale = new Transfer();
		onSale.id = newId();
		onSale.investmentId = claim.id;
		onSale.discount = new BigDecimal("0.98");
		transfers.add(onSale);
		Loan loan = new Loan();
		loan.id = newId();
		loan.memberId = demo.id;
		loan.type = "credit";
		loan.amount = new BigDecimal("20000");
		loan.period = 6;
		loan.periodUnit = "month";
		loan.interestRate = new BigDecimal("12");
		loan.purpose = "经营周转";
		loans.add(loan);
		String[][] kinds = { { "50元抵扣券", "deductible", "50", "1000" }, { "1%加息券", "increase_interest", "1", "5000" },
				{ "100元体验券", "experience", "100", "500" }, { "20元抵扣券", "deductible", "20", "500" } };
		for (String[] kind : kinds) {
			Coupon c = new Coupon();
			c.id = newId();
			c.memberId = demo.id;
			c.name = kind[0];
			c.type = kind[1];
			c.amount = new BigDecimal(kind[2]);
			c.minimumAmount = new BigDecimal(kind[3]);
			c.endDate = System.currentTimeMillis() + 90 * day;
			coupons.add(c);
		}
		coupons.get(3).used = true;
	}

	/** The member's investment of the amount in the product, made the given time ago. */
	private Investment holding(Member m, Product p, String amount, String state, long ago) {
		Investment i = new Investment();
		i.id = newId();
		i.memberId = m.id;
		i.productId = p.id;
		i.amount = new BigDecimal(amount);
		i.state = state;
		i.date = System.currentTimeMillis() - ago;
		investments.add(i);
		return i;
	}

	/** A product open for investment, with nothing invested yet. */
	public Product addProduct(String type, String title, BigDecimal money, BigDecimal rate, int period) {
		Product p = new Product();
		p.id = newId();
		p.type = type;
		p.title = title;
		p.money = money;
		p.remainAmount = money;
		p.annuaLrate = rate;
		p.period = period;
		p.description = title + "：借款用于资金周转。";
		products.add(p);
		return p;
	}

	public Product product(long id) {
		for (Product p : products) {
			if (p.id == id) {
				return p;
			}
		}
		return null;
	}

	/** Pays the amount into the member's balance and records it. */
	public void credit(Member m, BigDecimal amount, String memo) {
		m.balance = m.balance.add(amount);
		capital(m, "credit", amount, memo);
	}

	/** Takes the amount from the member's balance and records it; false when it is short. */
	public boolean debit(Member m, BigDecimal amount, String memo) {
		if (m.balance.compareTo(amount) < 0) {
			return false;
		}
		m.balance = m.balance.subtract(amount);
		capital(m, "debit", amount, memo);
		return true;
	}

	private void capital(Member m, String type, BigDecimal amount, String memo) {
		Capital c = new Capital();
		c.memberId = m.id;
		c.type = type;
		c.amount = amount;
		c.balance = m.balance;
		c.memo = memo;
		capitals.add(c);
	}

	private static Map<String, Object> area(long id, String name, List<Map<String, Object>> children) {
		Map<String, Object> area = new LinkedHashMap<>();
		area.put("id", id);
		area.put("name", name);
		area.put("children", children);
		return area;
	}

	public long newId() {
		return nextId++;
	}

	/** A personal member who signs in with the mobile number and password. */
	public Member addMember(String mobile, String password) {
		Member m = new Member();
		m.id = newId();
		m.username = mobile;
		m.mobile = mobile;
		m.password = password;
		members.add(m);
		return m;
	}

	public Member member(long id) {
		for (Member m : members) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}

	public Member byName(String username) {
		for (Member m : members) {
			if (username != null && (username.equals(m.username) || username.equals(m.mobile))) {
				return m;
			}
		}
		return null;
	}

	/** Makes a six-digit code for the number or address, keeps it and logs it. */
	public String sendCode(String to) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		codes.put(to, code);
		StandInServer.log("code for " + to + ": " + code);
		return code;
	}

	/** True once when the code is the one last sent to that number or address. */
	public boolean useCode(String to, String code) {
		if (to == null || code == null || !code.equals(codes.get(to))) {
			return false;
		}
		codes.remove(to);
		return true;
	}

	/** The member as the login reply gives it (LoginBean's keys). */
	public Map<String, Object> login(Member m) {
		Map<String, Object> login = new LinkedHashMap<>();
		login.put("id", m.id);
		login.put("username", m.username);
		login.put("name", m.name);
		login.put("idNO", m.idNO);
		login.put("mobile", m.mobile);
		login.put("email", m.email);
		login.put("userType", m.userType);
		login.put("paymentFeeType", "scale");
		login.put("fee", withdrawalFee);
		login.put("rechargeFeeRate", rechargeFeeRate);
		login.put("remainBanacle", m.balance);
		login.put("ljsy", m.income);
		login.put("borrowingAmts", m.invested);
		login.put("isRiskAssessment", m.riskAssessment);
		login.put("isDepositoryRegisted", m.depositoryRegisted);
		login.put("isbdbankCard", m.bankCard);
		login.put("mail", m.email != null);
		login.put("identify", m.idNO != null);
		login.put("bdsj", m.mobile != null);
		login.put("payPwd", m.payPassword != null);
		login.put("esigned", m.esigned);
		login.put("eSignAccount", m.eSignAccount);
		login.put("eSignSealData", m.eSignSealData);
		return login;
	}

	/** A claim put up for sale (debt transfer): an investment offered at a discount. */
	public static final class Transfer {
		public long id;
		public long investmentId;
		/** The price as a share of the claim's value, e.g. 0.995. */
		public BigDecimal discount;
		/** transfering (on sale), transferred or cancelled. */
		public String state = "transfering";
	}

	public final List<Transfer> transfers = new ArrayList<>();
}
