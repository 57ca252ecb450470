package standin;

import static standin.StandInServer.error;
import static standin.StandInServer.map;
import static standin.StandInServer.message;
import static standin.StandInServer.ok;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


import standin.StandInServer.Bytes;
import standin.StandInServer.Call;
import standin.StandInServer.Page;
import standin.Store.Coupon;
import standin.Store.Investment;
import standin.Store.Member;
import standin.Store.Product;
import standin.Store.Transfer;

/**
 * Products and investing: the product lists (app/borrowing, app/experience), the claims on sale
 * (app/transfer), a product's detail, bid records and progress, the coupons and SMS code of a bid,
 * the bids themselves, the investment agreement page and the material images.
 */
final class Products {

	private static final long DAY = 24L * 3600 * 1000;
	private static final List<String> STAGES = Arrays.asList("inquiring", "confirming", "investing",
			"lending", "repaying", "completed");

	private final Store store;
	/** When each product was fully invested, by product id. */
	private final Map<Long, Long> finished = new HashMap<>();

	private Products(Store store) {
		this.store = store;
	}

	static void register(StandInServer server) {
		Products products = new Products(server.store);
		Store store = server.store;
		server.post("/app/borrowing", call -> ok("borrowingBeans", products.list(false, call)));
		server.post("/app/experience", call -> ok("borrowingBeans", products.list(true, call)));
		server.post("/app/transfer", call -> {
			List<Map<String, Object>> onSale = new ArrayList<>();
			for (Transfer t : store.transfers) {
				if ("transfering".equals(t.state)) {
					onSale.add(claim(store, t));
				}
			}
			return ok("transferBeans", page(onSale, call));
		});
		server.get("/app/borrowing/{id}/detail", call -> {
			Product p = store.product(call.longVar("id"));
			return p == null ? error("项目不存在") : ok("borrowingBean", products.detail(p), "repaymentPlans", plan(p));
		});
		server.get("/app/borrowing/{id}/record", call -> {
			// A claim's id (TzlcZQItemActivity) gives its transfer records.
			List<Map<String, Object>> transferRecords = Transfers.records(call.longVar("id"));
			if (transferRecords != null) {
				return ok("transferRecordBeans", transferRecords);
			}
			List<Map<String, Object>> records = new ArrayList<>();
			for (Investment i : store.investments) {
				if (i.productId == call.longVar("id")) {
					records.add(map("investor", store.member(i.memberId).username, "amount", i.amount.intValue(),
							"createDate", i.date));
				}
			}
			return ok("recordBean", records);
		});
		server.get("/app/borrowing/{id}/progress", call -> {
			Product p = store.product(call.longVar("id"));
			if (p == null) {
				return error("项目不存在");
			}
			// The product holds only its start date: it was applied for two days and approved one
			// day before.
			int stage = STAGES.indexOf(p.progress);
			Map<String, Object> o = new LinkedHashMap<>();
			if (stage >= 1) {
				o.putAll(map("applyOpinionDate", p.startDate - 2 * DAY, "applyOpinionOperator", "借款人"));
			}
			if (stage >= 2) {
				o.putAll(map("confirmOpinionDate", p.startDate - DAY, "confirmOpinionOperator", "风控部",
						"investmentStartDate", p.startDate, "investmentFinishDate", products.finished.get(p.id)));
			}
			return ok("projectOpinionBean", o);
		});
		server.get("/app/borrowing/coupon", call -> {
			BigDecimal amount = new BigDecimal(call.param("amount").trim());
			List<Map<String, Object>> usable = new ArrayList<>();
			for (Coupon c : store.coupons) {
				if (c.memberId == call.longParam("memberId") && fits(c, amount)) {
					usable.add(map("id", c.id, "type", c.type, "amount", c.amount, "name", c.name));
				}
			}
			return ok("couponList", usable);
		});
		server.post("/app/borrowing/shortcut_send", call -> {
			Member m = store.member(call.longParam("memberId"));
			if (m == null || store.product(call.longParam("id")) == null) {
				return error("参数错误");
			}
			store.sendCode(m.mobile);
			return ok("message", message("验证码已发送"));
		});
		server.post("/app/borrowing/{id}/invest", call -> {
			Member m = store.member(call.longParam("memberId"));
			Product p = store.product(call.longVar("id"));
			String refused = products.refusal(m, p, false, call.param("amount"));
			if (refused != null) {
				return error(refused);
			}
			if (p.investmentPassword != null && !p.investmentPassword.equals(call.param("pass"))) {
				return error("投资密码错误");
			}
			BigDecimal amount = new BigDecimal(call.param("amount").trim());
			Coupon coupon = null;
			if (call.param("couponCodeId") != null) {
				for (Coupon c : store.coupons) {
					if (c.id == call.longParam("couponCodeId") && c.memberId == m.id && fits(c, amount)) {
						coupon = c;
					}
				}
				if (coupon == null) {
					return error("代金券不可用");
				}
			}
			// A money-off or experience coupon pays part of the amount; an interest coupon pays none.
			BigDecimal pay = amount;
			if (coupon != null && !"increase_interest".equals(coupon.type)) {
				pay = amount.subtract(coupon.amount).max(BigDecimal.ZERO);
			}
			if (m.balance.compareTo(pay) < 0) {
				return error("账户余额不足");
			}
			if (!store.useCode(m.mobile, call.param("shortcutCaptcha"))) {
				return error("验证码错误");
			}
			store.debit(m, pay, "投资" + p.title);
			m.invested = m.invested.add(amount);
			products.invest(m, p, amount).couponId = coupon == null ? null : coupon.id;
			if (coupon != null) {
				coupon.used = true;
			}
			return ok("message", message("投资成功"));
		});
		server.post("/app/experience/{id}/invest", call -> {
			Member m = store.member(call.longParam("memberId"));
			Product p = store.product(call.longVar("id"));
			String refused = products.refusal(m, p, true, call.param("amount"));
			if (refused != null) {
				return error(refused);
			}
			BigDecimal amount = new BigDecimal(call.param("amount").trim());
			if (m.payPassword == null) {
				return error("请先设置交易密码");
			}
			if (!m.payPassword.equals(call.param("password"))) {
				return error("交易密码错误");
			}
			if (m.experience.compareTo(amount) < 0) {
				return error("对不起，您的体验金不足!");
			}
			m.experience = m.experience.subtract(amount);
			products.invest(m, p, amount);
			return ok("message", message("投资成功"));
		});
		server.get("/app/invest/agreement", call -> {
			Product p = store.product(call.longParam("id"));
			if (p == null) {
				return new Page("投资协议", "<p>项目不存在</p>");
			}
			return new Page("投资协议", "<h3>投资协议</h3><p>出借人通过本平台向借款项目“" + p.title + "”出借资金。借款金额"
					+ plain(p.money) + "元，年化利率" + plain(p.annuaLrate) + "%，借款期限" + p.period
					+ ("month".equals(p.periodUnit) ? "个月" : "天") + "，还款方式：" + p.repaymentMethod + "。</p>");
		});
		server.get("/upload/material/{name}", call -> {
			for (Product p : store.products) {
				if (p.materials.contains(call.path)) {
					return new Bytes("image/png", StandInServer.png(16, 12, 0x4a90d9));
				}
			}
			return error("图片不存在");
		});
	}


