/*
 * Buys a claim transfer end to end, then checks the detail screen's gates and the server's
 * refusals. claim and onSale put a 1200 loan on sale at 98% in front of the transfer list; the
 * loan is being repaid and its first instalment is recovered. The buyer finds the claim on the
 * claims tab, reads its value, plan and records, and confirms with an SMS code. The test then
 * checks the store's balances and states and both sides' investment lists. gate checks that each
 * unmet requirement shows a prompt whose confirm opens the matching screen.
 */
package com.dalneto.cfjr.ui;

import static com.dalneto.cfjr.ui.MyInvestmentsTest.list;
import static com.dalneto.cfjr.ui.ProductsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalneto.cfjr.AppTest;
import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import standin.Store;

public class BuyClaimTest extends AppTest {

	/**
	 * The member's claim: 1200 lent for 12 months at 12% to a product being repaid, of which the
	 * first instalment (100 + 12 interest) is recovered.
	 */
	static Store.Investment claim(Store.Member m) {
		synchronized (store) {
			// At 12% a year over 12 months, 1200 repays 100 of principal and 12 of interest each
			// month, so 112 recovered is exactly one instalment.
			Store.Product p = store.addProduct("credit", "债权测试 " + store.newId(), new BigDecimal("50000"),
					new BigDecimal("12"), 12);
			p.progress = "repaying";
			Store.Investment inv = new Store.Investment();
			inv.id = store.newId();
			inv.memberId = m.id;
			inv.productId = p.id;
			inv.amount = new BigDecimal("1200");
			inv.state = "recovering";
			inv.recovered = new BigDecimal("112");
			store.investments.add(inv);
			return inv;
		}
	}

	/** The seller's claim on sale at 98%, first on the claims tab's first page. */
	private static Store.Transfer onSale(Store.Member seller) {
		Store.Investment inv = claim(seller);
		synchronized (store) {
			Store.Transfer t = new Store.Transfer();
			t.id = store.newId();
			t.investmentId = inv.id;
			t.discount = new BigDecimal("0.98");
			// Inserted at index 0 so it is on the first page of the claims tab.
			store.transfers.add(0, t);
			return t;
		}
	}

	private static String code(Store.Member m) {
		synchronized (store) {
			return store.codes.get(m.mobile);
		}
	}

	@Test
	public void buysAClaimFromTheClaimsTabWithTheSmsCode() {
		Store.Member seller = newMember("pass123");
		Store.Member buyer = newMember("pass123");
		Store.Transfer t = onSale(seller);
		synchronized (store) {
			buyer.balance = new BigDecimal("5000");
			buyer.bankCard = buyer.esigned = true;
		}
		signIn(buyer);
		// Both Constant values are set before MainActivity opens; with them the investment list
		// must hold the claim transfers.
		Constant.mainTab = 2;
		Constant.zhuan = 3;
		MainActivity main = open(MainActivity.class);
		ListView claims = (ListView) main.findViewById(R.id.investment_listview);
		waitUntil(() -> row(claims, t.id) >= 0);
		claims.performItemClick(null, row(claims, t.id), 0);
		TzlcZQItemActivity detail = next(main, TzlcZQItemActivity.class);
		// Value: the 11 instalments' principal left; price: 98% of it.
		waitUntil(() -> text(detail, R.id.tv_money).equals("1078.0"));
		int[] ids = { R.id.tv_zqjz, R.id.tv_annualrate, R.id.tv_remainingtime, R.id.tv_deadline, R.id.tv_zuidi };
		StringBuilder shown = new StringBuilder();
		for (int id : ids) {
			shown.append(text(detail, id)).append(' ');
		}
		// The detail shows a value of 1100.0, 11 of 12 periods left, the 98% discount, the
		// 12-month term and the seller's username.
		assertEquals("1100.0 11/12 98.00% 12.0 " + seller.username + " ", shown.toString());
		click(detail.findViewById(R.id.radio3));
		ListView plan = (ListView) detail.findViewById(R.id.lv_hkjh);
		// Period 1 was paid in full (112); the last period still has all 112 to come.
		assertEquals("1/12 ￥112.00 ￥0.00", MyInvestmentsTest.row(plan, 0, R.id.tv_hkjh_period, R.id.tv_hkjh_paid,
				R.id.tv_hkjh_surplus));
		assertEquals("12/12 ￥0.00 ￥112.00", MyInvestmentsTest.row(plan, 11, R.id.tv_hkjh_period, R.id.tv_hkjh_paid,
				R.id.tv_hkjh_surplus));
		click(detail.findViewById(R.id.radio5));
		// No sale has been recorded yet, so the empty text shows.
		waitUntil(() -> detail.findViewById(R.id.tv_zrjl_no).getVisibility() == View.VISIBLE);

		click(detail.findViewById(R.id.btn_nowBid));
		ZQYzm yzm = next(detail, ZQYzm.class);
		// The price is 1100 × 0.98 = 1078.00.
		assertEquals("￥1078.00", text(yzm, R.id.tv_suotou));
		click(yzm.findViewById(R.id.but_toubiao));
		// Buying without a code is refused at once.
		assertEquals("请输入验证码", toast());
		click(yzm.findViewById(R.id.get_verification_code_btn));
		waitUntil(() -> "发送成功".equals(toast()));
		type(yzm, R.id.et_code, code(buyer));
		click(yzm.findViewById(R.id.but_toubiao));
		waitUntil(yzm::isFinishing);
		assertEquals("购买成功", toast());
		synchronized (store) {
			assertEquals("transferred", t.state);
			assertEquals(new BigDecimal("1078.00"), seller.balance);
			// The seller is paid the price and the buyer is charged it: 5000 − 1078 = 3922. The
			// bought claim is a new investment at the end of the list, owned by the buyer.
			assertEquals(new BigDecimal("3922.00"), buyer.balance);
			Store.Investment bought = store.investments.get(store.investments.size() - 1);
			assertEquals(buyer.id, bought.memberId);
			assertEquals("recovering", bought.state);
		}

		// Sold: the detail says so and records the sale.
		TzlcZQItemActivity sold = open(TzlcZQItemActivity.class);
		// Opened again without setting Constant.idBiao, the detail must show the same claim, now
		// sold, with its button disabled.
		waitUntil(() -> text(sold, R.id.btn_nowBid).equals("已转让"));
		assertFalse(sold.findViewById(R.id.btn_nowBid).isEnabled());
		click(sold.findViewById(R.id.radio5));
		ListView records = (ListView) sold.findViewById(R.id.lv_zrjl);
		waitUntil(() -> records.getAdapter().getCount() == 1);
		// Both parties are masked: the seller shows ten asterisks and then the mobile's last
		// digit, and the buyer only the first digit.
		assertEquals("**********" + seller.mobile.substring(10) + " ￥1078.00 1**********",
				MyInvestmentsTest.row(records, 0, R.id.name, R.id.money, R.id.type));

		// The buyer's transferred-in claims and the seller's transferred-out ones.
		int[] cols = { R.id.tv_title, R.id.tv_money, R.id.tv_lilv, R.id.tv_benxi, R.id.tv_qishu };
		PersonTouZhi touZhi = open(PersonTouZhi.class);
		ListView in = list(touZhi, R.id.rl_zq_yzr, ZQyzrList.class);
		// The buyer holds 1100 of principal over 11 periods at 12%, and gains 1100 − 1078 = 22.
		assertEquals("剩余期数      11/12 12.00% ￥1100.00 ￥0.00 ￥22.00", MyInvestmentsTest.row(in, 0, cols));
		// The list shows the member that Constant.id names, so switching it shows the seller's
		// side.
		Constant.id = seller.id;
		ListView out = list(touZhi, R.id.rl_zq_yzc, ZQyzcList.class);
		// At transfer the claim was worth 1100 + 11 × 12 = 1232 with interest. The seller had lent
		// 1200 and sold for 1078, a loss of 1078 − 1100 = −22.
		assertEquals("转出时债权总价值       ￥1232.00 ￥1200.00 ￥1078.00 ￥0.00 ￥-22.00",
				MyInvestmentsTest.row(out, 0, cols));
		// The seller has no instalments of the sold claim left to recover.
		assertEquals(0, list(touZhi, R.id.rl_hz_ds, PersonTouZhiDaishouList.class).getAdapter().getCount());
	}

