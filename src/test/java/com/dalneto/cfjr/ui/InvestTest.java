/*
 * Runs the investment flow from product lists and detail screens to the confirmation screen Yzm,
 * checking what the screens show and what the shared store holds afterwards. product adds a 12%,
 * 6-month product of a given type and amount with a unique title. bid types an amount and taps the
 * bid button, telling a prompt dialog, a toast and the pay-password dialog apart by comparing the
 * newest dialog with the one shown before the tap; confirm accepts a prompt and names the screen
 * it launched. Detail screens held by an ActivityController are paused and resumed to make them
 * reload the product. The gate flags in Constant are global and set by each test as it needs them.
 */
package com.dalneto.cfjr.ui;

import static com.dalneto.cfjr.ui.ProductsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalneto.cfjr.AppTest;
import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.BorrowingBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import standin.Store;

public class InvestTest extends AppTest {

	private static Store.Product product(String type, String money) {
		synchronized (store) {
			// The title carries a new id, so waiting on the title matches only this product.
			return store.addProduct(type, type + " 测试 " + store.newId(), new BigDecimal(money),
					new BigDecimal("12"), 6);
		}
	}

	/**
	 * Taps the bid button and returns the prompt's text, the toast when no dialog opened, or null
	 * for the pay password dialog.
	 */
	private static String bid(Activity detail, String amount) {
		Dialog before = ShadowDialog.getLatestDialog();
		((TextView) detail.findViewById(R.id.et_nuber)).setText(amount);
		click(detail.findViewById(R.id.btn_nowBid));
		Dialog prompt = ShadowDialog.getLatestDialog();
		// The same dialog as before means none opened, so the toast holds the message; a new
		// dialog without tv_content is the pay-password dialog and gives null.
		TextView content = prompt == before ? null : (TextView) prompt.findViewById(R.id.tv_content);
		return prompt == before ? toast() : content == null ? null : content.getText().toString();
	}

