package com.dalneto.cfjr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;

import com.android.volley.CacheDispatcher;
import com.dalneto.cfjr.AppTest;
import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.bean.BorrowingBean;
import com.dalneto.cfjr.bean.TransferBean;
import com.dalneto.cfjr.weigth.ScrollLayout;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import standin.Store;

public class ProductsTest extends AppTest {



	/** The row of the product in the list, or -1. */
	static int row(ListView list, long id) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			Long row = item instanceof BorrowingBean ? ((BorrowingBean) item).getId() : ((TransferBean) item).getId();
			if (row == id) {
				return i;
			}
		}
		return -1;
	}

	/** What the user's scroll to the list's last row tells the list's listener. */
	private static void scrollToEnd(ListView list) {
		AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
		int n = list.getAdapter().getCount();
		listener.onScroll(list, 0, n, n);
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** The titles of the products of the type, or one entry per claim on sale for null. */
	private static List<String> titles(String type) {
		List<String> titles = new ArrayList<>();
		synchronized (store) {
			for (Store.Product p : store.products) {
				if (!p.experience && p.type.equals(type)) {
					titles.add(p.title);
				}
			}
			for (Store.Transfer t : store.transfers) {
				if (type == null && "transfering".equals(t.state)) {
					titles.add(null);
				}
			}
		}
		return titles;
	}

	@Test
	public void eachSubTabListsItsProductsPagesOnScrollAndRefreshes() {
		Store.Member owner = newMember("pass123");
		Store.Transfer claim = null;
		synchronized (store) {
			// More than a page of one type, and a last row to scroll to on every tab; more claims
			// than transfering products, so that no tab's rows can pass for another's.
			for (int i = titles("guarantee").size(); i < 11; i++) {
				store.addProduct("guarantee", "担保贷 " + i, new BigDecimal("50000"), new BigDecimal("12"), 6);
			}
			if (titles("transfering").size() < 2) {
				store.addProduct("transfering", "流转标 B", new BigDecimal("50000"), new BigDecimal("10"), 6);
			}
			do {
				Store.Transfer offer = onSale(owner, "0.995");
				claim = claim == null ? offer : claim;
			} while (titles(null).size() <= titles("transfering").size());
		}
		Constant.mainTab = 2;
		Constant.zhuan = 2;
		MainActivity main = open(MainActivity.class);
		ListView list = (ListView) main.findViewById(R.id.investment_listview);
		List<String> guarantee = titles("guarantee");
		waitUntil(() -> list.getAdapter().getCount() == 10);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals(guarantee.get(0), text(first, R.id.tv_title));
		assertEquals("担", text(first, R.id.tv_grade));
		scrollToEnd(list);
		waitUntil(() -> list.getAdapter().getCount() == Math.min(guarantee.size(), 20));

		// Every other sub-tab asks for its next page too; a short list ends with the tip.
		int[] tabs = { R.id.radio1, R.id.radio4, R.id.radio3 };
		String[] types = { "credit", "transfering", null };
		for (int t = 0; t < tabs.length; t++) {
			click(main.findViewById(tabs[t]));
			int size = titles(types[t]).size();
			waitUntil(() -> list.getAdapter().getCount() == size);
			ShadowToast.reset();
			scrollToEnd(list);
			waitUntil(() -> "已无更多投资项".equals(toast()));
			assertEquals(size, list.getAdapter().getCount());
		}
		int at = row(list, claim.id);
		View offer = list.getAdapter().getView(at, null, list);
		assertEquals("99.50%", text(offer, R.id.tv_deadline));
		assertEquals("1990.0", text(offer, R.id.tv_money));
		assertEquals(owner.username, text(offer, R.id.tv_ren));
		list.performItemClick(null, at, at);
		assertEquals(TzlcZQItemActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Pull to refresh reloads the first page, with a product added meanwhile.
		click(main.findViewById(R.id.radio4));
		waitUntil(() -> list.getAdapter().getCount() == titles("transfering").size());
		synchronized (store) {
			store.addProduct("transfering", "流转标 新", new BigDecimal("8000"), new BigDecimal("9"), 3);
		}
		((HomeTzlcFragment) MainTabsTest.shownTab(main)).onRefresh();
		waitUntil(() -> list.getAdapter().getCount() == titles("transfering").size());
		int last = list.getAdapter().getCount() - 1;
		View row = list.getAdapter().getView(last, null, list);
		assertEquals("8000.0", text(row, R.id.tv_money));
		assertEquals(View.GONE, row.findViewById(R.id.tv_money_xia).getVisibility());
		list.performItemClick(null, last, last);
		TzlcItemActivity detail = next(main, TzlcItemActivity.class);
		waitUntil(() -> text(detail, R.id.tv_titles).equals("流转标 新"));
	}

	/** The owner's claim of 2000 in the first product, put on sale at the discount. */
	private static Store.Transfer onSale(Store.Member owner, String discount) {
		Store.Investment bid = MyInvestmentsTest.invest(owner, store.products.get(0), "2000", "investing");
		synchronized (store) {
			Store.Transfer offer = new Store.Transfer();
			offer.id = store.newId();
			offer.investmentId = bid.id;
			offer.discount = new BigDecimal(discount);
			store.transfers.add(offer);
			return offer;
		}
	}

	/** Waits for the list's first page, scrolls to its end and waits for the second page. */
	private static void nextPage(ListView list, int size) {
		waitUntil(() -> list.getAdapter().getCount() == 10);
		scrollToEnd(list);
		waitUntil(() -> list.getAdapter().getCount() == Math.min(size, 20));
	}

	@Test
	public void aListReloadedAfterItsSecondPageAsksForItAgain() {
		Store.Member owner = newMember("pass123");
		List<Store.Transfer> offers = new ArrayList<>();
		int newbies = 0;
		synchronized (store) {
			// More than a page of claims on sale and of experience products of one type.
			while (titles(null).size() < 11) {
				offers.add(onSale(owner, "0.99"));
			}
			for (int i = 0; i < 11; i++) {
				Store.Product p = store.addProduct("guarantee", "新手标 " + i, new BigDecimal("10000"),
						new BigDecimal("8"), 7);
				p.experience = true;
				// Lent, so that no test's home tab features it.
				p.progress = "lending";
			}
			for (Store.Product p : store.products) {
				newbies += p.experience && "guarantee".equals(p.type) ? 1 : 0;
			}
		}
		// Another sub-tab and back, a pull to refresh and a bought claim each start from page 1.
		Constant.mainTab = 2;
		Constant.zhuan = 3;
		MainActivity main = open(MainActivity.class);
		ListView list = (ListView) main.findViewById(R.id.investment_listview);
		int claims = titles(null).size();
		nextPage(list, claims);
		click(main.findViewById(R.id.radio2));
		click(main.findViewById(R.id.radio3));
		nextPage(list, claims);
		((HomeTzlcFragment) MainTabsTest.shownTab(main)).onRefresh();
		nextPage(list, claims);
		main.sendBroadcast(new Intent(HomeTzlcFragment.MESSAGE_RECEIVED_ACTION));
		nextPage(list, claims);

		HomeTzlcNewsActivity news = open(HomeTzlcNewsActivity.class);
		ListView newbie = (ListView) news.findViewById(R.id.investment_listview);
		int size = newbies;
		nextPage(newbie, size);
		click(news.findViewById(R.id.radio3));
		// The other tab's rows would be added to the first page if they came in after it.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		click(news.findViewById(R.id.radio1));
		nextPage(newbie, size);
		news.onRefresh();
		nextPage(newbie, size);
		synchronized (store) {
			// Off sale again, so that the claims tab of the other tests holds one page.
			for (Store.Transfer offer : offers) {
				offer.state = "cancelled";
			}
		}
	}

	@Test
	public void detailTabsShowTheirParts() {
		Store.Member investor = newMember("pass123");
		Store.Product p;
		synchronized (store) {
			p = store.addProduct("transfering", "流转标 详情", new BigDecimal("30000"), new BigDecimal("12"), 6);
			p.remainAmount = new BigDecimal("29500");
			for (int i = 1; i <= 4; i++) {
				p.materials.add("/upload/material/" + p.id + "-" + i + ".png");
			}
		}
		MyInvestmentsTest.invest(investor, p, "500", "investing");
		// A credit product shows its loan process in place of the repayment plan.
		Constant.idBiao = store.products.get(0).id;
		TzlcItemActivity credit = open(TzlcItemActivity.class);
		waitUntil(() -> text(credit, R.id.tv_grade).equals("信"));
		assertEquals(View.GONE, credit.findViewById(R.id.radio3).getVisibility());
		click(credit.findViewById(R.id.radio5));
		waitUntil(() -> text(credit, R.id.tv_spr).equals("审批人: 风*"));
		assertEquals("发起人: *人", text(credit, R.id.tv_fqr));

		Constant.idBiao = p.id;
		TzlcItemActivity detail = open(TzlcItemActivity.class);
		waitUntil(() -> text(detail, R.id.tv_titles).equals("流转标 详情"));
		assertEquals("￥29500.00", text(detail, R.id.tv_ketou));
		assertEquals("转", text(detail, R.id.tv_grade));
		assertTrue(text(detail, R.id.tv_miaoshu).startsWith("项目情况\n" + p.description));

		click(detail.findViewById(R.id.radio3));
		ListView plan = (ListView) detail.findViewById(R.id.lv_hkjh);
		assertEquals(6, plan.getAdapter().getCount());
		View instalment = plan.getAdapter().getView(5, null, plan);
		assertEquals("6/6", text(instalment, R.id.tv_hkjh_period));
		assertEquals("￥5176.45", text(instalment, R.id.tv_hkjh_surplus));

		click(detail.findViewById(R.id.radio2));
		ListView records = (ListView) detail.findViewById(R.id.lv_toubit);
		waitUntil(() -> records.getAdapter().getCount() == 1);
		View record = records.getAdapter().getView(0, null, records);
		assertEquals("**********" + investor.mobile.substring(10), text(record, R.id.name));
		assertEquals("￥500", text(record, R.id.money));

		click(detail.findViewById(R.id.radio1));
		ScrollLayout pages = (ScrollLayout) detail.findViewById(R.id.scr);
		assertEquals(2, pages.getChildCount());
		((GridView) pages.getChildAt(0)).performItemClick(null, 2, 2);
		Rl_details_diji_image viewer = next(detail, Rl_details_diji_image.class);
		Gallery gallery = (Gallery) viewer.findViewById(R.id.gallery);
		assertEquals(2, gallery.getSelectedItemPosition());
		// Its images go through the app's one request queue.
		long queues = queues();
		gallery.getAdapter().getView(1, null, gallery);
		assertEquals(queues, queues());
	}

	private static long queues() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof CacheDispatcher).count();
	}

	/** Waits until the screen's progress label reads the text and its animation posts nothing more. */
	static void animationEnds(Activity screen, String label) {
		waitUntil(() -> text(screen, R.id.tv_jindu).equals(label));
		// While it runs, the animation's thread posts a step every 20 ms.
		waitUntil(() -> {
			LockSupport.parkNanos(100000000L);
			return shadowOf(Looper.getMainLooper()).isIdle();
		});
	}

	@Test
	@Config(qualifiers = "ldpi")
	public void aFullyInvestedProductsBarEndsOnASmallScreen() {
		Store.Product p;
		synchronized (store) {
			// An experience product of no type, which no product tab lists.
			p = store.addProduct(null, "已投满", new BigDecimal("20000"), new BigDecimal("12"), 6);
			p.experience = true;
			p.remainAmount = BigDecimal.ZERO;
		}
		Constant.idBiao = p.id;
		TzlcItemActivity detail = open(TzlcItemActivity.class);
		animationEnds(detail, "100.0%");
		assertEquals(0, detail.findViewById(R.id.riv_zz).getLayoutParams().height);
		TzlcItemNewsActivity news = open(TzlcItemNewsActivity.class);
		animationEnds(news, "100.0%");
		assertEquals("担", text(news, R.id.tv_grade));
	}

	@Test
	public void aResumedDetailRedrawsItsProgressAndDescription() {
		Store.Product p;
		synchronized (store) {
			p = store.addProduct("mortgage", "抵押贷 进度", new BigDecimal("10000"), new BigDecimal("9"), 6);
			p.progress = "lending";
			p.remainAmount = new BigDecimal("6000");
			p.description = "";
			p.purpose = "资金周转";
		}
		Constant.idBiao = p.id;
		ActivityController<TzlcItemActivity> controller = start(TzlcItemActivity.class, null);
		TzlcItemActivity detail = controller.get();
		View bar = detail.findViewById(R.id.riv_zz);
		// The bar is 100 px high and masks what is not yet invested.
		animationEnds(detail, "40.0%");
		assertEquals(59, bar.getLayoutParams().height);
		synchronized (store) {
			p.remainAmount = new BigDecimal("4000");
		}
		controller.pause().resume();
		animationEnds(detail, "60.0%");
		assertEquals(39, bar.getLayoutParams().height);
		assertEquals("借款用途\n资金周转\n\n", text(detail, R.id.tv_miaoshu));
	}
}
