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
	}

	private static final SecureRandom RANDOM = new SecureRandom();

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
}
