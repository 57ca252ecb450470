/*
 * Exercises the loan form on MainActivity's loan tab against the in-memory store. Each loan type
 * and period unit is submitted, then read back from the store and from PersonJieKuan's list. The
 * identity, bank card and e-signature gates each open their screen, and every field rule shows its
 * toast without storing a loan. The gate flags are plain Constant statics, so a test can flip them
 * after loanTab() to reach each gate.
 */
package com.dalneto.cfjr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dalneto.cfjr.AppTest;
import com.android.volley.VolleyError;
import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.IEntity;
import com.dalneto.cfjr.net.DataListener;
import com.dalneto.cfjr.net.SAPIManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import standin.Store;

public class LoanApplyTest extends AppTest {

	/** The main screen opened on the loan tab, for a member who passed every gate. */
	private static MainActivity loanTab() {
		// Set before open() so the screen starts with every gate passed; the assert confirms that
		// tab 3 is the loan form, HomeRzsqFragment.
		Constant.isLogin = true;
		Constant.isIdentif = true;
		Constant.isbdbankCard = true;
		Constant.esigned = true;
		Constant.mainTab = 3;
		MainActivity main = open(MainActivity.class);
		assertEquals(HomeRzsqFragment.class, MainTabsTest.shownTab(main).getClass());
		return main;
	}

	/** Fills the form and submits it. */
	private static void apply(MainActivity main, String amount, String period, String rate, String purpose) {
		// The field ids are reused names: et_pwd takes the amount, et_newPwd the period,
		// et_repeat_newPwd the rate, and et_yongtu the purpose.
		type(main, R.id.et_pwd, amount);
		type(main, R.id.et_newPwd, period);
		type(main, R.id.et_repeat_newPwd, rate);
		type(main, R.id.et_yongtu, purpose);
		click(main.findViewById(R.id.btn_loan));
	}

