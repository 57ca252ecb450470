/*
 * Checks the gesture-lock screens by drawing on the 3×3 lock view and reading its message text and
 * the pattern held by the app's LockPatternUtils. Each test first saves a pattern so it starts
 * from a known state. The guide tests expect that pattern cleared, the launcher test expects it to
 * be asked for, and the change test expects it to unlock before a new one is drawn.
 * Constant.xiugaiss decides whether a correct unlock leads to the main screen or to creating a new
 * pattern.
 */
package com.dalneto.cfjr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dalneto.cfjr.AppTest;
import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.base.FunAplication;
import com.dalneto.cfjr.utils.LockPatternUtils;
import com.dalneto.cfjr.weigth.LockPatternView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class GestureTest extends AppTest {

	/** Draws the pattern with the finger: down on the first cell, through the others, up. */
	static void draw(Activity screen, int... cells) {
		// Cells are numbered 0–8 row by row; cell 5 is column 2, row 1, so it is touched at (2.5w,
		// 1.5h), the centre of that cell.
		LockPatternView view = (LockPatternView) screen.findViewById(R.id.gesturepwd_lockview);
		float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
		// All events share one down time and have event times one millisecond apart, so the view
		// receives them in order.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			float x = (cells[i] % 3 + 0.5f) * w, y = (cells[i] / 3 + 0.5f) * h;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
			// An ACTION_UP at the last point ends the stroke; a one-cell call gives just down then
			// up.
			if (i == cells.length - 1) {
				view.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}

	static String message(Activity screen) {
		return ((TextView) screen.findViewById(R.id.gesturepwd_text)).getText().toString();
	}

	private static LockPatternUtils lock() {
		return FunAplication.getInstance().getLockPatternUtils();
	}

	@Test
	public void guideSetsAConfirmedPatternOfAtLeastFourPoints() {
		// Saving a pattern first lets the test see that starting the guide clears it.
		lock().saveLockPattern(Arrays.asList(8, 7, 6, 3));
		GuideGesturePasswordActivity guide = open(GuideGesturePasswordActivity.class);
		guide.findViewById(R.id.gesturepwd_guide_btn).performClick();
		assertFalse(lock().savedPatternExists());
		CreateGesturePasswordActivity create = next(guide, CreateGesturePasswordActivity.class);

		// Three points are refused; then the first four-point drawing is held and the second,
		// differing in its last cell, is refused as not matching, so nothing is saved.
		draw(create, 0, 1, 2);
		assertEquals("至少连接4个点，请重试", message(create));
		draw(create, 0, 1, 2, 5);
		draw(create, 0, 1, 2, 4);
		assertEquals("与上一次绘制不一致，请重新绘制", message(create));
		assertFalse(lock().savedPatternExists());

		// Two equal drawings in a row save the pattern and lead on to the main screen.
		draw(create, 0, 1, 2, 5);
		draw(create, 0, 1, 2, 5);
		assertTrue(lock().checkPattern(Arrays.asList(0, 1, 2, 5)));
		next(create, MainActivity.class);
	}

	@Test
	public void guideCanBeSkipped() {
		lock().saveLockPattern(Arrays.asList(8, 7, 6, 3));
		GuideGesturePasswordActivity guide = open(GuideGesturePasswordActivity.class);
		guide.findViewById(R.id.gesturepwd_cancle_btn).performClick();
		assertFalse(lock().savedPatternExists());
		next(guide, MainActivity.class);
	}

	@Test
	public void launcherAsksForTheSavedPatternAndRefusesAWrongOne() {
		lock().saveLockPattern(Arrays.asList(0, 3, 6, 7, 8));
		// With login details in the "zidong" preferences and xiugaiss false, the launcher, after
		// its 2100 ms advance, starts the unlock screen.
		RuntimeEnvironment.getApplication().getSharedPreferences("zidong", Context.MODE_PRIVATE).edit()
				.putString("userName", "13800000000").putString("pwd", "abc123").commit();
		Constant.xiugaiss = false;
		LauncherActivity launcher = open(LauncherActivity.class);
		advance(2100);
		waitUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);
		UnlockGesturePasswordActivity unlock = next(launcher, UnlockGesturePasswordActivity.class);

		// Only the first four cells of the saved five are drawn; they are refused and the screen
		// stays open for another try.
		draw(unlock, 0, 3, 6, 7);
		assertEquals("密码错误，请重新绘制", message(unlock));
		assertFalse(unlock.isFinishing());
		draw(unlock, 0, 3, 6, 7, 8);
		next(unlock, MainActivity.class);
	}

	@Test
	public void changingTheGestureUnlocksThenCreatesANewOne() {
		lock().saveLockPattern(Arrays.asList(2, 4, 6, 7));
		Constant.xiugaiss = true;
		UnlockGesturePasswordActivity unlock = open(UnlockGesturePasswordActivity.class);
		draw(unlock, 2, 4, 6, 7);
		// A correct drawing clears xiugaiss and opens the create screen instead of the main one.
		assertFalse(Constant.xiugaiss);
		next(unlock, CreateGesturePasswordActivity.class);
	}
}
