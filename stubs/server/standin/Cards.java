package standin;

import static standin.StandInServer.error;
import static standin.StandInServer.map;
import static standin.StandInServer.message;
import static standin.StandInServer.ok;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Store.Member;

/**
 * Bank cards: the bank list, the card list, binding a personal card with an SMS code sent to the
 * member's mobile, binding an enterprise account, and unbinding. A member holds one card.
 */
final class Cards {

	/** A bank the platform works with: id (sent by the enterprise form), name and code. */
	private static final class Bank {
		final long id;
		final String name;
		final String code;

		Bank(long id, String name, String code) {
			this.id = id;
			this.name = name;
			this.code = code;
		}
	}

	/** A bound card or enterprise account. */
	private static final class Card {
		long id;
		long memberId;
		Bank bank;
		String number;
	}

	private final Store store;
	private final List<Bank> banks = new ArrayList<>();
	private final List<Card> cards = new ArrayList<>();

	private Cards(Store store) {
		this.store = store;
		String[][] seed = { { "中国工商银行", "ICBC" }, { "中国农业银行", "ABC" }, { "中国银行", "BOC" },
				{ "中国建设银行", "CCB" }, { "交通银行", "COMM" }, { "招商银行", "CMB" }, { "浦发银行", "SPDB" } };
		for (int i = 0; i < seed.length; i++) {
			banks.add(new Bank(i + 1, seed[i][0], seed[i][1]));
		}
	}

	static void register(StandInServer server) {
		Cards c = new Cards(server.store);
		server.get("/app/bankCard/banklist", call -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Bank b : c.banks) {
				list.add(map("id", b.id, "name", b.name, "code", b.code));
			}
			return ok("bankCardBeansCode", list);
		});
		server.get("/app/bankCard/list", call -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Card card : c.cards) {
				if (card.memberId == call.longParam("memberId")) {
					list.add(map("cardId", card.id, "bankName", card.bank.name, "card", card.number));
				}
			}
			return ok("bankCardBeans", list);
		});
		server.post("/app/bankCard/send_texting", call -> {
			Member m = c.store.member(call.longParam("memberId"));
			String refused = c.check(m, call.params, c.bank(call.param("bankCode")));
			if (refused != null) {
				return error(refused);
			}
			c.store.sendCode(m.mobile);
			return ok("message", message("验证码已发送"));
		});
		server.post("/app/bankCard/bankCard", call -> {
			Member m = c.store.member(call.longParam("memberId"));
			Bank bank = c.bank(call.param("bankCode"));
			String refused = c.check(m, call.params, bank);
			if (refused != null) {
				return error(refused);
			}
			if (!c.store.useCode(m.mobile, call.param("bankCaptcha"))) {
				return error("验证码错误");
			}
			c.bind(m, bank, call.params);
			return ok("message", message("绑定成功"));
		});
		server.post("/app/bankCard/enterprise_authentication", call -> {
			Member m = c.store.member(call.longParam("memberId"));
			Bank bank = null;
			for (Bank b : c.banks) {
				if (String.valueOf(b.id).equals(call.param("bankCode"))) {
					bank = b;
				}
			}
			String refused = c.check(m, call.params, bank);
			if (refused == null && !"enterprise".equals(m.userType)) {
				refused = "仅企业用户可绑定企业账户";
			}
			if (refused == null && (empty(call.param("enterpriseName")) || empty(call.param("corpLicenseNo")))) {
				refused = "请填写企业名称和营业执照号";
			}
			if (refused != null) {
				return error(refused);
			}
			c.bind(m, bank, call.params);
			return ok("message", message("绑定成功"));
		});
		server.get("/app/bankCard/unbundling", call -> {
			Member m = c.store.member(call.longParam("memberId"));
			if (m == null || !m.bankCard) {
				return error("您尚未绑定银行卡");
			}
			c.cards.removeIf(card -> card.memberId == m.id);
			m.bankCard = false;
			return ok("message", message("解绑成功"));
		});
	}

	private Bank bank(String code) {
		for (Bank b : banks) {
			if (b.code.equals(code)) {
				return b;
			}
		}
		return null;
	}

	/** Why the card cannot be bound, or null. */
	private String check(Member m, Map<String, String> p, Bank bank) {
		if (m == null) {
			return "用户不存在";
		}
		if (m.idNO == null) {
			return "请先进行实名认证";
		}
		if (m.bankCard) {
			return "您已绑定银行卡";
		}
		if (bank == null) {
			return "请选择开户银行";
		}
		if (!city(p.get("areaId"))) {
			return "请选择开户城市";
		}
		if (empty(p.get("subbranch"))) {
			return "请输入开户支行";
		}
		if (p.get("bankCardNumber") == null || !p.get("bankCardNumber").matches("\\d{12,19}")) {
			return "银行卡号格式不正确";
		}
		if (!m.mobile.equals(p.get("bankCardHolderMobile"))) {
			return "预留手机号与绑定手机号不一致";
		}
		return null;
	}

	private void bind(Member m, Bank bank, Map<String, String> p) {
		Card card = new Card();
		card.id = store.newId();
		card.memberId = m.id;
		card.bank = bank;
		card.number = p.get("bankCardNumber");
		cards.add(card);
		m.bankCard = true;
	}

	/** True when the id is a city of the region list. */
	@SuppressWarnings("unchecked")
	private boolean city(String id) {
		for (Map<String, Object> province : store.regions) {
			for (Map<String, Object> city : (List<Map<String, Object>>) province.get("children")) {
				if (String.valueOf(city.get("id")).equals(id)) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}
}