	private static String started(MainActivity main) {
		// Consumes the next started intent, so each call sees only screens started since the
		// previous one; returns null when nothing was started.
		Intent intent = shadowOf(main).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private static void unit(MainActivity main, int which) {
		// ll_sex opens the period-unit chooser. Item 1 is days, as shown by the tv_sex text and
		// the stored "31day", and item 0 brings back months.
		click(main.findViewById(R.id.ll_sex));
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(which);
	}


	@Test
	public void eachLoanTypeIsAppliedForAndListedInMyLoans() {
		Store.Member member = newMember("pass123");
		// Changed under the store's lock, as every store access in these tests is.
		synchronized (store) {
			member.idNO = "110101199001011234";
			member.bankCard = true;
			member.esigned = true;
		}
		signIn(member);
		MainActivity main = loanTab();
		// By the stored result below, radio4 is guarantee, radio1 is mortgage, radio3 is mortgage
		// with equity, and radio2 is credit; only the credit loan is switched to days.
		int[] radios = { R.id.radio4, R.id.radio1, R.id.radio3, R.id.radio2 };
		// Each row holds amount, period and rate at a range edge: 3000 and 2000000 are the amount
		// limits, 1 and 36 the month limits, 31 the day limit, and 10 and 24 the rate limits.
		String[][] forms = { { "3000", "36", "10" }, { "2000000", "1", "24" }, { "50000", "12", "12.5" },
				{ "8000", "31", "15" } };
		for (int i = 0; i < radios.length; i++) {
			click(main.findViewById(radios[i]));
			if (radios[i] == R.id.radio2) {
				unit(main, 1);
			}
			apply(main, forms[i][0], forms[i][1], forms[i][2], "用途" + i);
			// A successful application opens PersonJieKuan and empties the form, so the next pass
			// starts from blank fields.
			waitUntil(() -> PersonJieKuan.class.getName().equals(started(main)));
			assertEquals("借款成功", toast());
			assertEquals("", ((TextView) main.findViewById(R.id.et_pwd)).getText().toString());
		}
		List<String> stored = new ArrayList<>();
		synchronized (store) {
			for (Store.Loan loan : store.loans) {
				if (loan.memberId == member.id) {
					stored.add(loan.type + " " + loan.equity + " " + loan.amount + " " + loan.period
							+ loan.periodUnit + " " + loan.interestRate + " " + loan.purpose);
				}
			}
		}
		// Loans are listed in insertion order; the radio3 loan is the only one with equity true,
		// and the radio2 loan the only one counted in days.
		assertEquals("[guarantee false 3000 36month 10 用途0, mortgage false 2000000 1month 24 用途1, "
				+ "mortgage true 50000 12month 12.5 用途2, credit false 8000 31day 15 用途3]", stored.toString());

		PersonJieKuan loans = open(PersonJieKuan.class);
		ListView list = (ListView) loans.findViewById(R.id.lv_jiekuan);
		waitUntil(() -> list.getAdapter().getCount() == 4);
		// Row 1 is the 2000000 mortgage loan, which the money column shows as 200.00 (2000000 /
		// 10000), while row 3's 8000 shows unscaled as 8000.0.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("抵押借款：用途1", text(row, R.id.tv_titles));
		assertEquals("200.00", text(row, R.id.tv_money));
		assertEquals("24.00%", text(row, R.id.tv_lilv));
		assertEquals("1", text(row, R.id.tv_qixian));
		assertEquals("调查中", text(row, R.id.tv_zhuantai));
		row = list.getAdapter().getView(3, null, list);
		// tv_d carries the unit text, here days for the credit loan.
		assertEquals("信用借款：用途3 8000.0 31 天", text(row, R.id.tv_titles) + " " + text(row, R.id.tv_money)
				+ " " + text(row, R.id.tv_qixian) + " " + text(row, R.id.tv_d));
	}

	@Test
	public void aLoanGrantedAfterTheScreenIsGoneEndsQuietly() {
		Store.Member member = newMember("pass123");
		// Only Constant.id is set, and loanTab() supplies the gate flags, so the request goes out
		// for this member without signIn.
		Constant.id = member.id;
		MainActivity main = loanTab();
		type(main, R.id.et_pwd, "5000");
		type(main, R.id.et_newPwd, "6");
		type(main, R.id.et_repeat_newPwd, "12");
		type(main, R.id.et_yongtu, "周转");
		// The application is sent and the screens are closed at once, before any reply can arrive.
		main.findViewById(R.id.btn_loan).performClick();
		closeScreens();
		// The task posts its reply before the executor runs the next task.
		AtomicBoolean posted = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> posted.set(true));
		waitUntil(posted::get);
		// Runs the reply that was posted to the main looper after its screen had gone; the test
		// passes if that does not throw.
		shadowOf(Looper.getMainLooper()).idle();
		synchronized (store) {
			// The loan is stored even though no screen was left to show the reply.
			assertEquals(member.id, store.loans.get(store.loans.size() - 1).memberId);
		}
	}

	@Test
	public void theApiSendsTheChosenRepaymentMethod() {
		Store.Member member = newMember("pass123");
		AtomicReference<IEntity> reply = new AtomicReference<>();
		// Calls the API directly, bypassing the form, so the repayment-method argument can be
		// chosen.
		SAPIManager.getInstance().getLoanApply(new DataListener<IEntity>() {
			@Override
			public void onResponse(IEntity response) {
				reply.set(response);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// Fails on any error reply.
				fail(error.toString());
			}
		}, "credit", member.id, "5000", "6", "12", "周转借款", "last_period_capital_plus_interest", "周转");
		waitUntil(() -> reply.get() != null);
		assertEquals("success", reply.get().getFlag());
		synchronized (store) {
			Store.Loan loan = store.loans.get(store.loans.size() - 1);
			assertEquals(member.id, loan.memberId);
			assertEquals("last_period_capital_plus_interest", loan.repaymentMethod);
		}
	}

	@Test
	public void theGatesOpenTheirScreens() {
		MainActivity main = loanTab();
		// Gates are checked in the order identity, bank card, e-signature. Each step clears one
		// flag while the earlier ones stay set, so only that gate can fire. Identity and
		// e-signature both lead to PersonSafeCenter.
		Constant.isIdentif = false;
		click(main.findViewById(R.id.btn_loan));
		assertEquals("请先实名认证", toast());
		assertEquals(PersonSafeCenter.class.getName(), started(main));
		Constant.isIdentif = true;
		Constant.isbdbankCard = false;
		click(main.findViewById(R.id.btn_loan));
		assertEquals("请先绑定银行卡", toast());
		assertEquals(PersonYinghangkaNoActivity.class.getName(), started(main));
		Constant.isbdbankCard = true;
		Constant.esigned = false;
		click(main.findViewById(R.id.btn_loan));
		assertEquals("请先电子签章", toast());
		assertEquals(PersonSafeCenter.class.getName(), started(main));
	}

