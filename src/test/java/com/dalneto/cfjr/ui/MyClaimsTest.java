/*
 * Follows one claim through transfer in the claim lists opened from PersonTouZhi. The claim is
 * listed as transferable, offered at 98% through ZhuangRang, refused a second offer and a cancel
 * by another member, and then cancelled by its owner. Constant.id is switched between members to
 * act as each of them. The second test checks that closed lists ignore their reload broadcasts.
 */
package com.dalneto.cfjr.ui;

import static com.dalneto.cfjr.ui.MyInvestmentsTest.list;
import static com.dalneto.cfjr.ui.MyInvestmentsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dalneto.cfjr.AppTest;
import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import standin.Store;

public class MyClaimsTest extends AppTest {

	/** Clicks the button of the list's first row and lets the main looper run what it started. */
	private static void clickRow(ListView list) {
		click(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_state));
	}

	@Test
	public void putsAClaimOnSaleAndCancelsIt() {
		Store.Member m = newMember("pass123");
		// claim(m) is called twice. inv stays transferable, while the other claim's product is set
		// to lending, which is why the list below has one row.
		Store.Investment inv = BuyClaimTest.claim(m);
		// A claim of a product not yet being repaid cannot be transferred.
		synchronized (store) {
			store.product(BuyClaimTest.claim(m).productId).progress = "lending";
		}
		Constant.id = m.id;
		PersonTouZhi touZhi = open(PersonTouZhi.class);
		ListView transferable = list(touZhi, R.id.rl_zq_kzc, ZQkzcList.class);
		assertEquals(1, transferable.getAdapter().getCount());
		// The next due date is two months after the investment date, with 11 of the 12 periods
		// left.
		Calendar next = Calendar.getInstance();
		next.setTimeInMillis(inv.date);
		next.add(Calendar.MONTH, 2);
		assertEquals("剩余期数      11/12 " + new SimpleDateFormat("yyyy-MM-dd").format(next.getTime())
				+ " 12.00% ￥1232.00 ￥1100.00",
				row(transferable, 0, R.id.tv_title, R.id.tv_money, R.id.tv_lilv, R.id.tv_benxi, R.id.tv_qishu));

		// On sale at 98%: the transferable list reloads without it.
		Activity kzc = (Activity) transferable.getContext();
		clickRow(transferable);
		ZhuangRang offer = next(kzc, ZhuangRang.class);
		// Picks item 4 of the discount spinner, which its label shows as 98%.
		pick(offer.findViewById(R.id.ll_spinnerid_state), 4);
		assertEquals("98%", text(offer, R.id.tv1_state));
		click(offer.findViewById(R.id.but_toubiao));
		waitUntil(offer::isFinishing);
		assertEquals("债权转让申请成功", toast());
		// Once the claim is on sale, the transferable list reloads and shows its empty view.
		waitUntil(() -> kzc.findViewById(R.id.tv_no).getVisibility() == View.VISIBLE);

		ListView selling = list(touZhi, R.id.rl_zq_zrz, ZQzrzList.class);
		// 1100.00 at 98% gives the 1078.00 offer price.
		assertEquals("剩余期数      11/12 12.00% ￥1100.00 ￥1078.00 98.00%",
				row(selling, 0, R.id.tv_title, R.id.tv_money, R.id.tv_lilv, R.id.tv_benxi, R.id.tv_qishu));
		// Offering it again, or cancelling another member's offer, is refused.
		Constant.idZhuanrang = inv.id;
		ZhuangRang again = open(ZhuangRang.class);
		click(again.findViewById(R.id.but_toubiao));
		waitUntil(() -> "该债权不可转让".equals(toast()));
		// A different member now tries to cancel the offer.
		Constant.id = newMember("pass123").id;
		clickRow(selling);
		// but_logindialog_login confirms the cancel dialog.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.but_logindialog_login));
		waitUntil(() -> "该债权不可撤销".equals(toast()));

		// Cancelled: the list of claims on sale reloads empty, and the claim is transferable again.
		Constant.id = m.id;
		clickRow(selling);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.but_logindialog_login));
		waitUntil(() -> "撤销转让成功".equals(toast()));
		Activity zrz = (Activity) selling.getContext();
		waitUntil(() -> zrz.findViewById(R.id.tv_no).getVisibility() == View.VISIBLE);
		// After the cancel, the claim is back in the transferable list.
		assertEquals(1, list(touZhi, R.id.rl_zq_kzc, ZQkzcList.class).getAdapter().getCount());
	}

	@Test
	public void closedClaimListsNoLongerReloadOnTheirBroadcasts() {
		Constant.id = newMember("pass123").id;
		closeThenBroadcast(ZQkzcList.class, Constant.ACTION_NAME_zq_zhuanrang);
		closeThenBroadcast(ZQzrzList.class, Constant.ACTION_NAME_zq_cexiao);
	}

	/** Opens the list, closes it once loaded, then sends the broadcast that reloads it. */
	private static void closeThenBroadcast(Class<? extends Activity> type, String action) {
		// start() returns the controller, so the lifecycle can be driven by hand.
		ActivityController<? extends Activity> screen = start(type, null);
		// Waits until the loading dialog of the first load has closed.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Destroyed, so a reload on the broadcast would come from a screen that is gone.
		screen.pause().stop().destroy();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
		// Delivers the broadcast; a list that still reloaded would show the loading dialog again.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
