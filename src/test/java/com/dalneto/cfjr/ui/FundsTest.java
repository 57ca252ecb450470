/*
 * Exercises the recharge, withdrawal and auto-bid screens against the shared store. member gives
 * each test a signed-in member with a chosen balance; the test then taps through the screens,
 * reads toasts and field texts, and checks the store's balance afterwards. Result pages of class
 * ddd are rendered with finishPage, whose text carries the outcome. sentMyInfo tells whether the
 * first broadcast sent was the "com.my.info" action. The auto-bid tests wait for the loading
 * dialog to close before reading or typing, because the fields fill only after it.
 */
package com.dalneto.cfjr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dalneto.cfjr.AppTest;
import com.dalneto.cfjr.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;

import standin.Store;

public class FundsTest extends AppTest {

	/**
	 * The returned object is the store's record, which the screens' requests change in place, so
	 * tests compare member.balance after the flow instead of reloading it.
	 */
	private static Store.Member member(String balance) {
		Store.Member member = newMember("pass123");
		member.balance = new BigDecimal(balance);
		signIn(member);
		return member;
	}

	/**
	 * Looks only at the first broadcast, so it is true only when "com.my.info" was the earliest
	 * intent sent during the test; an empty list gives false.
	 */
	private static boolean sentMyInfo() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		return !sent.isEmpty() && "com.my.info".equals(sent.get(0).getAction());
	}

	@Test
	public void rechargeShowsTheFeeAndThePageCreditsTheAmountLessTheFee() throws Exception {
		Store.Member member = member("1000");
		PersonChongZhiFirst first = open(PersonChongZhiFirst.class);
		click(first.findViewById(R.id.btn_chongzhiyi));
		ddd account = next(first, ddd.class);
		// The first button opens the account page, whose text reads the store's balance of 1000.
		assertTrue(finishPage(account).contains("可用余额：1000元"));

		click(first.findViewById(R.id.btn_caxunsi));
		PersonChongZhi recharge = next(first, PersonChongZhi.class);
		assertEquals("绑定银行充值至存管账户", text(recharge, R.id.tv_name));
		assertEquals("￥1000.00", text(recharge, R.id.tv_money));
		click(recharge.findViewById(R.id.btn_chongzhi));
		assertEquals("请您输入充值金额", toast());
		// A third decimal is cut off, and the fee and arrival follow the amount left.
		type(recharge, R.id.et_money, "350.758");
		assertEquals("350.75 0.70元 350.05元", text(recharge, R.id.et_money) + " " + text(recharge, R.id.et_available)
				+ " " + text(recharge, R.id.et_avai));
		type(recharge, R.id.et_money, "200");
		assertEquals("0.40元", text(recharge, R.id.et_available));
		assertEquals("199.60元", text(recharge, R.id.et_avai));
		click(recharge.findViewById(R.id.btn_chongzhi));
		assertEquals("请选择充值类型", toast());
		// Submitting needs a recharge type; index 0 is the quick-recharge option, and only after
		// picking it does the submit open the result page.
		pick(recharge.findViewById(R.id.rl_type), 0);
		assertEquals("快捷充值", text(recharge, R.id.tv1_state));
		click(recharge.findViewById(R.id.btn_chongzhi));
		ddd page = next(recharge, ddd.class);
		assertEquals("充值", text(page, R.id.daohang_title));
		assertTrue(finishPage(page).contains("充值申请成功"));
		assertTrue(sentMyInfo());
		// 1000 + 199.60 = 1199.60: the page credits the amount less the 0.40 fee, not the full
		// 200.
		assertEquals(new BigDecimal("1199.60"), member.balance);
	}

	@Test
	public void withdrawalShowsTheFeeAndThePageDebitsTheAmount() throws Exception {
		Store.Member member = member("1000");
		PersonTiXian withdraw = open(PersonTiXian.class);
		// 300 × 0.5% = 1.5, shown without padding, while the arrival 300 − 1.5 is shown as 298.50
		// with two places.
		assertEquals("注：提现手续费=提现金额*0.5%", text(withdraw, R.id.tv_feetishi));
		type(withdraw, R.id.et_money, "300");
		assertEquals("1.5元", text(withdraw, R.id.et_available));
		assertEquals("298.50元", text(withdraw, R.id.et_avai));
		click(withdraw.findViewById(R.id.btn_tixian));
		ddd page = next(withdraw, ddd.class);
		assertTrue(finishPage(page).contains("提现申请成功"));
		assertTrue(sentMyInfo());
		// The balance drops by the full 300, not by the 298.50 that arrives.
		assertEquals(new BigDecimal("700"), member.balance);
	}

	@Test
	public void emptyZeroAndUncoveredAmountsAreRefused() throws Exception {
		Store.Member member = member("100");
		PersonTiXian withdraw = open(PersonTiXian.class);
		click(withdraw.findViewById(R.id.btn_tixian));
		assertEquals("请您输入提现金额", toast());
		// "0" passes the empty check and is refused as not above zero; "." shows an arrival of 0
		// but is refused as no amount at all.
		type(withdraw, R.id.et_money, "0");
		assertEquals("0元", text(withdraw, R.id.et_avai));
		click(withdraw.findViewById(R.id.btn_tixian));
		assertEquals("提现金额必须大于0", toast());
		type(withdraw, R.id.et_money, ".");
		assertEquals("0元", text(withdraw, R.id.et_avai));
		click(withdraw.findViewById(R.id.btn_tixian));
		assertEquals("请您输入提现金额", toast());
		type(withdraw, R.id.et_money, "100.01");
		click(withdraw.findViewById(R.id.btn_tixian));
		// 100.01 exceeds the balance by one cent; the screen still submits, the page itself
		// refuses, and neither a broadcast nor a balance change follows.
		assertTrue(finishPage(next(withdraw, ddd.class)).contains("可用余额不足"));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
		assertEquals(new BigDecimal("100"), member.balance);
	}

	/**
	 * Takes the newest dialog as the screen's loading dialog and polls until it has closed.
	 */
	private static void awaitLoaded() {
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void autoBiddingSettingsAreSavedLoadedIntoThePickersAndEnabledThroughTheSigningPage() throws Exception {
		member("5000");
		PersonAutomaticBid bid = open(PersonAutomaticBid.class);
		awaitLoaded();
		assertEquals("￥5000.00", text(bid, R.id.tv_available_balance));
		type(bid, R.id.et_available_balance, "1000");
		type(bid, R.id.et_reserved_amount, "100");
		// Picker indexes map to shown values: interest 2 and 8 reload as 12% and 18%, period 3 and
		// 7 reload as 6 and 10 months.
		pick(bid.findViewById(R.id.ll_spinnerid_interest), 2);
		pick(bid.findViewById(R.id.ll1_spinnerid_interest), 8);
		pick(bid.findViewById(R.id.ll_spinnerid_period), 3);
		pick(bid.findViewById(R.id.ll1_spinnerid_period), 7);
		click(bid.findViewById(R.id.but_save_update));
		// The state picker is left at closed, so saving only stores the settings and reports auto
		// bidding as closed.
		waitUntil(() -> "自动投标已关闭".equals(toast()));

		bid = open(PersonAutomaticBid.class);
		awaitLoaded();
		int[] ids = { R.id.et_available_balance, R.id.et_reserved_amount, R.id.tv_spinnerid_interest,
				R.id.tv1_spinnerid_interest, R.id.tv_spinnerid_period, R.id.tv1_spinnerid_period, R.id.tv1_state };
		// The amounts come back with two decimals, which shows the reopened screen reads the saved
		// values rather than keeping typed text.
		String[] shown = { "1000.00", "100.00", "12%", "18%", "6个月", "10个月", "关闭" };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], text(bid, ids[i]));
		}
		// Picking state 0, open, makes saving lead to the signing page instead of a toast.
		pick(bid.findViewById(R.id.ll_spinnerid_state), 0);
		click(bid.findViewById(R.id.but_save_update));
		// bid is reassigned later, so the lambda needs this effectively final copy.
		PersonAutomaticBid saved = bid;
		waitUntil(() -> shadowOf(saved).peekNextStartedActivity() != null);
		WebPageActivity sign = next(bid, WebPageActivity.class);
		assertEquals("自动签约", text(sign, R.id.daohang_title));
		// fetch requests the signing page's loaded address; its reply confirms signing, after
		// which the setting reloads as open.
		assertTrue(fetch(shadowOf((WebView) sign.findViewById(R.id.webView)).getLastLoadedUrl()).contains("签约成功"));

		bid = open(PersonAutomaticBid.class);
		awaitLoaded();
		assertEquals("开启", text(bid, R.id.tv1_state));
		// Once signed, saving with the state open toasts directly without another signing page.
		click(bid.findViewById(R.id.but_save_update));
		waitUntil(() -> "自动投标已开启".equals(toast()));
	}

	@Test
	public void autoBiddingRefusesMissingAmountsAnUncoveredAmountAndReversedRanges() {
		member("500");
		PersonAutomaticBid bid = open(PersonAutomaticBid.class);
		awaitLoaded();
		click(bid.findViewById(R.id.but_save_update));
		assertEquals("请输入投标金额", toast());
		type(bid, R.id.et_available_balance, "600");
		click(bid.findViewById(R.id.but_save_update));
		assertEquals("请输入保留金额", toast());
		// A reserved amount of 0 counts as entered, so the next check fires: 600 is more than the
		// 500 balance.
		type(bid, R.id.et_reserved_amount, "0");
		click(bid.findViewById(R.id.but_save_update));
		assertEquals("可用资金不足", toast());
		type(bid, R.id.et_available_balance, ".");
		click(bid.findViewById(R.id.but_save_update));
		assertEquals("请输入投标金额", toast());
		type(bid, R.id.et_available_balance, "500");
		// Lower interest index 1 above upper index 0 trips the interest range check; then the
		// upper is moved to 14 so interest passes and the reversed period range is the one
		// refused.
		pick(bid.findViewById(R.id.ll_spinnerid_interest), 1);
		pick(bid.findViewById(R.id.ll1_spinnerid_interest), 0);
		click(bid.findViewById(R.id.but_save_update));
		assertEquals("利息范围下限不能大于上限  ！", toast());
		pick(bid.findViewById(R.id.ll1_spinnerid_interest), 14);
		pick(bid.findViewById(R.id.ll1_spinnerid_period), 0);
		pick(bid.findViewById(R.id.ll_spinnerid_period), 1);
		click(bid.findViewById(R.id.but_save_update));
		assertEquals("借款期限下限不能大于上限  ！", toast());
	}
}
