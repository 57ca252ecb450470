/*
 * Drives the launcher screen through its delay and checks where it goes. With no saved login it
 * opens MainActivity and fills Constant.area from the store's regions. With a saved login it signs
 * the member in, opens GuideGesturePasswordActivity and sets Constant.isLogin and Constant.id.
 */
package com.dalneto.cfjr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.dalneto.cfjr.AppTest;
import com.dalneto.cfjr.base.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.Store;

public class LaunchTest extends AppTest {

	private static void saveLogin(String user, String pwd) {
		// Writes the preference file and keys that decide, in the two cases below, whether the
		// launch signs in. commit writes synchronously, so the values exist before launch() opens
		// the screen.
		RuntimeEnvironment.getApplication().getSharedPreferences("zidong", Context.MODE_PRIVATE).edit()
				.putString("userName", user).putString("pwd", pwd).commit();
	}

	/** Runs the splash and returns the screen it started. */
	static Intent launch() {
		LauncherActivity launcher = open(LauncherActivity.class);
		// Moves the clock forward so the splash's timed step can run; the started screen may still
		// come later, hence the wait.
		advance(2100);
		waitUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);
		// peekNextStartedActivity only looks, while getNextStartedActivity removes the intent, so
		// a later check will not see it again.
		return shadowOf(launcher).getNextStartedActivity();
	}

	@Test
	public void withoutSavedLoginOpensMainAndLoadsRegions() {
		saveLogin("", "");
		// Emptied first, so the wait below only passes once this launch has reloaded the regions.
		Constant.area.clear();
		Intent next = launch();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		advance(1000);
		waitUntil(() -> Constant.area != null && !Constant.area.isEmpty());
		assertEquals(store.regions.size(), Constant.area.size());
		assertFalse(Constant.area.get(0).getChildren().isEmpty());
	}

	@Test
	public void withSavedLoginSignsInAndOffersTheGestureGuide() {
		Store.Member member = newMember("pass123");
		saveLogin(member.mobile, member.password);
		// Reset so the wait below proves that this launch signed the member in.
		Constant.isLogin = false;
		Intent next = launch();
		assertEquals(GuideGesturePasswordActivity.class.getName(), next.getComponent().getClassName());
		waitUntil(() -> Constant.isLogin);
		assertEquals(member.id, Constant.id);
	}
}
