/*
 * Tests the home tab of MainActivity. home opens the main screen on tab 1 and waits until the
 * total deal amount appears; started names the class of the next activity launched from a screen,
 * or null when none. Tests add products to the shared store, reopen home and read the totals, the
 * featured product, the progress ring, the advert banner and where each tile leads. Products added
 * here are set to "lending" at the end, so later tests see the seeded featured product again.
 * Constant.isLogin and Constant.mainTab are global, so the tile tests set them before opening.
 */
package com.dalneto.cfjr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalneto.cfjr.AppTest;
import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.utils.MDataManager;
import com.dalneto.cfjr.weigth.MyAdGallery;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.Locale;

import standin.Store;

public class HomeTabTest extends AppTest {

	/** The main screen on the home tab, once the totals have arrived. */
	static MainActivity home() {
		// mainTab picks the tab the screen opens on; 1 is home.
		Constant.mainTab = 1;
		MainActivity main = open(MainActivity.class);
		// Waiting until tv_zje is filled means every later read sees the loaded totals.
		waitUntil(() -> text(main, R.id.tv_zje).length() > 0);
		return main;
	}


	private static String started(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// getNextStartedActivity consumes the intent, so each call sees only launches made since
		// the one before.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void theTotalsAndTheNewestProductAreShownAndItsButtonOpensItsDetail() {
		MainActivity main = home();
		// Totals are read before the change, so the check holds whatever other tests have already
		// invested.
		BigDecimal deal = new BigDecimal(text(main, R.id.tv_zje));
		BigDecimal earned = new BigDecimal(text(main, R.id.tv_zque));
		Store.Product product;
		Store.Product experience;
		synchronized (store) {
			// Mortgage products are listed on no product tab, so the other tests' lists stay as seeded.
			product = store.addProduct("mortgage", "首页推荐", new BigDecimal("25000"), new BigDecimal("12"), 6);
			Store.Investment investment = new Store.Investment();
			investment.id = store.newId();
			investment.memberId = newMember("pass123").id;
			investment.productId = product.id;
			investment.amount = new BigDecimal("10000");
			store.investments.add(investment);
			product.remainAmount = new BigDecimal("15000");
		}
		main = home();
		assertEquals(deal.add(new BigDecimal("10000")) + " " + earned.add(new BigDecimal("600")),
				text(main, R.id.tv_zje) + " " + text(main, R.id.tv_zque));
		// The 25000 amount is shown as 2.50 in units of ten thousand, with 万元 as the unit.
		assertEquals("12% 6个月 2.50万元 本息保障 立即投资", text(main, R.id.tv_annualrate) + "% "
				+ text(main, R.id.tv_deadline) + text(main, R.id.tv_dd) + " " + text(main, R.id.tv_money)
				+ text(main, R.id.tv_money_xia) + " " + text(main, R.id.tvbenxi) + " " + text(main, R.id.btn_touz));
		assertEquals("400-800-1234", Constant.serviceHotline);
		click(main.findViewById(R.id.btn_touz));
		// The button opens the normal product's detail and leaves its id in Constant.idBiao for
		// that screen.
		assertEquals(TzlcItemActivity.class.getName(), started(main));
		assertEquals(product.id, Constant.idBiao);

		synchronized (store) {
			experience = store.addProduct("mortgage", "体验标", new BigDecimal("8000"), new BigDecimal("8"), 15);
			// As the newest product, the day-based experience product is featured; its amount is
			// shown as 8000.0元, not in ten-thousands, and its button opens the other detail
			// screen.
			experience.experience = true;
			experience.periodUnit = "day";
		}
		main = home();
		assertEquals("15天 8000.0元", text(main, R.id.tv_deadline) + text(main, R.id.tv_dd) + " "
				+ text(main, R.id.tv_money) + text(main, R.id.tv_money_xia));
		click(main.findViewById(R.id.btn_touz));
		assertEquals(TzlcItemNewsActivity.class.getName(), started(main));
		assertEquals(experience.id, Constant.idBiao);
		synchronized (store) {
			// Closed again, so the seed's newest product is featured for the other tests.
			product.progress = "lending";
			experience.progress = "lending";
		}
	}

