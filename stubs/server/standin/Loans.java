package standin;

import static standin.StandInServer.error;
import static standin.StandInServer.ok;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Store.Loan;

/**
 * Loan applications: app/loan/{type}/apply stores the member's application, app/account/borrowings
 * lists them, and the two loan agreement pages.
 */
final class Loans {

	private Loans() {
	}

	static void register(StandInServer server) {
		Store store = server.store;
		server.post("/app/loan/{type}/apply", call -> {
			String type = call.vars.get("type");
			long memberId = call.longParam("memberId");
			if (store.member(memberId) == null) {
				return error("用户不存在");
			}
			if (!"guarantee".equals(type) && !"mortgage".equals(type) && !"credit".equals(type)) {
				return error("借款类型有误");
			}
			Loan loan = new Loan();
			loan.memberId = memberId;
			loan.type = type;
			loan.equity = "true".equals(call.param("isEquity"));
			loan.periodUnit = "day".equals(call.param("periodUnit")) ? "day" : "month";
			loan.purpose = call.param("purpose");
			loan.repaymentMethod = call.param("repaymentMethod");
			loan.amount = new BigDecimal(call.param("amount").trim());
			loan.interestRate = new BigDecimal(call.param("interestRate").trim());
			try {
				loan.period = new BigDecimal(call.param("period").trim()).intValueExact();
			} catch (ArithmeticException e) {
				return error("借款期限须为整数");
			}
			int maxPeriod = "day".equals(loan.periodUnit) ? 31 : 36;
			if (!within(loan.amount, 3000, 2000000) || loan.period < 1 || loan.period > maxPeriod
					|| !within(loan.interestRate, 10, 24) || loan.purpose == null
					|| loan.purpose.trim().isEmpty()) {
				return error("借款信息不符合要求");
			}
			loan.id = store.newId();
			store.loans.add(loan);
			return ok();
		});
		server.post("/app/account/borrowings/{memberId}", call -> {
			long memberId = call.longVar("memberId");
			if (store.member(memberId) == null) {
				return error("用户不存在");
			}
			List<Map<String, Object>> beans = new ArrayList<>();
			for (Loan loan : store.loans) {
				if (loan.memberId != memberId) {
					continue;
				}
				Map<String, Object> bean = new LinkedHashMap<>();
				bean.put("id", loan.id);
				bean.put("title", title(loan) + "：" + loan.purpose);
				bean.put("money", loan.amount.toPlainString());
				bean.put("periodUnit", loan.periodUnit);
				bean.put("annuaLrate", loan.interestRate);
				bean.put("period", loan.period);
				// A new application is under inquiry; once lent it is repaid over its term.
				bean.put("progress", "applying".equals(loan.state) ? "inquiring"
						: "repaying".equals(loan.state) ? "repaying" : "completed");
				bean.put("borrowingState", "applying".equals(loan.state) ? "wait" : "success");
				beans.add(bean);
			}
			return ok("borrowingBeans", beans);
		});
		server.get("/app/guarantee/agreement", call -> new StandInServer.Page("借款暨保证合同",
				"<h3>借款暨保证合同</h3><p>借款人向出借人借款，按约定的期限、利率与还款方式还本付息。</p>"
						+ "<p>保证人对借款人的全部债务承担连带保证责任，保证期间为借款到期之日起两年。</p>"));
		server.get("/app/transfer/agreement", call -> new StandInServer.Page("债权转让及受让协议",
				"<h3>债权转让及受让协议</h3><p>借款人向出借人借款，按约定的期限、利率与还款方式还本付息。</p>"
						+ "<p>出借人可将其持有的债权转让给受让人，受让人自转让之日起享有该债权的全部权利。</p>"));
	}

	private static boolean within(BigDecimal value, int min, int max) {
		return value.compareTo(BigDecimal.valueOf(min)) >= 0 && value.compareTo(BigDecimal.valueOf(max)) <= 0;
	}

	/** The name of the loan type, as the application form shows it. */
	static String title(Loan loan) {
		if ("guarantee".equals(loan.type)) {
			return "担保借款";
		}
		if ("credit".equals(loan.type)) {
			return "信用借款";
		}
		return loan.equity ? "股权抵押" : "抵押借款";
	}
}
