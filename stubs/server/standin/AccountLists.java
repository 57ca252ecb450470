package standin;

import static standin.StandInServer.error;
import static standin.StandInServer.ok;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Store.Capital;
import standin.Store.Coupon;
import standin.Store.Investment;
import standin.Store.Loan;
import standin.Store.Member;
import standin.Store.Product;

/**
 * The member's account lists: investments by state and their instalments, loans being repaid with
 * their repayment plans and the repayment page, fund records, referral rewards and coupons.
 */
public final class AccountLists {

	/** One instalment of a repayment plan; paidDate 0 until it is repaid. */
	public static final class Plan {
		public long id;
		public long loanId;
		public int currentperiod;
		public int period;
		public long date;
		public BigDecimal capital;
		public BigDecimal interest;
		public long paidDate;
	}

	private static final long DAY = 86400000L;
	/** Overdue interest per day, on the instalment's principal and interest. */
	private static final BigDecimal OVERDUE_RATE = new BigDecimal("0.0005");
	/** Referral reward: this share of each investment of a referred member, due a month later. */
	private static final BigDecimal REFERRAL_RATE = new BigDecimal("0.01");

	private static AccountLists running;

	private final Store store;
	/** The instalments of the loans being repaid. */
	private final List<Plan> plans = new ArrayList<>();

	private AccountLists(Store store) {
		this.store = store;
	}

	/**
	 * Lends the loan on the date: it is being repaid from then on, in the instalments of
	 * {@link #schedule}, which are returned.
	 */
	public static List<Plan> lend(Loan loan, long date) {
		synchronized (running.store) {
			loan.state = "repaying";
			List<Plan> made = schedule(loan.amount, loan.interestRate, loan.period, loan.periodUnit, date);
			for (Plan p : made) {
				p.id = running.store.newId();
				p.loanId = loan.id;
			}
			running.plans.addAll(made);
			return made;
		}
	}

	/**
	 * The instalments of an amount lent at the yearly rate (%): monthly, each with an equal share of
	 * the principal and a month's interest on the whole amount; a loan in days is repaid at its end.
	 */
	static List<Plan> schedule(BigDecimal amount, BigDecimal rate, int period, String unit, long start) {
		boolean days = "day".equals(unit);
		int n = days ? 1 : period;
		BigDecimal interest = amount.multiply(rate).multiply(BigDecimal.valueOf(days ? period : 1))
				.divide(BigDecimal.valueOf(days ? 36500 : 1200), 2, RoundingMode.HALF_UP);
		BigDecimal capital = amount.divide(BigDecimal.valueOf(n), 2, RoundingMode.DOWN);
		Calendar due = Calendar.getInstance();
		due.setTimeInMillis(start);
		List<Plan> list = new ArrayList<>();
		for (int i = 1; i <= n; i++) {
			due.add(days ? Calendar.DATE : Calendar.MONTH, days ? period : 1);
			Plan p = new Plan();
			p.currentperiod = i;
			p.period = n;
			p.date = due.getTimeInMillis();
			p.capital = i < n ? capital : amount.subtract(capital.multiply(BigDecimal.valueOf(n - 1)));
			p.interest = interest;
			list.add(p);
		}
		return list;
	}

	static void register(StandInServer server) {
		AccountLists lists = new AccountLists(server.store);
		running = lists;
		lists.investments(server);
		lists.loans(server);
		lists.records(server);
	}

