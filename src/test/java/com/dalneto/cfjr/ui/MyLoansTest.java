/*
 * Follows a credit loan from PersonJieKuan's list into PersonBorrowingHK's instalments and then
 * PersonRepayment. The first instalment is repaid through the web page, and the member's balance,
 * the capital record and the instalment shown as repaid are then checked. Loans go straight into
 * the store, and AccountLists.lend is called on one of them with the current time.
 */
package com.dalneto.cfjr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dalneto.cfjr.AppTest;
import com.dalneto.cfjr.R;
import com.dalneto.cfjr.adapater.PersonJieKuanAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import standin.AccountLists;
import standin.Store;

public class MyLoansTest extends AppTest {

	/** A credit loan of the member at 12%, applied for. */
	private static Store.Loan loan(Store.Member m, String amount, int period, String unit) {
		Store.Loan loan = new Store.Loan();
		synchronized (store) {
			// Added under the store lock with a fresh id.
			loan.id = store.newId();
			loan.memberId = m.id;
			loan.type = "credit";
			loan.amount = new BigDecimal(amount);
			loan.period = period;
			loan.periodUnit = unit;
			loan.interestRate = new BigDecimal("12");
			loan.purpose = "周转";
			store.loans.add(loan);
		}
		return loan;
	}

	/** Repays from PersonRepayment through the page; returns the page's text. */
	private static String repay(PersonRepayment repay) throws Exception {
		// Cleared so that myInfoSent() sees only the broadcasts sent by this repayment.
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		click(repay.findViewById(R.id.btn_hk));
		ddd page = next(repay, ddd.class);
		assertEquals("还款", text(page, R.id.daohang_title));
		return finishPage(page);
	}

	private static boolean myInfoSent() {
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			// The repayment is expected to send a broadcast with this action.
			if ("com.my.info".equals(sent.getAction())) {
				return true;
			}
		}
		return false;
	}

	/** PersonBorrowingHK once its list of Constant.idzz's instalments is shown. */
	private static ListView instalments(PersonBorrowingHK hk) {
		ListView list = (ListView) hk.findViewById(R.id.lv_borrowing);
		// The rows appear only after the reply, hence the wait.
		waitUntil(() -> list.getAdapter().getCount() > 0);
		return list;
	}

	@Test
	public void aRepayingLoanShowsItsInstalmentsAndOneIsRepaidOnThePage() throws Exception {
		Store.Member member = newMember("pass123");
		member.balance = new BigDecimal("10000");
		// A second loan that is never lent, so the radio2 filter below leaves it out.
		loan(member, "50000", 12, "month");
		// 3000 over 3 months at 12%: 1000 and 30 interest a month.
		Store.Loan loan = loan(member, "3000", 3, "month");
		AccountLists.lend(loan, System.currentTimeMillis());
		signIn(member);

		PersonJieKuan loans = open(PersonJieKuan.class);
		ListView list = (ListView) loans.findViewById(R.id.lv_jiekuan);
		// Both loans appear unfiltered; radio2 then narrows the list to the one being repaid.
		waitUntil(() -> list.getAdapter().getCount() == 2);
		click(loans.findViewById(R.id.radio2));
		waitUntil(() -> list.getAdapter() instanceof PersonJieKuanAdapter && list.getAdapter().getCount() == 1);
		assertEquals("信用借款：周转 3000.0 12.00% 3 个月 还款中", MyInvestmentsTest.row(list, 0, R.id.tv_titles,
				R.id.tv_money, R.id.tv_lilv, R.id.tv_qixian, R.id.tv_d, R.id.tv_zhuantai));

		list.getAdapter().getView(0, null, list).performClick();
		PersonBorrowingHK hk = next(loans, PersonBorrowingHK.class);
		ListView rows = instalments(hk);
		assertEquals(3, rows.getAdapter().getCount());
		int[] cols = { R.id.tv_title, R.id.tv_qishu, R.id.tv_benxi, R.id.tv_lixi, R.id.tv_yfje, R.id.tv_yefje,
				R.id.tv_sjhkrq, R.id.tv_zt };
		// Instalment 1 is 1000 principal plus 30 interest, 1030.00, with nothing repaid yet and no
		// repayment date.
		assertEquals(loan.id + " 1/3 1030.00元 0.00元 1030.00元 0.00元 - 待还款", MyInvestmentsTest.row(rows, 0, cols));
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_hk).performClick();

		PersonRepayment repay = next(hk, PersonRepayment.class);
		waitUntil(() -> text(repay, R.id.tv_countAmount).endsWith("元"));
		// Nothing is overdue (0 days and 0.00 overdue interest), so the total is the 1030.00
		// instalment, against a balance of 10000.00.
		assertEquals("信用借款：周转 1/3 0天 1030.00元 0.00元 1030.00元 10000.00元", text(repay, R.id.tv_borrowingTitle)
				+ " " + text(repay, R.id.tv_currentperiod) + " " + text(repay, R.id.tv_totalOverduePeriod) + " "
				+ text(repay, R.id.tv_capitalInterest) + " " + text(repay, R.id.tv_totalOverdueInterest) + " "
				+ text(repay, R.id.tv_countAmount) + " " + text(repay, R.id.tv_remain_banacle));
		assertTrue(repay(repay).contains("还款申请成功"));
		assertTrue(myInfoSent());
		assertTrue(repay.isFinishing());
		synchronized (store) {
			// 10000 - 1030 = 8970.00.
			assertEquals(new BigDecimal("8970.00"), member.balance);
			assertEquals("还款：信用借款 第1期", store.capitals.get(store.capitals.size() - 1).memo);
			// The loan is still repaying, with two instalments left.
			assertEquals("repaying", loan.state);
		}

		// Reopened so the instalments are read again after the repayment.
		rows = instalments(open(PersonBorrowingHK.class));
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(loan.id + " 1/3 1030.00元 0.00元 1030.00元 1030.00元 " + today + " 已还款",
				MyInvestmentsTest.row(rows, 0, cols));
		// A repaid instalment hides the row that holds its repay button.
		assertEquals(View.GONE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.ll_vies).getVisibility());
	}
}
