package standin;

import static standin.StandInServer.error;
import static standin.StandInServer.ok;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.Store.Member;

/**
 * Registration (personal, and enterprise in two steps) and the forgotten password: the SMS codes,
 * app/regist, app/regist/corp_one and corp_two, app/password/send_texting and reset.
 */
final class Registration {

	private final Store store;

	private Registration(Store store) {
		this.store = store;
	}

	static void register(StandInServer server) {
		Registration r = new Registration(server.store);
		Store store = server.store;
		server.post("/app/regist/send_regist_texting", call -> {
			if (store.byName(call.param("mobile")) != null) {
				return error("该手机号已注册");
			}
			store.sendCode(call.param("mobile"));
			return ok();
		});
		server.post("/app/regist", call -> {
			String mobile = call.param("mobile");
			String refused = r.refused(mobile, call.param("capt"), call.param("referrer"));
			if (refused != null) {
				return error(refused);
			}
			Member m = store.addMember(mobile, call.param("pwd"));
			m.referrer = r.referrer(call.param("referrer"));
			return ok("login", store.login(m));
		});
		// Step 1 is kept in the session of the app's cookie until step 2 completes it.
		server.post("/app/regist/corp_one", call -> {
			Map<String, String> corp = new LinkedHashMap<>();
			if ("1".equals(call.param("isThreeInOne"))) {
				corp.put("socialUCCode", call.param("socialUCCode"));
			} else {
				corp.put("businessLNo", call.param("businessLNo"));
				corp.put("organizationCode", call.param("organizationCode"));
				corp.put("taxRCNo", call.param("taxRCNo"));
			}
			if (corp.containsValue(null) || corp.containsValue("")) {
				return error("请填写企业证件号码");
			}
			String refused = r.refused(call.param("mobile"), call.param("captcha"), null);
			if (refused != null) {
				return error(refused);
			}
			corp.put("mobile", call.param("mobile"));
			corp.put("password", call.param("password"));
			call.session.put("corp", corp);
			return ok();
		});
		server.post("/app/regist/corp_two", call -> {
			@SuppressWarnings("unchecked")
			Map<String, String> corp = (Map<String, String>) call.session.get("corp");
			if (corp == null) {
				return error("请先完成企业注册第一步");
			}
			if (store.byName(corp.get("mobile")) != null) {
				return error("该手机号已注册");
			}
			String referrer = call.param("referrer");
			if (referrer != null && r.referrer(referrer) == null) {
				return error("推荐人不存在");
			}
			call.session.remove("corp");
			Member m = store.addMember(corp.remove("mobile"), corp.remove("password"));
			m.userType = "enterprise";
			m.name = call.param("name");
			m.idNO = call.param("idNo");
			m.referrer = r.referrer(referrer);
			return ok("login", store.login(m));
		});
		server.get("/app/regist/agreement", call -> new StandInServer.Page("注册协议", "<h3>注册协议</h3>"
				+ "<p>用户注册即同意本平台的服务条款，并对所提供的注册信息的真实性负责。</p>"
				+ "<p>用户应妥善保管账户与密码，因保管不善造成的损失由用户自行承担。</p>"));
		server.post("/app/password/send_texting", call -> {
			if (store.byName(call.param("mobile")) == null) {
				return error("该手机号未注册");
			}
			store.sendCode(call.param("mobile"));
			return ok();
		});
		server.post("/app/password/reset", call -> {
			Member m = store.byName(call.param("mobile"));
			if (m == null) {
				return error("该手机号未注册");
			}
			if (call.param("password") == null || call.param("password").length() < 6) {
				return error("密码长度必须大于或等于6");
			}
			if (!store.useCode(call.param("mobile"), call.param("code"))) {
				return error("验证码错误");
			}
			m.password = call.param("password");
			return ok();
		});
	}

	/** Why a new account for this mobile is refused, or null; the code is used up when all is well. */
	private String refused(String mobile, String code, String referrer) {
		if (store.byName(mobile) != null) {
			return "该手机号已注册";
		}
		if (referrer != null && referrer(referrer) == null) {
			return "推荐人不存在";
		}
		return store.useCode(mobile, code) ? null : "验证码错误";
	}

	/** The username of the member the referrer names, or null. */
	private String referrer(String referrer) {
		Member m = store.byName(referrer);
		return m == null ? null : m.username;
	}
}
