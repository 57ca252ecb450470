package standin;

import static standin.StandInServer.error;
import static standin.StandInServer.map;
import static standin.StandInServer.message;
import static standin.StandInServer.ok;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.AccountLists.Plan;
import standin.Store.Investment;
import standin.Store.Member;
import standin.Store.Product;
import standin.Store.Transfer;

/**
 * Debt transfer: a claim's detail and transfer records, buying a claim on sale with an SMS code,
 * and the member's claims (transferable, on sale, transferred out, transferred in), putting one on
 * sale at a discount and withdrawing it.
 */
final class Transfers {

	/** An investment being recovered as a claim: its instalments and what is left of them. */
	private static final class Claim {
		final Investment inv;
		final Product product;
		final List<Plan> plans;
		/** Instalments recovered. */
		final int done;
		/** The claim's value (the principal still to recover), and that principal with its interest. */
		BigDecimal value = BigDecimal.ZERO;
		BigDecimal surplus = BigDecimal.ZERO;

		Claim(Store store, Investment inv) {
			this.inv = inv;
			product = store.product(inv.productId);
			plans = AccountLists.schedule(inv.amount, product.annuaLrate, product.period, product.periodUnit, inv.date);
			done = AccountLists.recovered(inv, plans);
			for (Plan p : plans.subList(done, plans.size())) {
				value = value.add(p.capital);
				surplus = surplus.add(p.capital).add(p.interest);
			}
		}

		BigDecimal price(Transfer t) {
			return value.multiply(t.discount).setScale(2, RoundingMode.HALF_UP);
		}

		/** A row of the member's claim lists: the periods left of all, the rate and the value. */
		Map<String, Object> row(long id) {
			return map("id", id, "currentPeriod", plans.size() - done, "allPeriod", plans.size(), "interestRate",
					product.annuaLrate, "currentClaimTotalValue", value);
		}
	}

	/** A claim sold: its transfer, the buyer's new investment and the figures of the sale. */
	private static final class Sale {
		Transfer transfer;
		long seller;
		Investment bought;
		BigDecimal value;
		BigDecimal surplus;
		BigDecimal price;
		long date = System.currentTimeMillis();
	}

	private static Transfers running;

	private final Store store;
	private final List<Sale> sales = new ArrayList<>();

	private Transfers(Store store) {
		this.store = store;
	}

	static void register(StandInServer server) {
		Transfers transfers = new Transfers(server.store);
		running = transfers;
		transfers.buying(server);
		transfers.mine(server);
	}

	/** The claim's value (the principal still to recover), which a claim on sale is priced from. */
	static BigDecimal value(Store store, Investment inv) {
		return new Claim(store, inv).value;
	}

	/**
	 * The transfer records of the claim on sale under the id: its sale and the sales it came from,
	 * newest first; null when no claim was put on sale under that id.
	 */
	static List<Map<String, Object>> records(long id) {
		Transfer t = running.transfer(id);
		if (t == null) {
			return null;
		}
		List<Map<String, Object>> records = new ArrayList<>();
		long claim = t.investmentId;
		for (int i = running.sales.size() - 1; i >= 0; i--) {
			Sale s = running.sales.get(i);
			if (s.transfer.investmentId == claim || s.bought.id == claim) {
				records.add(map("investorUsername", running.store.member(s.seller).username, "borrowerUsername",
						running.store.member(s.bought.memberId).username, "investmentAmount", s.price, "createDate",
						s.date));
				claim = s.transfer.investmentId;
			}
		}
		return records;
	}

	private void buying(StandInServer server) {
		server.get("/app/transfer/{id}/detail", call -> {
			Transfer t = transfer(call.longVar("id"));
			if (t == null) {
				return error("债权不存在");
			}
			Claim c = new Claim(store, investment(t.investmentId));
			Product p = c.product;
			Map<String, Object> bean = Products.claim(store, t);
			bean.putAll(c.row(t.id));
			bean.putAll(map("isinvestmentPassword", p.investmentPassword != null, "repaymentMethod", p.repaymentMethod,
					"guaranteeMethod", p.guaranteeMethod));
			if (!"transfering".equals(t.state)) {
				bean.put("transferPrice", BigDecimal.ZERO);
			}
			List<Map<String, Object>> plans = new ArrayList<>();
			for (Plan each : c.plans) {
				BigDecimal due = each.capital.add(each.interest);
				boolean paid = each.currentperiod <= c.done;
				plans.add(map("period", each.period, "currentperiod", each.currentperiod, "date", each.date,
						"paidDate", paid ? each.date : null, "paidCapitalInterest", paid ? due : BigDecimal.ZERO,
						"surplusCapitalInterest", paid ? BigDecimal.ZERO : due));
			}
			return ok("transferBean", bean, "borrowingBean", map("materials", p.materials, "description",
					p.description), "repaymentPlans", plans);
		});
		server.post("/app/transfer/shortcut_send", call -> {
			Member m = store.member(call.longParam("memberId"));
			Transfer t = transfer(call.longParam("id"));
			String refused = refusal(m, t);
			if (refused != null) {
				return error(refused);
			}
			store.sendCode(m.mobile);
			return ok("message", message("验证码已发送"));
		});
		server.post("/app/transfer/{id}/shortcut", call -> {
			Member m = store.member(call.longParam("memberId"));
			Transfer t = transfer(call.longVar("id"));
			String refused = refusal(m, t);
			if (refused != null) {
				return error(refused);
			}
			Claim c = new Claim(store, investment(t.investmentId));
			BigDecimal price = c.price(t);
			if (m.balance.compareTo(price) < 0) {
				return error("账户余额不足");
			}
			if (!store.useCode(m.mobile, call.param("shortcutCaptcha"))) {
				return error("验证码错误");
			}
			// The claim moves to the buyer as a new investment with the same instalments.
			Sale s = new Sale();
			s.transfer = t;
			s.seller = c.inv.memberId;
			s.bought = new Investment();
			s.bought.id = store.newId();
			s.bought.memberId = m.id;
			s.bought.productId = c.inv.productId;
			s.bought.amount = c.inv.amount;
			s.bought.date = c.inv.date;
			s.bought.recovered = c.inv.recovered;
			s.bought.state = "recovering";
			s.value = c.value;
			s.surplus = c.surplus;
			s.price = price;
			store.debit(m, price, "购买债权：" + c.product.title);
			store.credit(store.member(s.seller), price, "转让债权：" + c.product.title);
			m.invested = m.invested.add(price);
			store.investments.add(s.bought);
			c.inv.state = "transferred";
			t.state = "transferred";
			sales.add(s);
			return ok("message", message("购买成功"));
		});
	}

