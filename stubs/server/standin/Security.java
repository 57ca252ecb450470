package standin;

import static standin.StandInServer.error;
import static standin.StandInServer.message;
import static standin.StandInServer.ok;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

import standin.StandInServer.Call;
import standin.StandInServer.Page;
import standin.Store.Member;

/**
 * The security centre: e-mail and mobile binding with codes, identity, the RSA key and the
 * password changes it protects, the depository registration pages and the e-signature.
 */
final class Security {

	private final Store store;
	/** Passwords reach the server encrypted with this key's public half (RSA/ECB/PKCS1, as hex). */
	private final KeyPair keys;

	private Security(Store store) {
		this.store = store;
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			keys = generator.generateKeyPair();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	static void register(StandInServer server) {
		Security s = new Security(server.store);
		server.post("/app/email/send_bind_mail", s::sendMail);
		server.post("/app/email/update_email", call -> s.bind(call, "email"));
		server.post("/app/mobile/send_bind_texting", s::sendText);
		server.post("/app/mobile", call -> s.bind(call, "mobile"));
		server.post("/app/identity", s::identity);
		server.post("/app/account/before_update", call -> {
			RSAPublicKey key = (RSAPublicKey) s.keys.getPublic();
			Map<String, Object> rsa = new LinkedHashMap<>();
			rsa.put("modulus", key.getModulus().toString(16));
			rsa.put("exponent", key.getPublicExponent().toString(16));
			return ok("rsaBean", rsa);
		});
		server.post("/app/password/update", call -> s.password(call, false));
		server.post("/app/pay_password/update", call -> s.password(call, true));
		server.get("/app/depository/register/personal_register/{id}", call -> s.depository(call, false));
		server.get("/app/depository/register/enterprise_register/{id}", call -> s.depository(call, true));
		server.get("/app_account/esign", s::esign);
		server.get("/app/account/risk_assessment_test", s::risk);
	}

	private Member member(Call call) {
		return store.member(call.longParam("memberId"));
	}

	/** True when another member already holds the value under the key (email, mobile or idNO). */
	private boolean taken(Member m, String key, String value) {
		for (Member other : store.members) {
			String held = key.equals("email") ? other.email : key.equals("mobile") ? other.mobile : other.idNO;
			if (other != m && value.equals(held)) {
				return true;
			}
		}
		return false;
	}

	private Object sendMail(Call call) {
		Member m = member(call);
		String email = call.param("email");
		if (m == null) {
			return error("用户不存在");
		}
		if (email == null || !email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
			return error("邮箱格式不正确");
		}
		if (taken(m, "email", email)) {
			return error("该邮箱已被绑定");
		}
		store.sendCode(email);
		return ok("message", message("验证码已发送至邮箱"));
	}

	private Object sendText(Call call) {
		Member m = member(call);
		String mobile = call.param("mobile");
		if (m == null) {
			return error("用户不存在");
		}
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			return error("手机号格式不正确");
		}
		if (taken(m, "mobile", mobile)) {
			return error("该手机号已被绑定");
		}
		store.sendCode(mobile);
		return ok("message", message("验证码已发送"));
	}

	/** Binds the e-mail address or mobile number that the code was sent to. */
	private Object bind(Call call, String key) {
		Member m = member(call);
		String value = call.param(key);
		if (m == null) {
			return error("用户不存在");
		}
		if (!store.useCode(value, call.param("code"))) {
			return error("验证码错误");
		}
		if (key.equals("email")) {
			m.email = value;
			return ok("message", message("邮箱绑定成功"));
		}
		m.mobile = value;
		return ok("message", message("手机号绑定成功"));
	}

	private Object identity(Call call) {
		Member m = member(call);
		String idNo = call.param("idNo");
		if (m == null) {
			return error("用户不存在");
		}
		if (m.idNO != null) {
			return error("已完成实名认证");
		}
		if (idNo == null || taken(m, "idNO", idNo)) {
			return error("该身份证号已被认证");
		}
		m.idNO = idNo;
		m.name = call.param("name");
		return ok("message", message("实名认证成功"));
	}

	/** The plain text of a hex RSA cipher text, or null when it is not one made with our key. */
	private String decrypt(String hex) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
			return new String(cipher.doFinal(HexFormat.of().parseHex(hex)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	/** Changes the login or pay password; the first pay password needs no current one. */
	private Object password(Call call, boolean pay) {
		Member m = member(call);
		if (m == null) {
			return error("用户不存在");
		}
		String password = decrypt(call.param("password"));
		if (password == null || password.isEmpty()) {
			return error("密码解密失败");
		}
		String current = pay ? m.payPassword : m.password;
		if (current != null && !current.equals(decrypt(call.param("currentPassword")))) {
			return error(pay ? "原交易密码错误" : "原登录密码错误");
		}
		if (pay) {
			m.payPassword = password;
			return ok("message", message(current == null ? "交易密码设置成功" : "交易密码修改成功"));
		}
		m.password = password;
		return ok("message", message("登录密码修改成功"));
	}

	/** The depository registration page: fetching it registers the member's account. */
	private Object depository(Call call, boolean enterprise) {
		Member m = store.member(call.longVar("id"));
		String role = call.param("role");
		String failure = null;
		if (m == null) {
			failure = "用户不存在";
		} else if (enterprise != "enterprise".equals(m.userType)) {
			failure = enterprise ? "非企业用户" : "请使用企业存管开户";
		} else if (!enterprise && m.idNO == null) {
			failure = "请先实名认证";
		} else if (!enterprise && !"1".equals(role) && !"3".equals(role)) {
			failure = "开户角色不正确";
		} else if (m.depositoryRegisted) {
			failure = "存管账户已开通";
		}
		if (failure != null) {
			return new Page("存管注册", "<p>开户失败：" + failure + "</p>");
		}
		m.depositoryRegisted = true;
		String type = enterprise ? "企业存管账户" : "1".equals(role) ? "个人借款存管账户" : "个人出借存管账户";
		return new Page("存管注册", "<p>存管开户申请成功</p><p>" + type + "</p>");
	}

	/** The risk test page: fetching it records the member's assessment. */
	private Object risk(Call call) {
		Member m = member(call);
		if (m == null) {
			return new Page("风险测评", "<p>用户不存在</p>");
		}
		m.riskAssessment = true;
		return new Page("风险测评", "<p>风险测评已完成</p><p>您的风险承受能力：稳健型</p>");
	}

	/** Opens the member's e-signature account and makes the seal image. */
	private Object esign(Call call) throws Exception {
		Member m = member(call);
		if (m == null) {
			return error("用户不存在");
		}
		if (m.idNO == null) {
			return error("请先实名认证");
		}
		if (!m.bankCard) {
			return error("请先绑定银行卡");
		}
		if (!m.esigned) {
			m.esigned = true;
			m.eSignAccount = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			m.eSignSealData = seal();
		}
		return ok("message", message("签章成功"));
	}

	/** The seal: a red picture, as Base64 PNG data. */
	private static String seal() throws Exception {
		return Base64.getEncoder().encodeToString(StandInServer.png(96, 96, 0xd0021b));
	}
}
