/*
 * Checks MainActivity's bottom tabs: the fragment each tab shows, how the loan and account tabs
 * redirect to login or to identity verification while keeping the tab that was chosen, and the
 * double back press that exits. Constant.mainTab is a shared static, so it is reset to the home
 * tab before each test.
 */
package com.dalneto.cfjr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalneto.cfjr.AppTest;
import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.Constant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainTabsTest extends AppTest {

	@Before
	public void firstTab() {
		Constant.mainTab = 1;
	}

	static Object shownTab(MainActivity main) {
		// The fragment now in the content container, whichever tab put it there.
		return main.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
	}

	/** The checked state of the four tabs, e.g. "1000" for the home tab alone. */
	private static String checkedTabs(MainActivity main) {
		// The ids run home, invest, loan and account, and each adds 1 if it is checked, else 0.
		String s = "";
		for (int id : new int[] { R.id.main_tab_weixin, R.id.main_tab_address, R.id.main_tab_find_friend,
				R.id.main_tab_more }) {
			s += ((RadioButton) main.findViewById(id)).isChecked() ? "1" : "0";
		}
		return s;
	}

	@Test
	public void loggedOutTheLoanAndAccountTabsAskForTheLogin() {
		Constant.isLogin = false;
		MainActivity main = open(MainActivity.class);
		assertTrue(shownTab(main) instanceof HomeTfzcFragment);
		click(main.findViewById(R.id.main_tab_address));
		assertTrue(shownTab(main) instanceof HomeTzlcFragment);

		// When logged out, the account tab starts LoginActivity and the invest tab stays checked.
		click(main.findViewById(R.id.main_tab_more));
		next(main, LoginActivity.class);
		assertTrue(((RadioButton) main.findViewById(R.id.main_tab_address)).isChecked());
		click(main.findViewById(R.id.main_tab_find_friend));
		// The loan tab also starts LoginActivity when logged out.
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theLoanTabAsksAnUnverifiedMemberToVerifyHisIdentity() {
		signIn(newMember("pass123"));
		MainActivity main = open(MainActivity.class);
		click(main.findViewById(R.id.main_tab_find_friend));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您的身份未验证，是否立即验证？",
				((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
		// btn_qianwang confirms the dialog and opens the safe center.
		dialog.findViewById(R.id.btn_qianwang).performClick();
		next(main, PersonSafeCenter.class);
		// The home tab stays chosen and shown.
		assertEquals("1000", checkedTabs(main));
		assertEquals(1, Constant.mainTab);
		assertTrue(shownTab(main) instanceof HomeTfzcFragment);

		// Once the member is identified, the same click shows the loan form and moves the check
		// mark to the loan tab.
		Constant.isIdentif = true;
		click(main.findViewById(R.id.main_tab_find_friend));
		assertEquals(HomeRzsqFragment.class, shownTab(main).getClass());
		assertEquals("0010", checkedTabs(main));
	}

	@Test
	public void afterLoggingOutOnTheAccountTabTheLoanTabAsksForTheLoginOverTheHomeTab() {
		signIn(newMember("pass123"));
		MainActivity main = open(MainActivity.class);
		click(main.findViewById(R.id.main_tab_more));
		assertTrue(shownTab(main) instanceof HomeWdzhFragment);
		// Logging out through MoreActivity's button changes the state that the open MainActivity
		// sees at its next tab click.
		click(open(MoreActivity.class).findViewById(R.id.btn_cancelltion));

		// The home tab ends up chosen, not the account tab that was checked before.
		click(main.findViewById(R.id.main_tab_find_friend));
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1000", checkedTabs(main));
		assertTrue(shownTab(main) instanceof HomeTfzcFragment);
	}

	@Test
	public void backTwiceLeaves() {
		MainActivity main = open(MainActivity.class);
		// The first back press only warns with a toast; the second one finishes the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		assertEquals("再按一次退出程序", toast());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}
}