	@Test
	public void underACommaDecimalLocaleTheRingShowsTheInvestedShare() {
		Store.Product product;
		synchronized (store) {
			product = store.addProduct("mortgage", "首页推荐", new BigDecimal("25000"), new BigDecimal("12"), 6);
			product.remainAmount = new BigDecimal("15000");
		}
		Locale locale = Locale.getDefault();
		// The GERMANY locale formats decimals with a comma; the ring must still draw 40%, the
		// invested share (25000 − 15000) / 25000.
		Locale.setDefault(Locale.GERMANY);
		try {
			MainActivity main = home();
			StringBuilder drawn = new StringBuilder();
			// The canvas subclass captures each drawText call instead of drawing, so drawn holds
			// exactly the text the ring paints.
			main.findViewById(R.id.jinduz).draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
				@Override
				public void drawText(String text, float x, float y, Paint paint) {
					drawn.append(text);
				}
			});
			assertEquals("40%", drawn.toString());
		} finally {
			Locale.setDefault(locale);
			synchronized (store) {
				product.progress = "lending";
			}
		}
	}

	@Test
	public void theBannerShowsTheAdvertsWithADotEachAndMovesOn() {
		MDataManager.getInstance().url.remove("adbeans");
		MainActivity main = home();
		MyAdGallery gallery = (MyAdGallery) main.findViewById(R.id.adgallery);
		waitUntil(() -> gallery.getAdapter() != null);
		// Paths holding /upload are served by the image host; other addresses are kept.
		assertEquals(3, gallery.getAdapter().getCount());
		assertEquals("https://www.app.example/upload/ad/1.png", gallery.getAdapter().getItem(0));
		assertEquals("https://www.app.example/upload/ad/2.png", gallery.getAdapter().getItem(1));
		assertEquals("https://www.lending-service.example/images/ad/3.png", gallery.getAdapter().getItem(2));
		LinearLayout dots = (LinearLayout) main.findViewById(R.id.ovalLayout);
		assertEquals(3, dots.getChildCount());
		// The first dot starts focused; after 3000 ms the gallery moves to item 1 and the focus
		// moves with it.
		assertEquals(R.drawable.dot_focused, dot(dots, 0));
		assertEquals(R.drawable.dot_normal, dot(dots, 1));

		advance(3000);
		assertEquals(1, gallery.getSelectedItemPosition());
		assertEquals(R.drawable.dot_normal, dot(dots, 0));
		assertEquals(R.drawable.dot_focused, dot(dots, 1));
		// Clicking position 1 toasts that index.
		gallery.performItemClick(gallery.getSelectedView(), 1, 1);
		assertEquals("点击的图片下标为:1", toast());
		// Each image is its advert's colour (the image loader hands its replies on after 100 ms).
		waitUntil(() -> {
			advance(100);
			return ((ImageView) gallery.getSelectedView()).getDrawable() instanceof BitmapDrawable;
		});
		// Colours are listed in advert order, so the selected position indexes the one its image
		// must have.
		int[] colours = { 0xffe8433c, 0xff2f80ed, 0xff27ae60 };
		Bitmap image = ((BitmapDrawable) ((ImageView) gallery.getSelectedView()).getDrawable()).getBitmap();
		assertEquals(colours[gallery.getSelectedItemPosition()], image.getPixel(5, 5));
	}

	private static int dot(LinearLayout dots, int i) {
		// getCreatedFromResId gives the drawable resource the dot's image was made from.
		return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void loggedOutTheAccountTilesAskForTheLogin() {
		Constant.isLogin = false;
		MainActivity main = home();
		// Each account tile shows the login prompt; going on closes it and starts the login
		// screen.
		for (int tile : new int[] { R.id.ll_cz, R.id.ll_rzsq, R.id.ll_tx, R.id.ll_wdzh }) {
			click(main.findViewById(tile));
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals("您还没有登录，是否前往登录？",
					((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
			click(dialog.findViewById(R.id.btn_qianwang));
			assertEquals(LoginActivity.class.getName(), started(main));
			assertFalse(dialog.isShowing());
		}
		// Cancelling the prompt starts nothing.
		click(main.findViewById(R.id.ll_cz));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_quxiao));
		assertEquals(null, started(main));

		// The other tiles need no login.
		click(main.findViewById(R.id.ll_zdtb));
		assertEquals(CalculaterActivity.class.getName(), started(main));
		click(main.findViewById(R.id.daohang_more));
		assertEquals(MoreActivity.class.getName(), started(main));
		click(main.findViewById(R.id.ll_tzlc));
		// The investment tile restarts MainActivity on tab 2 and finishes the current one.
		assertEquals(MainActivity.class.getName(), started(main));
		assertEquals(2, Constant.mainTab);
		assertTrue(main.isFinishing());
	}

	@Test
	public void loggedInTheAccountTilesOpenTheirScreens() {
		Constant.isLogin = true;
		MainActivity main = home();
		click(main.findViewById(R.id.ll_cz));
		assertEquals(PersonChongZhiFirst.class.getName(), started(main));
		click(main.findViewById(R.id.ll_tx));
		assertEquals(PersonTiXian.class.getName(), started(main));
		int[] tiles = { R.id.ll_rzsq, R.id.ll_wdzh };
		for (int i = 0; i < tiles.length; i++) {
			// The screen is reopened each time because the tile finishes it; ll_rzsq leads to tab
			// 3 and ll_wdzh to tab 4.
			main = home();
			click(main.findViewById(tiles[i]));
			assertEquals(MainActivity.class.getName(), started(main));
			assertEquals(3 + i, Constant.mainTab);
			assertTrue(main.isFinishing());
		}
	}
}
