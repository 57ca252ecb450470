/*
 * Checks the account tab of MainActivity. It shows the signed-in member's balance and mobile,
 * reloads them when the com.my.info broadcast is sent, and each account row starts its own screen.
 */
package com.dalneto.cfjr.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalneto.cfjr.AppTest;
import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.Constant;

import org.junit.Test;

import java.math.BigDecimal;

import standin.Store;

public class AccountTabTest extends AppTest {


	@Test
	public void showsTheFiguresRefreshesOnMyInfoAndOpensTheAccountScreens() {
		Store.Member member = newMember("pass123");
		member.balance = new BigDecimal("1234.5");
		signIn(member);
		Constant.mainTab = 1;
		MainActivity main = open(MainActivity.class);
		click(main.findViewById(R.id.main_tab_more));
		// The stored balance of 1234.5 must appear padded to 1234.50.
		waitUntil(() -> text(main, R.id.tv_remainBanacle).equals("1234.50"));
		assertEquals(member.mobile, text(main, R.id.tv_username));

		synchronized (store) {
			member.balance = new BigDecimal("99");
			member.income = new BigDecimal("7.125");
		}
		// The broadcast alone must trigger the reload; the income of 7.125 then shows as 7.13,
		// rounded half up.
		main.sendBroadcast(new Intent("com.my.info"));
		waitUntil(() -> text(main, R.id.tv_remainBanacle).equals("99.00"));
		assertEquals("7.13", text(main, R.id.tv_ljsy));

		int[] rows = { R.id.tv_tzgl, R.id.tv_jkgl, R.id.tv_jyjl, R.id.tv_yhq, R.id.tv_tjgl, R.id.tv_zdtb,
				R.id.tv_cz, R.id.tv_tx, R.id.tv_yhk, R.id.tv_aqzx, R.id.daohang_more };
		Class<?>[] screens = { PersonTouZhi.class, PersonJieKuan.class, PersonTransacationActivity.class,
				PersonCoupons.class, PersonTuiJian.class, PersonAutomaticBid.class, PersonChongZhiFirst.class,
				PersonTiXian.class, PersonYinghangkaNoActivity.class, PersonSafeCenter.class, MoreActivity.class };
		// rows and screens are parallel arrays, and each click must start the screen at the same
		// index. getNextStartedActivity consumes the intent, so each check sees only its own
		// click.
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