	/** Confirms the prompt and returns the screen it opened. */
	private static String confirm(Activity from) {
		click(ShadowDialog.getLatestDialog().findViewById(R.id.but_logindialog_login));
		// Expects the confirm to have started an activity; reading the intent consumes it.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void investsWithACouponAndTheSmsCodeOnce() throws Exception {
		Store.Member m = newMember("pass123");
		Store.Product p = product("credit", "20000");
		Store.Coupon coupon = new Store.Coupon();
		synchronized (store) {
			m.balance = new BigDecimal("10000");
			// Bank card and e-signature are set, so risk assessment is the only gate left for this
			// member.
			m.bankCard = m.esigned = true;
			coupon.id = store.newId();
			coupon.memberId = m.id;
			coupon.name = "50元代金券";
			coupon.type = "deductible";
			coupon.amount = new BigDecimal("50");
			coupon.minimumAmount = new BigDecimal("500");
			store.coupons.add(coupon);
		}
		signIn(m);
		Constant.mainTab = 2;
		Constant.zhuan = 1;
		MainActivity main = open(MainActivity.class);
		// The account tab, once opened, refreshes the risk assessment while another tab is shown.
		click(main.findViewById(R.id.main_tab_more));
		// Leaving the products tab and coming back must not double the list's update.
		click(main.findViewById(R.id.main_tab_weixin));
		click(main.findViewById(R.id.main_tab_address));
		ListView list = (ListView) main.findViewById(R.id.investment_listview);
		// row gives the product's list position, negative while it is absent.
		waitUntil(() -> row(list, p.id) >= 0);
		int at = row(list, p.id);
		list.performItemClick(null, at, at);
		// Starting from the captured intent gives a controller, so the detail can be paused and
		// resumed later.
		ActivityController<TzlcItemActivity> controller = start(TzlcItemActivity.class, shadowOf(main).getNextStartedActivity());
		TzlcItemActivity detail = controller.get();
		waitUntil(() -> text(detail, R.id.tv_titles).equals(p.title));
		assertEquals("是否立即进行风险测评!", bid(detail, "1000"));
		assertEquals(WebPageActivity.class.getName(), confirm(detail));
		// Loading the assessment page's path, then pausing and resuming the detail, lets it pick
		// up the assessment before the next bid.
		fetch(WebPageActivity.path);
		controller.pause().resume();
		waitUntil(() -> Constant.isRiskAssessment);
		click(detail.findViewById(R.id.btn_nowBid));
		Yzm yzm = next(detail, Yzm.class);
		// The 1000 typed before the prompt is still the amount carried to Yzm.
		assertEquals("￥1000", text(yzm, R.id.tv_suotou));

		// Waits until the coupon picker is marked selected before picking from it.
		waitUntil(() -> yzm.findViewById(R.id.ll_spinnerid_state).isSelected());
		pick(yzm.findViewById(R.id.ll_spinnerid_state), 1);
		// Option 1 is the 50 coupon: 1000 − 50 = 950 to pay; option 0 uses none and pays 1000.
		assertEquals("￥950", text(yzm, R.id.tv_zhifu));
		pick(yzm.findViewById(R.id.ll_spinnerid_state), 0);
		assertEquals("不使用代金券 ￥1000", text(yzm, R.id.tv1_state) + " " + text(yzm, R.id.tv_zhifu));
		pick(yzm.findViewById(R.id.ll_spinnerid_state), 1);

		click(yzm.findViewById(R.id.tv_xiye));
		ddd agreement = next(yzm, ddd.class);
		// The agreement page's address carries the product id.
		assertEquals("https://www.lending-app.example/app/invest/agreement?id=" + p.id,
				shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl());

		click(yzm.findViewById(R.id.get_verification_code_btn));
		waitUntil(() -> "发送成功".equals(toast()));
		String code;
		synchronized (store) {
			// The sent code is read from the store's codes map under the member's mobile.
			code = store.codes.get(m.mobile);
		}
		type(yzm, R.id.capt, code);
		click(yzm.findViewById(R.id.but_toubiao));
		waitUntil(yzm::isFinishing);
		assertEquals("投资成功", toast());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "com.my.info".equals(i.getAction())));
		synchronized (store) {
			// 20000 − 1000 = 19000 remain; the balance falls 10000 − 950 = 9050, so the coupon's
			// 50 is not charged.
			assertEquals(new BigDecimal("19000"), p.remainAmount);
			assertEquals(new BigDecimal("9050"), m.balance);
			assertTrue(coupon.used);
			Store.Investment last = store.investments.get(store.investments.size() - 1);
			assertEquals(p.id, last.productId);
			assertEquals(coupon.id, (long) last.couponId);
		}
		// The list's bean shows the new remainder without the list being reloaded.
		assertEquals(new BigDecimal("19000"), ((BorrowingBean) list.getAdapter().getItem(at)).getRemainAmount());
		controller.pause().resume();
		waitUntil(() -> text(detail, R.id.tv_ketou).equals("￥19000.00"));
	}

	@Test
	public void theGatesAndTheAmountRules() {
		Store.Product p = product("guarantee", "30000");
		synchronized (store) {
			p.multiple = 50;
		}
		Constant.idBiao = p.id;
		ActivityController<TzlcItemActivity> controller = start(TzlcItemActivity.class, null);
		TzlcItemActivity detail = controller.get();
		waitUntil(() -> text(detail, R.id.tv_titles).equals(p.title));
		// All four gates start off and are switched on one by one, so the prompts come in order:
		// login, bank card, risk assessment, e-signature.
		Constant.isLogin = Constant.isbdbankCard = Constant.isRiskAssessment = Constant.esigned = false;
		assertEquals("是否立即登录!", bid(detail, "100"));
		assertEquals(LoginActivity.class.getName(), confirm(detail));
		Constant.isLogin = true;
		assertEquals("是否立即绑卡!", bid(detail, "100"));
		assertEquals(PersonYinghangkaNoActivity.class.getName(), confirm(detail));
		Constant.isbdbankCard = true;
		assertEquals("是否立即进行风险测评!", bid(detail, "100"));
		assertEquals(WebPageActivity.class.getName(), confirm(detail));
		// Opening the assessment from the detail leaves 12 in Constant.escrow.
		assertEquals(12, Constant.escrow);
		Constant.isRiskAssessment = true;
		assertEquals("是否立即电子签章!", bid(detail, "100"));
		assertEquals(PersonSafeCenter.class.getName(), confirm(detail));
		Constant.esigned = true;

		assertEquals("请输入金额", bid(detail, ""));
		assertEquals("请输入金额", bid(detail, "."));
		// With a minimum of 100 and a multiple of 50, 120 is refused as not 100 plus a whole
		// number of 50s, while 150 passes and is handed on in Constant.jinge.
		assertEquals("投资金额必须大于等于最低投资,最低投资为100", bid(detail, "50"));
		assertEquals("您的投资金额大于了剩余可投,剩余可投为30000", bid(detail, "30050"));
		assertEquals("100元起投，加价幅度必须为50的整数倍", bid(detail, "120"));
		bid(detail, "150");
		next(detail, Yzm.class);
		assertEquals("150", Constant.jinge);
		synchronized (store) {
			// With 80 left, below the minimum, only a bid of exactly the rest is allowed.
			p.remainAmount = new BigDecimal("80");
		}
		controller.pause().resume();
		waitUntil(() -> text(detail, R.id.tv_ketou).equals("￥80.00"));
		assertEquals("投资金额必须为80", bid(detail, "100"));
	}

	@Test
	public void theServerRefusesAWrongCode() {
		Store.Member m = newMember("pass123");
		Store.Product p = product("guarantee", "30000");
		signIn(m);
		Constant.idBiao = p.id;
		Constant.jinge = "500";
		Yzm yzm = open(Yzm.class);
		// Waits until the coupons have loaded, none for this member.
		waitUntil(() -> text(yzm, R.id.tv1_state).equals("无可使用的代金券"));
		click(yzm.findViewById(R.id.but_toubiao));
		assertEquals("请输入验证码", toast());
		click(yzm.findViewById(R.id.get_verification_code_btn));
		waitUntil(() -> "发送成功".equals(toast()));
		String code;
		synchronized (store) {
			code = store.codes.get(m.mobile);
			// The balance is set while holding the code, so only the wrong code can cause the
			// refusal.
			m.balance = new BigDecimal("500");
		}
		// The prefixed character makes the code wrong; the product and balance stay unchanged.
		type(yzm, R.id.capt, "x" + code);
		click(yzm.findViewById(R.id.but_toubiao));
		waitUntil(() -> "验证码错误".equals(toast()));
		synchronized (store) {
			assertEquals(new BigDecimal("30000"), p.remainAmount);
			assertEquals(new BigDecimal("500"), m.balance);
		}
	}

	@Test
	public void investsExperienceMoneyWithThePayPassword() {
		Store.Member m = newMember("pass123");
		Store.Product p = null;
		synchronized (store) {
			m.payPassword = "pay123";
			m.experience = new BigDecimal("3000");
			// Takes the first experience product in store order.
			for (Store.Product each : store.products) {
				p = p == null && each.experience ? each : p;
			}
		}
		Store.Product product = p;
		BigDecimal remain = p.remainAmount;
		// Logged out, the first bid asks for login; the member then signs in and reaches the
		// product again through the list.
		Constant.isLogin = false;
		Constant.idBiao = p.id;
		TzlcItemNewsActivity featured = open(TzlcItemNewsActivity.class);
		waitUntil(() -> text(featured, R.id.tv_titles).equals(product.title));
		assertEquals("是否立即登录!", bid(featured, "100"));
		assertEquals(LoginActivity.class.getName(), confirm(featured));
		signIn(m);

		click(featured.findViewById(R.id.btn_more));
		HomeTzlcNewsActivity news = next(featured, HomeTzlcNewsActivity.class);
		click(news.findViewById(R.id.radio3));
		ListView list = (ListView) news.findViewById(R.id.investment_listview);
		waitUntil(() -> row(list, product.id) >= 0);
		int at = row(list, product.id);
		list.performItemClick(null, at, at);
		TzlcItemNewsActivity item = next(news, TzlcItemNewsActivity.class);
		waitUntil(() -> text(item, R.id.tv_titles).equals(product.title));
		assertEquals("请输入金额", bid(item, ""));
		assertEquals("请输入金额", bid(item, "."));
		assertEquals("投资金额必须大于等于最低投资,最低投资为100", bid(item, "50"));
		// A valid 1000 opens the pay-password dialog, so bid returns null.
		assertNull(bid(item, "1000"));
		Dialog password = ShadowDialog.getLatestDialog();
		click(password.findViewById(R.id.tj));
		// An empty password is refused locally before any request.
		assertEquals("请输入您的交易密码", toast());
		type(password, "wrong");
		waitUntil(() -> "交易密码错误".equals(toast()));

		bid(item, "1000");
		type(ShadowDialog.getLatestDialog(), "pay123");
		waitUntil(() -> "投标成功".equals(toast()));
		BigDecimal left = remain.subtract(new BigDecimal("1000"));
		// The remainder is shown with two decimals.
		assertEquals("￥" + left.setScale(2), text(item, R.id.tv_ketou));
		synchronized (store) {
			assertEquals(left, product.remainAmount);
			// 3000 − 1000 = 2000: an experience bid is paid from experience money, not the
			// balance.
			assertEquals(new BigDecimal("2000"), m.experience);
		}
		assertEquals(left, ((BorrowingBean) list.getAdapter().getItem(at)).getRemainAmount());
	}

	@Test
	public void aBidOfTheRestFillsAnExperienceProduct() {
		Store.Member m = newMember("pass123");
		Store.Product p = product("credit", "1000");
		synchronized (store) {
			m.payPassword = "pay123";
			m.experience = new BigDecimal("3000");
			p.experience = true;
		}
		signIn(m);
		Constant.idBiao = p.id;
		TzlcItemNewsActivity item = open(TzlcItemNewsActivity.class);
		waitUntil(() -> text(item, R.id.tv_titles).equals(p.title));
		bid(item, "600");
		type(ShadowDialog.getLatestDialog(), "pay123");
		waitUntil(() -> "投标成功".equals(toast()));
		// 600 of 1000 fills 60.0%, leaving 400; 500 is refused, and 400 fills the product to
		// 100.0%, after which the field reads full and the button is disabled.
		ProductsTest.animationEnds(item, "60.0%");
		assertEquals("您的投资金额大于了剩余可投,剩余可投为400", bid(item, "500"));
		bid(item, "400");
		type(ShadowDialog.getLatestDialog(), "pay123");
		waitUntil(() -> "投标成功".equals(toast()));
		ProductsTest.animationEnds(item, "100.0%");
		assertEquals("项目已投满", text(item, R.id.et_nuber));
		assertFalse(item.findViewById(R.id.btn_nowBid).isEnabled());
	}

	@Test
	public void withoutItsDetailAProductTakesNoBidAndShowsNoImages() {
		Constant.isLogin = Constant.isbdbankCard = Constant.isRiskAssessment = Constant.esigned = true;
		synchronized (store) {
			// A new id belongs to no product, so the screen finds nothing.
			Constant.idBiao = store.newId();
		}
		TzlcItemActivity detail = open(TzlcItemActivity.class);
		waitUntil(() -> "项目不存在".equals(toast()));
		assertEquals("没有数据", bid(detail, "100"));
		// Clears the toasts so the next one read comes from the image tab.
		ShadowToast.reset();
		click(detail.findViewById(R.id.radio1));
		assertEquals("没有数据", toast());
		// No images are added for a missing product.
		assertEquals(0, ((ViewGroup) detail.findViewById(R.id.scr)).getChildCount());
		TzlcItemNewsActivity news = open(TzlcItemNewsActivity.class);
		waitUntil(() -> "项目不存在".equals(toast()));
		assertEquals("没有数据", bid(news, "100"));
	}

	/** Types the pay password into the dialog and confirms it. */
	private static void type(Dialog password, String text) {
		((TextView) password.findViewById(R.id.et_nuber)).setText(text);
		// The pay-password dialog reuses the et_nuber id for its field, and tj submits it.
		click(password.findViewById(R.id.tj));
	}
}
