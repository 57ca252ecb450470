package com.dalneto.cfjr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalneto.cfjr.ui.LauncherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start example (README): does the device's part. Starts the stand-in server, lets Android
 * (Robolectric) create FunAplication and LauncherActivity from the manifest, runs the splash with
 * its auto-login and region list against the stand-in, opens the screen it leads to and prints
 * what that screen shows. Run with: mvn -B -q test -Dtest=StartApp
 */
public class StartApp extends AppTest {

	@Test
	public void start() {
		LauncherActivity launcher = open(LauncherActivity.class);
		advance(3100);
		waitUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
		advance(1000);
		System.out.println("== " + screen.getClass().getSimpleName() + " ==");
		print(screen.getWindow().getDecorView());
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