	/** Taps the buy button and returns the prompt's text; confirming it must open the screen. */
	private static String gate(Activity detail, Class<? extends Activity> opens) {
		click(detail.findViewById(R.id.btn_nowBid));
		String prompt = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content))
				.getText().toString();
		click(ShadowDialog.getLatestDialog().findViewById(R.id.but_logindialog_login));
		// getNextStartedActivity consumes the intent, so each gate call sees only its own start.
		assertEquals(opens.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		return prompt;
	}

	@Test
	public void theGatesAndTheServerRefusals() {
		Store.Member seller = newMember("pass123");
		Store.Member buyer = newMember("pass123");
		Store.Transfer t = onSale(seller);
		Constant.idBiao = t.id;
		TzlcZQItemActivity detail = open(TzlcZQItemActivity.class);
		waitUntil(() -> text(detail, R.id.tv_money).equals("1078.0"));
		// The gates are checked in the order login, bank card, e-signature; all three flags are
		// cleared here, and each is set once its gate has been seen.
		Constant.isLogin = Constant.isbdbankCard = Constant.esigned = false;
		assertEquals("是否立即登录!", gate(detail, LoginActivity.class));
		Constant.isLogin = true;
		assertEquals("是否立即绑卡!", gate(detail, PersonYinghangkaNoActivity.class));
		Constant.isbdbankCard = true;
		assertEquals("是否立即电子签章!", gate(detail, PersonSafeCenter.class));
		Constant.esigned = true;
		// With all three met, the tap opens the code screen instead of a prompt.
		click(detail.findViewById(R.id.btn_nowBid));

		// The seller may not buy his own claim; a wrong code is refused.
		Constant.id = seller.id;
		ZQYzm yzm = next(detail, ZQYzm.class);
		click(yzm.findViewById(R.id.get_verification_code_btn));
		// The own-claim check happens when the code is requested, against whichever member
		// Constant.id names at that moment.
		waitUntil(() -> "不能购买自己的债权".equals(toast()));
		Constant.id = buyer.id;
		click(yzm.findViewById(R.id.get_verification_code_btn));
		waitUntil(() -> "发送成功".equals(toast()));
		synchronized (store) {
			// 2000 still covers the 1078 price, so the refusal can only come from the code.
			buyer.balance = new BigDecimal("2000");
		}
		type(yzm, R.id.et_code, "x" + code(buyer));
		click(yzm.findViewById(R.id.but_toubiao));
		waitUntil(() -> "验证码错误".equals(toast()));
		synchronized (store) {
			// A refused purchase leaves the transfer on sale and the buyer's balance untouched.
			assertEquals("transfering", t.state);
			assertEquals(new BigDecimal("2000"), buyer.balance);
		}
	}
}