	private void investments(StandInServer server) {
		server.post("/app/account/recoveryList/{state}", call -> {
			if (store.member(call.longParam("id")) == null) {
				return error("用户不存在");
			}
			List<Map<String, Object>> beans = new ArrayList<>();
			for (Investment inv : investments(call.longParam("id"), call.vars.get("state"))) {
				Map<String, Object> bean = invest(inv);
				BigDecimal income = BigDecimal.ZERO;
				List<Plan> plans = schedule(inv);
				int done = recovered(inv, plans);
				for (Plan p : plans) {
					if (p.currentperiod <= done) {
						income = income.add(p.interest);
					} else if (!bean.containsKey("nextRecoveryDate")) {
						bean.put("nextRecoveryDate", p.date);
					}
				}
				bean.put("recoveredReturn", income);
				beans.add(bean);
			}
			return ok("investBeans", beans);
		});
		server.post("/app/account/investment/{state}", call -> {
			if (store.member(call.longParam("id")) == null) {
				return error("用户不存在");
			}
			List<Map<String, Object>> beans = new ArrayList<>();
			for (Investment inv : investments(call.longParam("id"), call.vars.get("state"))) {
				Product p = store.product(inv.productId);
				Map<String, Object> bean = invest(inv);
				bean.put("period", p.period);
				bean.put("periodUnit", "day".equals(p.periodUnit) ? "天" : "个月");
				bean.put("borrowingAmount", p.money);
				bean.put("borrowedAmount", p.money.subtract(p.remainAmount));
				beans.add(bean);
			}
			return ok("investBeans", beans);
		});
		// The instalments still to recover (recovering) or recovered, of the member's investments.
		server.post("/app/account/recovery/{state}", call -> {
			long memberId = call.longParam("id");
			if (store.member(memberId) == null) {
				return error("用户不存在");
			}
			boolean wanted = "recovered".equals(call.vars.get("state"));
			List<Map<String, Object>> beans = new ArrayList<>();
			for (Investment inv : store.investments) {
				// A claim sold (transferred) keeps only what its seller recovered before the sale.
				if (inv.memberId != memberId || "investing".equals(inv.state)
						|| !wanted && "transferred".equals(inv.state)) {
					continue;
				}
				List<Plan> plans = schedule(inv);
				int done = recovered(inv, plans);
				for (Plan p : plans) {
					if ((p.currentperiod <= done) == wanted) {
						Map<String, Object> bean = new LinkedHashMap<>();
						bean.put("borrowingtitle", store.product(inv.productId).title);
						bean.put("borrower", store.product(inv.productId).borrower);
						bean.put("borrowingId", inv.productId);
						bean.put("recoveryState", wanted ? "recovered" : "recovering");
						bean.put("amount", p.capital);
						bean.put("capitalInterest", p.capital.add(p.interest));
						bean.put("backDate", p.date);
						bean.put("date", p.date);
						beans.add(bean);
					}
				}
			}
			return ok("recoveringBeans", beans);
		});
	}

	private List<Investment> investments(long memberId, String state) {
		List<Investment> list = new ArrayList<>();
		for (Investment inv : store.investments) {
			if (inv.memberId == memberId && inv.state.equals(state)) {
				list.add(inv);
			}
		}
		return list;
	}

	private Map<String, Object> invest(Investment inv) {
		Product p = store.product(inv.productId);
		Map<String, Object> bean = new LinkedHashMap<>();
		bean.put("title", p.title);
		bean.put("type", p.type);
		bean.put("amount", inv.amount);
		bean.put("yearRate", p.annuaLrate);
		return bean;
	}

	/** The investment's instalments, from the day it was made. */
	private List<Plan> schedule(Investment inv) {
		Product p = store.product(inv.productId);
		return schedule(inv.amount, p.annuaLrate, p.period, p.periodUnit, inv.date);
	}

	/** How many instalments it recovered: all once recovered, else those its recovered money covers. */
	static int recovered(Investment inv, List<Plan> plans) {
		if ("recovered".equals(inv.state)) {
			return plans.size();
		}
		int n = 0;
		BigDecimal sum = BigDecimal.ZERO;
		for (Plan p : plans) {
			sum = sum.add(p.capital).add(p.interest);
			if (sum.compareTo(inv.recovered) > 0) {
				break;
			}
			n++;
		}
		return n;
	}

