package com.dalneto.cfjr;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneto.cfjr.ui.LoginActivity;
import com.dalneto.cfjr.ui.ddd;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.Store;

/**
 * Base of the tests that run the app against the stand-in server: starts the server once for the
 * JVM and does the device's part (runs the main looper while a reply is awaited, reads toasts,
 * opens the screen an activity started).
 */
@RunWith(AppRunner.class)
public abstract class AppTest {

	protected static StandInServer server;
	protected static Store store;
	private static int members;
	private static final List<ActivityController<?>> screens = new ArrayList<>();

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start();
		store = server.store;
	}

	/** Runs the main looper until the condition holds; fails after 20 seconds. */
	protected static void waitUntil(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Lets the main looper's delayed work (splash timers, countdowns) run for the given time. */
	protected static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
	}

	/** A new member of the stand-in with a mobile number of its own. */
	protected static synchronized Store.Member newMember(String password) {
		synchronized (store) {
			return store.addMember(String.format("1370000%04d", ++members), password);
		}
	}

	/** The text of the latest toast (ShowToast's own view, or a plain one), or null. */
	protected static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		if (toast.getView() != null) {
			TextView text = firstText(toast.getView());
			return text == null ? null : text.getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	private static TextView firstText(View view) {
		if (view instanceof TextView) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = firstText(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Builds and shows the screen that the activity started last, which must be of that class. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + type.getSimpleName() + " to start, got " + intent);
		}
		return start(type, intent).get();
	}

	/** Signs the member in through the login screen, as a user would. */
	protected static void signIn(Store.Member member) {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.et_login_username, member.mobile);
		type(login, R.id.et_login_pwd, member.password);
		login.findViewById(R.id.btn_login).performClick();
		waitUntil(login::isFinishing);
	}

	/** Clicks the view and lets the main looper run what the click posted. */
	protected static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the screen's TextView (or Button, EditText) with that id. */
	protected static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The text of the TextView with that id inside the view (a row, a dialog's view). */
	protected static String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}

	/** Opens the row's dropdown and picks the item at the position. */
	protected static void pick(View row, int position) {
		click(row);
		ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listView);
		list.performItemClick(null, position, position);
	}

	/** Fetches the page or image from the stand-in, as the device's WebView would. */
	protected static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Types the text into the screen's field. */
	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Builds and shows a screen as Android would. */
	protected static <T extends Activity> T open(Class<T> type) {
		return start(type, null).get();
	}

	/** Builds and shows a screen, closed again when the test ends. */
	protected static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		screens.add(screen);
		return screen;
	}

	/**
	 * Closes the test's dialogs and screens, so that work the app still has running (countdown
	 * threads, late replies) finds their views detached and schedules nothing for the next test.
	 */
	@After
	public void closeScreens() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			dialog.dismiss();
		}
		for (int i = screens.size() - 1; i >= 0; i--) {
			try {
				screens.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				// Already finished or destroyed by the test.
			}
		}
		screens.clear();
	}

	/**
	 * Does the device's part of the web page that ddd loads: fetches it from the stand-in (which
	 * does the page's operation), then hands its body to the screen as the WebView would. Returns
	 * the body.
	 */
	protected static String finishPage(ddd screen) throws Exception {
		WebView web = (WebView) screen.findViewById(R.id.webView);
		String url = shadowOf(web).getLastLoadedUrl();
		String html = fetch(url);
		String body = html.substring(html.indexOf("<body>") + 6, html.lastIndexOf("</body>"));
		// Only what the page makes the screen send is left among the recorded broadcasts.
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(new Gson().toJson(body));
		return body;
	}
}
