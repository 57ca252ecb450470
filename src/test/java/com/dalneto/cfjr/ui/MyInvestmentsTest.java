/*
 * Checks PersonTouZhi's investment and instalment lists against investments added straight into
 * the store. It also supplies helpers that other tests share: invest() adds an investment, list()
 * opens a row's screen and waits for it to load, and row() joins a list row's texts. Expected
 * values are worked from a 12% mortgage product over 3 months.
 */
package com.dalneto.cfjr.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalneto.cfjr.AppTest;
import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.Constant;

import org.junit.Test;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import standin.Store;

public class MyInvestmentsTest extends AppTest {

	/**
	 * Adds the investment under the store lock with a fresh id; its state picks the list that
	 * shows it.
	 */
	static Store.Investment invest(Store.Member m, Store.Product p, String amount, String state) {
		Store.Investment inv = new Store.Investment();
		synchronized (store) {
			inv.id = store.newId();
			inv.memberId = m.id;
			inv.productId = p.id;
			inv.amount = new BigDecimal(amount);
			inv.state = state;
			store.investments.add(inv);
		}
		return inv;
	}

	/** Clicks the row of PersonTouZhi and returns the list of the screen it opened, once shown. */
	static ListView list(PersonTouZhi touZhi, int row, Class<? extends Activity> type) {
		click(touZhi.findViewById(row));
		Activity screen = next(touZhi, type);
		ListView list = (ListView) screen.findViewById(R.id.lv_touzhi);
		View none = screen.findViewById(R.id.tv_no);
		// A load ends either with the empty view shown or with rows present. The assert then
		// checks that exactly one of the list and the empty view is visible.
		waitUntil(() -> none.getVisibility() == View.VISIBLE || list.getAdapter().getCount() > 0);
		assertEquals(none.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE, list.getVisibility());
		return list;
	}

	/** The texts of the row's views, joined by spaces. */
	static String row(ListView list, int position, int... ids) {
		View row = list.getAdapter().getView(position, null, list);
		StringBuilder texts = new StringBuilder();
		for (int id : ids) {
			// Spaces go only between texts, so a single id returns its text alone.
			texts.append(texts.length() == 0 ? "" : " ").append(((TextView) row.findViewById(id)).getText());
		}
		return texts.toString();
	}

	/**
	 * Returns the date plus the given calendar months, as yyyy-MM-dd in the default zone.
	 * Calendar.add clamps the day, so Jan 31 plus one month gives the last day of February.
	 */
	private static String day(long date, int months) {
		Calendar due = Calendar.getInstance();
		due.setTimeInMillis(date);
		due.add(Calendar.MONTH, months);
		return new SimpleDateFormat("yyyy-MM-dd").format(due.getTime());
	}

	@Test
	public void eachRowListsTheInvestmentsOrInstalmentsInItsState() {
		Store.Member member = newMember("pass123");
		Store.Product p;
		// A mortgage product: no product tab of the app lists that type.
		synchronized (store) {
			p = store.addProduct("mortgage", "抵押测试", new BigDecimal("10000"), new BigDecimal("12"), 3);
			// With 7500 of 10000 left, 2500 is raised, which is the 25.00% shown on the investing
			// row.
			p.remainAmount = new BigDecimal("7500");
		}
		// 1000 over 3 months at 12%: 333.33 + 10 interest a month, the last 333.34 + 10.
		Store.Investment recovering = invest(member, p, "1000", "recovering");
		// One instalment of 333.33 + 10 is recovered, so the next due date falls in month 2.
		recovering.recovered = new BigDecimal("343.33");
		invest(member, p, "600", "recovered");
		invest(member, p, "2500", "investing");
		Constant.id = member.id;
		PersonTouZhi touZhi = open(PersonTouZhi.class);
		int[] cols = { R.id.tv_title, R.id.tv_state, R.id.tv_money, R.id.tv_lilv, R.id.tv_benxi, R.id.tv_qishu };

		ListView list = list(touZhi, R.id.rl_zq_hs, PersonTouZhiList.class);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("抵押测试 抵押借款 ￥1000.00 12% ￥10.00 " + day(recovering.date, 2), row(list, 0, cols));
		list = list(touZhi, R.id.rl_zq_yhs, PersonTouZhiList.class);
		assertEquals(1, list.getAdapter().getCount());
		// For the recovered 600, the column shows 18.00, which is 6 a month over 3 months, and
		// there is no due date.
		assertEquals("抵押测试 抵押借款 ￥600.00 12% ￥18.00 -", row(list, 0, cols));
		list = list(touZhi, R.id.rl_zq_tbz, PersonTouZhiTBZList.class);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("抵押测试 抵押借款 ￥2500.00 12% 3个月 25.00%", row(list, 0, cols));

		int[] instalment = { R.id.tv_title, R.id.tv_state, R.id.tv_d, R.id.tv_money, R.id.tv_lilv, R.id.tv_benxi };
		list = list(touZhi, R.id.rl_hz_ds, PersonTouZhiDaishouList.class);
		// The two outstanding instalments of the recovering investment are 343.33 and then the
		// last, 343.34.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("抵押测试 回收中 债权ID " + p.id + " " + day(recovering.date, 2) + " ￥343.33",
				row(list, 0, instalment));
		assertEquals("￥343.34", row(list, 1, R.id.tv_benxi));
		list = list(touZhi, R.id.rl_hz_ys, PersonTouZhiDaishouList.class);
		// Four collected rows: the recovering investment's first instalment, then the three of the
		// recovered 600, each 206.00 (200 + 6).
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("抵押测试 已回收 计划回收日 " + day(recovering.date, 1) + " ￥343.33 ￥333.33",
				row(list, 0, instalment));
		assertEquals("￥206.00 ￥200.00", row(list, 1, R.id.tv_lilv, R.id.tv_benxi));

		// The claim rows open the claim lists.
		int[] claims = { R.id.rl_zq_zrz, R.id.rl_zq_kzc, R.id.rl_zq_yzc, R.id.rl_zq_yzr };
		Class<?>[] screens = { ZQzrzList.class, ZQkzcList.class, ZQyzcList.class, ZQyzrList.class };
		for (int i = 0; i < claims.length; i++) {
			// These rows only start their screens here; MyClaimsTest covers what those screens
			// contain.
			click(touZhi.findViewById(claims[i]));
			assertEquals(screens[i].getName(),
					shadowOf(touZhi).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void everyListShowsItsEmptyState() {
		Constant.id = newMember("pass123").id;
		PersonTouZhi touZhi = open(PersonTouZhi.class);
		int[] rows = { R.id.rl_zq_hs, R.id.rl_zq_yhs, R.id.rl_zq_tbz, R.id.rl_hz_ds, R.id.rl_hz_ys };
		Class<?>[] screens = { PersonTouZhiList.class, PersonTouZhiList.class, PersonTouZhiTBZList.class,
				PersonTouZhiDaishouList.class, PersonTouZhiDaishouList.class };
		for (int i = 0; i < rows.length; i++) {
			// For a member with no investments, every list loads empty.
			assertEquals(0, list(touZhi, rows[i], screens[i].asSubclass(Activity.class)).getAdapter().getCount());
		}
	}
}