	private void loans(StandInServer server) {
		server.post("/app/account/repaying/{memberId}", call -> {
			long memberId = call.longVar("memberId");
			if (store.member(memberId) == null) {
				return error("用户不存在");
			}
			List<Map<String, Object>> beans = new ArrayList<>();
			for (Loan loan : store.loans) {
				if (loan.memberId == memberId && loan.state.equals(call.param("state"))) {
					Map<String, Object> bean = new LinkedHashMap<>();
					bean.put("id", loan.id);
					bean.put("title", Loans.title(loan) + "：" + loan.purpose);
					bean.put("borrowingAcount", loan.amount);
					bean.put("periodUnit", loan.periodUnit);
					bean.put("interestRate", loan.interestRate);
					bean.put("period", loan.period);
					bean.put("state", loan.state);
					beans.add(bean);
				}
			}
			return ok("repaymentBeans", beans);
		});
		server.get("/app/account/repay/{loanId}", call -> {
			Loan loan = loan(call.longVar("loanId"));
			if (loan == null || loan.memberId != call.longParam("memberId")) {
				return error("借款不存在");
			}
			List<Map<String, Object>> beans = new ArrayList<>();
			for (Plan p : plans) {
				if (p.loanId == loan.id) {
					Map<String, Object> bean = due(p);
					bean.put("id", p.id);
					bean.put("borrowingId", loan.id);
					bean.put("paidAmount", p.paidDate == 0 ? BigDecimal.ZERO : bean.get("countAmount"));
					bean.put("repaymentPlan", p.date);
					bean.put("paidDate", p.paidDate);
					bean.put("state", p.paidDate != 0 ? "已还款" : p.date < System.currentTimeMillis() ? "逾期"
							: "待还款");
					beans.add(bean);
				}
			}
			return ok("repaymentBeans", beans);
		});
		server.get("/app/account/repayShow/{planId}", call -> {
			Plan p = plan(call.longVar("planId"));
			if (p == null || loan(p.loanId).memberId != call.longParam("memberId")) {
				return error("还款计划不存在");
			}
			Map<String, Object> bean = due(p);
			bean.put("borrowingTitle", Loans.title(loan(p.loanId)) + "：" + loan(p.loanId).purpose);
			return ok("repaymentPlanBean", bean);
		});
		// The depository's repayment page: repays the instalment from the borrower's balance.
		server.get("/app/depository/repayment/repay/", call -> {
			Plan p = plan(Long.parseLong(call.param("repaymentPlan")));
			if (p == null) {
				return page("还款计划不存在。");
			}
			if (p.paidDate != 0) {
				return page("该期已还款，无需重复还款。");
			}
			Loan loan = loan(p.loanId);
			BigDecimal amount = (BigDecimal) due(p).get("countAmount");
			if (!store.debit(store.member(loan.memberId), amount, "还款：" + Loans.title(loan) + " 第"
					+ p.currentperiod + "期")) {
				return page("账户余额不足，还款失败。");
			}
			p.paidDate = System.currentTimeMillis();
			boolean all = true;
			for (Plan other : plans) {
				all &= other.loanId != loan.id || other.paidDate != 0;
			}
			if (all) {
				loan.state = "repaid";
			}
			return page("还款申请成功，已还第" + p.currentperiod + "期 " + amount.toPlainString() + " 元。");
		});
	}

	/** What the instalment comes to: principal and interest, and overdue interest by the day. */
	private static Map<String, Object> due(Plan p) {
		long at = p.paidDate != 0 ? p.paidDate : System.currentTimeMillis();
		long days = Math.max(0, (at - p.date) / DAY);
		BigDecimal capitalInterest = p.capital.add(p.interest);
		BigDecimal overdue = capitalInterest.multiply(OVERDUE_RATE).multiply(BigDecimal.valueOf(days))
				.setScale(2, RoundingMode.HALF_UP);
		Map<String, Object> bean = new LinkedHashMap<>();
		bean.put("currentperiod", p.currentperiod);
		bean.put("period", p.period);
		bean.put("totalOverduePeriod", days);
		bean.put("capitalInterest", capitalInterest);
		bean.put("totalOverdueInterest", overdue);
		bean.put("countAmount", capitalInterest.add(overdue));
		return bean;
	}