	/** Why the member may not buy the claim, or null. */
	private String refusal(Member m, Transfer t) {
		if (m == null) {
			return "用户不存在";
		}
		if (t == null || !"transfering".equals(t.state)) {
			return "该债权不可购买";
		}
		return investment(t.investmentId).memberId == m.id ? "不能购买自己的债权" : null;
	}

	private void mine(StandInServer server) {
		server.get("/app/account/accountTransfer", call -> {
			long memberId = call.longParam("memberId");
			if (store.member(memberId) == null) {
				return error("用户不存在");
			}
			String state = call.param("state");
			List<Map<String, Object>> beans = new ArrayList<>();
			if ("cantransfer".equals(state)) {
				for (Investment inv : store.investments) {
					if (transferable(inv, memberId)) {
						Claim c = new Claim(store, inv);
						Map<String, Object> bean = c.row(inv.id);
						bean.putAll(map("nextDate", c.plans.get(c.done).date, "surplusCapitalInterest", c.surplus));
						beans.add(bean);
					}
				}
			} else if ("transfering".equals(state)) {
				for (Transfer t : store.transfers) {
					Investment inv = investment(t.investmentId);
					if ("transfering".equals(t.state) && inv.memberId == memberId) {
						Claim c = new Claim(store, inv);
						Map<String, Object> bean = c.row(t.id);
						bean.putAll(map("transferPrice", c.price(t), "transferCoefficient", t.discount));
						beans.add(bean);
					}
				}
			} else if ("transferout".equals(state) || "transferin".equals(state)) {
				boolean out = "transferout".equals(state);
				for (Sale s : sales) {
					if (out && s.seller == memberId) {
						beans.add(map("childCapitalInterest", s.surplus, "childInvestmentAmount",
								investment(s.transfer.investmentId).amount, "recoveryAmount", s.price, "transferFee",
								BigDecimal.ZERO, "profitAndLossAmount", s.price.subtract(s.value)));
					} else if (!out && s.bought.memberId == memberId) {
						Map<String, Object> bean = new Claim(store, s.bought).row(s.bought.id);
						bean.putAll(map("investmentAmount", s.value, "transferFee", BigDecimal.ZERO,
								"profitAndLossAmount", s.value.subtract(s.price)));
						beans.add(bean);
					}
				}
			} else {
				return error("参数错误");
			}
			return ok("accountTransferBeans", beans);
		});
		server.post("/app/account/trans", call -> {
			Investment inv = investment(call.longParam("id"));
			if (inv == null || !transferable(inv, call.longParam("memberId"))) {
				return error("该债权不可转让");
			}
			BigDecimal discount = new BigDecimal(call.param("disCount").trim());
			if (discount.compareTo(new BigDecimal("0.9")) < 0 || discount.compareTo(BigDecimal.ONE) > 0) {
				return error("转让系数须在90%至100%之间");
			}
			Transfer t = new Transfer();
			t.id = store.newId();
			t.investmentId = inv.id;
			t.discount = discount;
			store.transfers.add(t);
			return ok("message", message("债权转让申请成功"));
		});
		server.post("/app/account/cancel", call -> {
			Transfer t = transfer(call.longParam("id"));
			if (t == null || !"transfering".equals(t.state)
					|| investment(t.investmentId).memberId != call.longParam("memberId")) {
				return error("该债权不可撤销");
			}
			t.state = "cancelled";
			return ok("message", message("撤销转让成功"));
		});
	}

	/** The member's claim being recovered from a product being repaid, with instalments left, not on sale. */
	private boolean transferable(Investment inv, long memberId) {
		if (inv.memberId != memberId || !"recovering".equals(inv.state)
				|| !"repaying".equals(store.product(inv.productId).progress)) {
			return false;
		}
		for (Transfer t : store.transfers) {
			if (t.investmentId == inv.id && "transfering".equals(t.state)) {
				return false;
			}
		}
		return new Claim(store, inv).value.signum() > 0;
	}

	private Transfer transfer(long id) {
		for (Transfer t : store.transfers) {
			if (t.id == id) {
				return t;
			}
		}
		return null;
	}

	private Investment investment(long id) {
		for (Investment inv : store.investments) {
			if (inv.id == id) {
				return inv;
			}
		}
		return null;
	}
}