	@Test
	public void eachFieldRuleGivesItsMessageAndNothingIsSent() {
		int before;
		// Loan count at the start, so the end can show that nothing was stored.
		synchronized (store) {
			before = store.loans.size();
		}
		MainActivity main = loanTab();
		((CheckBox) main.findViewById(R.id.cb_logincb1)).setChecked(false);
		apply(main, "5000", "6", "12", "周转");
		assertEquals("请您先阅读借款协议", toast());
		((CheckBox) main.findViewById(R.id.cb_logincb1)).setChecked(true);

		// Each row is amount, period, rate, purpose and the expected toast. Empty fields are
		// checked first, then amount 3000 to 2000000, period 1 to 36, and rate 10 to 24; a lone
		// dot gets the range message of its field.
		String[][] cases = { { "", "6", "12", "周转", "请输入借款金额" }, { "5000", "", "12", "周转", "请输入借款期限" },
				{ "5000", "6", "", "周转", "请输入年利率" }, { "5000", "6", "12", "", "请输入借款用途" },
				{ "2999", "6", "12", "周转", "请输入3000-200万元的金额" },
				{ "2000001", "6", "12", "周转", "请输入3000-200万元的金额" }, { "5000", "0.5", "12", "周转", "借款期限为1-36个月" },
				{ "5000", "37", "12", "周转", "借款期限为1-36个月" }, { "5000", "6", "9.9", "周转", "借款年利率为10%-24%" },
				{ "5000", "6", "24.1", "周转", "借款年利率为10%-24%" }, { ".", "6", "12", "周转", "请输入3000-200万元的金额" },
				{ "5000", ".", "12", "周转", "借款期限为1-36个月" }, { "5000", "6", ".", "周转", "借款年利率为10%-24%" } };
		for (String[] c : cases) {
			apply(main, c[0], c[1], c[2], c[3]);
			assertEquals(c[4], toast());
		}
		// Switching the unit to days lowers the period limit to 1 to 31, so 32 is refused.
		unit(main, 1);
		assertEquals("天", ((TextView) main.findViewById(R.id.tv_sex)).getText().toString());
		apply(main, "5000", "32", "12", "周转");
		assertEquals("借款期限为1-31天", toast());
		// None of the refused submissions started a screen.
		assertEquals(null, started(main));

		// A fraction passes the screen's range check; the server refuses it with its message.
		Constant.id = newMember("pass123").id;
		// Back to months, where 1.5 passes the 1 to 36 check on the screen.
		unit(main, 0);
		apply(main, "5000", "1.5", "12", "周转");
		waitUntil(() -> "借款期限须为整数".equals(toast()));
		synchronized (store) {
			assertEquals(before, store.loans.size());
		}
		assertEquals(null, started(main));
	}

	@Test
	public void theAgreementButtonOpensThePageOfTheLoanType() throws Exception {
		MainActivity main = loanTab();
		int[] radios = { R.id.radio4, R.id.radio2 };
		// radio4 loads the guarantee agreement and radio2 the transfer agreement. Each page's path
		// carries its key, and the fetched text must contain that agreement's title.
		String[][] pages = { { "guarantee", "借款暨保证合同" }, { "transfer", "债权转让及受让协议" } };
		for (int i = 0; i < radios.length; i++) {
			click(main.findViewById(radios[i]));
			click(main.findViewById(R.id.btn_xieye));
			ddd page = next(main, ddd.class);
			assertEquals("借款协议", ((TextView) page.findViewById(R.id.daohang_title)).getText().toString());
			String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
			assertEquals("https://www.lending.example/app/" + pages[i][0] + "/agreement", url);
			assertTrue(fetch(url).contains(pages[i][1]));
		}
	}
}
