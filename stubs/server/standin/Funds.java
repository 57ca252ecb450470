package standin;

import static standin.StandInServer.error;
import static standin.StandInServer.message;
import static standin.StandInServer.ok;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.StandInServer.Page;
import standin.Store.Member;

/**
 * Recharge, withdrawal and e-account depository pages (fetching one does the operation; its
 * sentence tells the app's ddd screen the outcome), and the automatic bidding settings with
 * their signing page.
 */
final class Funds {

	/** A member's automatic bidding settings; enabled only once the member has signed. */
	private static final class AutoBid {
		BigDecimal amount;
		BigDecimal reserve;
		int rateMinimum;
		int rateMaximum;
		int periodMinimum;
		int periodMaximum;
		boolean enabled;
		boolean signed;
	}

	private final Map<Long, AutoBid> autoBids = new HashMap<>();

	private Funds() {
	}

	static void register(StandInServer server) {
		Store store = server.store;
		Funds f = new Funds();
		server.get("/app/depository/recharge/{id}", call -> {
			Member m = store.member(call.longVar("id"));
			BigDecimal amount = amount(call.param("amount"));
			if (m == null || amount == null) {
				return new Page("充值", "<p>充值失败：充值金额有误</p>");
			}
			BigDecimal fee = amount.multiply(store.rechargeFeeRate).divide(new BigDecimal(100))
					.setScale(2, RoundingMode.HALF_UP);
			store.credit(m, amount.subtract(fee), "充值");
			return new Page("充值", "<p>充值申请成功</p><p>充值金额" + amount + "元，手续费" + fee + "元，到账"
					+ amount.subtract(fee) + "元</p>");
		});
		server.get("/app/depository/withdraw/{id}", call -> {
			Member m = store.member(call.longVar("id"));
			BigDecimal amount = amount(call.param("amount"));
			if (m == null || amount == null) {
				return new Page("提现", "<p>提现失败：提现金额有误</p>");
			}
			if (!store.debit(m, amount, "提现")) {
				return new Page("提现", "<p>提现失败：可用余额不足</p>");
			}
			BigDecimal fee = amount.multiply(store.withdrawalFee).divide(new BigDecimal(100));
			return new Page("提现", "<p>提现申请成功</p><p>提现金额" + amount + "元，手续费" + fee + "元，到账"
					+ amount.subtract(fee) + "元</p>");
		});
		server.get("/depository/electronic_account_query/app", call -> {
			Member m = store.member(call.longParam("memberId"));
			if (m == null) {
				return new Page("电子账户信息", "<p>用户不存在</p>");
			}
			return new Page("电子账户信息", "<p>户名：" + (m.name == null ? m.username : m.name) + "</p><p>存管账户："
					+ (m.depositoryRegisted ? "已开通" : "未开通") + "</p><p>可用余额：" + m.balance + "元</p>");
		});
		server.get("/app/account/autoinvestment", call -> {
			AutoBid a = f.autoBids.get(call.longParam("id"));
			if (a == null) {
				return ok();
			}
			Map<String, Object> bean = new LinkedHashMap<>();
			bean.put("amount", a.amount);
			bean.put("interestRateMinimum", a.rateMinimum);
			bean.put("interestRateMaximum", a.rateMaximum);
			bean.put("periodMinimum", a.periodMinimum);
			bean.put("periodMaximum", a.periodMaximum);
			bean.put("reserve", a.reserve);
			bean.put("enabled", a.enabled);
			return ok("autoInvestmentBean", bean);
		});
		server.post("/app/account/autoinvestment", call -> {
			Member m = store.member(call.longParam("memberid"));
			if (m == null) {
				return error("用户不存在");
			}
			AutoBid a = new AutoBid();
			a.amount = amount(call.param("amount"));
			a.reserve = number(call.param("reserve"));
			a.rateMinimum = Integer.parseInt(call.param("interestRateMinimum"));
			a.rateMaximum = Integer.parseInt(call.param("interestRateMaximum"));
			a.periodMinimum = Integer.parseInt(call.param("periodMinimum"));
			a.periodMaximum = Integer.parseInt(call.param("periodMaximum"));
			if (a.amount == null || a.reserve == null || a.reserve.signum() < 0) {
				return error("金额有误");
			}
			if (a.rateMinimum < 10 || a.rateMaximum > 24 || a.rateMinimum > a.rateMaximum) {
				return error("利率范围有误");
			}
			if (a.periodMinimum < 3 || a.periodMaximum > 12 || a.periodMinimum > a.periodMaximum) {
				return error("期限范围有误");
			}
			AutoBid old = f.autoBids.get(m.id);
			a.signed = old != null && old.signed;
			boolean enable = "true".equals(call.param("enabled"));
			a.enabled = enable && a.signed;
			f.autoBids.put(m.id, a);
			if (enable && !a.signed) {
				return ok("autourl", "https://www.lending-service.example/app/account/autoinvestment/sign/" + m.id);
			}
			return ok("message", message(a.enabled ? "自动投标已开启" : "自动投标已关闭"));
		});
		server.get("/app/account/autoinvestment/sign/{id}", call -> {
			AutoBid a = f.autoBids.get(call.longVar("id"));
			if (a == null) {
				return new Page("自动签约", "<p>请先保存自动投标设置</p>");
			}
			a.signed = true;
			a.enabled = true;
			return new Page("自动签约", "<p>自动投标授权签约成功，自动投标已开启</p>");
		});
	}

	/** The amount when it is a number above zero, else null. */
	private static BigDecimal amount(String text) {
		BigDecimal amount = number(text);
		return amount != null && amount.signum() > 0 ? amount : null;
	}

	private static BigDecimal number(String text) {
		try {
			return new BigDecimal(text.trim());
		} catch (RuntimeException e) {
			return null;
		}
	}
}