	/** The products of one kind, of the type asked for (all types when none is), one page. */
	private List<Map<String, Object>> list(boolean experience, Call call) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Product p : store.products) {
			if (p.experience == experience && (call.param("type") == null || call.param("type").equals(p.type))) {
				rows.add(row(p));
			}
		}
		return page(rows, call);
	}

	private static <T> List<T> page(List<T> all, Call call) {
		int count = Integer.parseInt(call.param("count"));
		int from = Math.min((Integer.parseInt(call.param("pageNo")) - 1) * count, all.size());
		return all.subList(from, Math.min(from + count, all.size()));
	}

	private static Map<String, Object> row(Product p) {
		return map("id", p.id, "type", p.type, "annuaLrate", p.annuaLrate, "repaymentMethod", p.repaymentMethod,
				"title", p.title, "periodUnit", p.periodUnit, "period", p.period, "grade", p.grade, "money",
				plain(p.money), "remainAmount", p.remainAmount, "progress", p.progress, "isExperience",
				p.experience);
	}

	private Map<String, Object> detail(Product p) {
		Map<String, Object> o = row(p);
		o.putAll(map("investedAmount", p.money.subtract(p.remainAmount), "investmentMethod", p.investmentMethod,
				"investmentMinimum", p.investmentMinimum, "investmentMaximum", p.investmentMaximum, "multiple",
				p.multiple, "guaranteeMethod", p.guaranteeMethod, "isinvestmentPassword", p.investmentPassword != null,
				"iscanInvest", "investing".equals(p.progress) && p.remainAmount.signum() > 0,
				"investmentStartDate", p.startDate, "materials", p.materials, "description", p.description,
				"purpose", p.purpose));
		return o;
	}

	/** The instalments of equal repayment of the whole amount, from a month after the start. */
	private static List<Map<String, Object>> plan(Product p) {
		List<Map<String, Object>> plan = new ArrayList<>();
		boolean monthly = "month".equals(p.periodUnit);
		int n = monthly ? p.period : 1;
		double rate = p.annuaLrate.doubleValue() / 100;
		double principal = p.money.doubleValue();
		double each = monthly ? principal * (rate / 12) / (1 - Math.pow(1 + rate / 12, -n))
				: principal * (1 + rate * p.period / 365);
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(p.startDate);
		for (int i = 1; i <= n; i++) {
			date.add(monthly ? Calendar.MONTH : Calendar.DATE, monthly ? 1 : p.period);
			plan.add(map("period", n, "currentperiod", i, "date", date.getTimeInMillis(), "paidCapitalInterest",
					BigDecimal.ZERO, "surplusCapitalInterest", BigDecimal.valueOf(each).setScale(2, RoundingMode.HALF_UP)));
		}
		return plan;
	}

	/** Why the member may not invest the amount in the product, or null; the detail screens' rules. */
	private String refusal(Member m, Product p, boolean experience, String text) {
		if (m == null) {
			return "用户不存在";
		}
		if (p == null || p.experience != experience || !"investing".equals(p.progress)) {
			return "该项目不可投资";
		}
		BigDecimal amount = new BigDecimal(text.trim());
		BigDecimal min = p.investmentMinimum;
		if (p.remainAmount.compareTo(min) < 0) {
			return amount.compareTo(p.remainAmount) == 0 ? null : "投资金额必须为" + plain(p.remainAmount);
		}
		if (amount.compareTo(min) < 0) {
			return "投资金额必须大于等于最低投资,最低投资为" + plain(min);
		}
		if (amount.compareTo(p.remainAmount) > 0) {
			return "您的投资金额大于了剩余可投,剩余可投为" + plain(p.remainAmount);
		}
		if (!"0".equals(p.investmentMaximum) && amount.compareTo(new BigDecimal(p.investmentMaximum)) > 0) {
			return "投资金额不能大于最高投资" + p.investmentMaximum;
		}
		if (p.multiple != 0 && amount.subtract(min).remainder(BigDecimal.valueOf(p.multiple)).signum() != 0) {
			return plain(min) + "元起投，加价幅度必须为" + p.multiple + "的整数倍";
		}
		return null;
	}

	/** Records the investment and lowers what remains of the product; a full product goes to lending. */
	private Investment invest(Member m, Product p, BigDecimal amount) {
		Investment i = new Investment();
		i.id = store.newId();
		i.memberId = m.id;
		i.productId = p.id;
		i.amount = amount;
		store.investments.add(i);
		p.remainAmount = p.remainAmount.subtract(amount);
		if (p.remainAmount.signum() == 0) {
			p.progress = "lending";
			finished.put(p.id, i.date);
		}
		return i;
	}

	private static boolean fits(Coupon c, BigDecimal amount) {
		long now = System.currentTimeMillis();
		return !c.used && c.startDate <= now && (c.endDate == null || c.endDate >= now)
				&& (c.minimumAmount == null || amount.compareTo(c.minimumAmount) >= 0)
				&& (c.maximumAmount == null || amount.compareTo(c.maximumAmount) <= 0);
	}

	/** A claim on sale as the claim list shows it (TransferBean). */
	static Map<String, Object> claim(Store store, Transfer t) {
		Investment i = null;
		for (Investment each : store.investments) {
			if (each.id == t.investmentId) {
				i = each;
			}
		}
		Product p = store.product(i.productId);
		BigDecimal value = Transfers.value(store, i);
		return map("id", t.id, "transferPrice", value.multiply(t.discount).setScale(2, RoundingMode.HALF_UP),
				"creditRating", p.grade, "title", p.title, "interestRate", p.annuaLrate, "transferCoefficient",
				t.discount.multiply(BigDecimal.valueOf(100)), "borrowingId", p.id, "investorUsername",
				store.member(i.memberId).username);
	}

	private static String plain(BigDecimal n) {
		return n.stripTrailingZeros().toPlainString();
	}
}