	private static StandInServer.Page page(String text) {
		return new StandInServer.Page("还款", "<h3>还款</h3><p>" + text + "</p>");
	}

	private Loan loan(long id) {
		for (Loan loan : store.loans) {
			if (loan.id == id) {
				return loan;
			}
		}
		return null;
	}

	private Plan plan(long id) {
		for (Plan p : plans) {
			if (p.id == id) {
				return p;
			}
		}
		return null;
	}

	private void records(StandInServer server) {
		server.post("/app/account/traderecord/{memberId}", call -> {
			long memberId = call.longVar("memberId");
			if (store.member(memberId) == null) {
				return error("用户不存在");
			}
			List<Map<String, Object>> beans = new ArrayList<>();
			for (Capital c : store.capitals) {
				if (c.memberId == memberId) {
					Map<String, Object> bean = new LinkedHashMap<>();
					bean.put("createDate", c.date);
					bean.put("type", c.type);
					bean.put(c.type, c.amount);
					bean.put("balance", c.balance);
					bean.put("memo", c.memo);
					beans.add(0, bean);
				}
			}
			return ok("capitalBeans", beans);
		});
		server.get("/app/referral/{memberId}", call -> {
			Member m = store.member(call.longVar("memberId"));
			if (m == null) {
				return error("用户不存在");
			}
			String referrerName = null;
			int count = 0;
			BigDecimal paid = BigDecimal.ZERO;
			BigDecimal paying = BigDecimal.ZERO;
			List<Map<String, Object>> paids = new ArrayList<>();
			for (Member other : store.members) {
				if (m.referrer != null && (m.referrer.equals(other.mobile) || m.referrer.equals(other.username))) {
					referrerName = other.name != null ? other.name : other.username;
				}
				if (other.referrer == null || !other.referrer.equals(m.mobile) && !other.referrer.equals(m.username)) {
					continue;
				}
				count++;
				for (Investment inv : store.investments) {
					if (inv.memberId == other.id) {
						BigDecimal reward = inv.amount.multiply(REFERRAL_RATE).setScale(2, RoundingMode.HALF_UP);
						long date = inv.date + 30 * DAY;
						if (date <= System.currentTimeMillis()) {
							paid = paid.add(reward);
						} else {
							paying = paying.add(reward);
						}
						Map<String, Object> bean = new LinkedHashMap<>();
						bean.put("referral", other.name != null ? other.name : other.username);
						bean.put("referralAmt", reward);
						bean.put("planPaymentDate", date);
						paids.add(bean);
					}
				}
			}
			return ok("paidReferralFees", paid.toPlainString(), "payingReferralFees", paying.toPlainString(),
					"referrerName", referrerName, "count", count, "paids", paids);
		});
		server.get("/app/coupon_code", call -> {
			long memberId = call.longParam("memberId");
			if (store.member(memberId) == null) {
				return error("用户不存在");
			}
			List<Map<String, Object>> beans = new ArrayList<>();
			for (Coupon c : store.coupons) {
				if (c.memberId == memberId) {
					Map<String, Object> bean = new LinkedHashMap<>();
					bean.put("name", c.name);
					bean.put("type", c.type);
					bean.put("amount", c.amount);
					bean.put("startDate", c.startDate);
					bean.put("endDate", c.endDate);
					bean.put("used", c.used);
					bean.put("minimumAmount", c.minimumAmount);
					bean.put("maximumAmount", c.maximumAmount);
					beans.add(bean);
				}
			}
			return ok("coupons", beans);
		});
	}
}
