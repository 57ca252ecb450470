/*
 * Drives the login screen and its forgotten-password dialog through the app, then checks the toast
 * shown, the session fields of Constant, the saved preferences and the member kept in store. Each
 * test first makes a member with a known password using newMember. It fills fields and presses
 * buttons with logIn, askCode and submit. Where the outcome only arrives after a reply, it waits
 * with waitUntil before asserting.
 */
package com.dalneto.cfjr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.EditText;

import com.dalneto.cfjr.AppTest;
import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.Store;

public class SignInTest extends AppTest {

	/**
	 * Empty strings are typed as given, which is how the empty-field checks are reached.
	 */
	private static void logIn(LoginActivity login, String user, String pwd) {
		type(login, R.id.et_login_username, user);
		type(login, R.id.et_login_pwd, pwd);
		click(login.findViewById(R.id.btn_login));
	}

	@Test
	public void logsInLogsOutAndLogsInAgain() {
		Store.Member member = newMember("pass123");
		// Cleared so that this first login is judged by the activity finishing. The login after
		// logout is not preceded by this reset, and it expects MainActivity to open next.
		Constant.openMainAfterLogin = false;
		LoginActivity login = open(LoginActivity.class);
		logIn(login, member.mobile, "pass123");
		// The activity finishes only once a successful reply has been handled, so every check
		// below runs after the session is set.
		waitUntil(login::isFinishing);
		assertEquals("登录成功", toast());
		assertTrue(Constant.isLogin);
		assertEquals(member.id, Constant.id);
		assertEquals(member.mobile, Constant.mobile);
		// These preferences hold the credentials for the next start; logging out must remove the
		// stored userName.
		SharedPreferences saved = login.getSharedPreferences("zidong", Context.MODE_PRIVATE);
		assertEquals(member.mobile, saved.getString("userName", null));
		assertEquals("pass123", saved.getString("pwd", null));
		// No message recorded by Robolectric's log may contain the plain password.
		assertTrue(ShadowLog.getLogs().stream().noneMatch(item -> item.msg.contains("pass123")));

		MoreActivity more = open(MoreActivity.class);
		Button out = (Button) more.findViewById(R.id.btn_cancelltion);
		// The button is checked by its label, which means "log out", before it is pressed.
		assertEquals("退出登录", out.getText().toString());
		click(out);
		assertFalse(Constant.isLogin);
		assertNull(saved.getString("userName", null));
		// Logging out is expected to lead from the MoreActivity screen to a new LoginActivity.
		LoginActivity again = next(more, LoginActivity.class);
		logIn(again, member.mobile, "pass123");
		waitUntil(again::isFinishing);
		assertTrue(Constant.isLogin);
		next(again, MainActivity.class);
	}

	@Test
	public void refusesEmptyFieldsAndAWrongPassword() {
		Store.Member member = newMember("pass123");
		// Reset so that the final assertFalse reflects this test and not a session left by an
		// earlier one.
		Constant.isLogin = false;
		LoginActivity login = open(LoginActivity.class);
		// An empty account or an empty password is refused locally with an immediate toast. Only
		// the wrong password needs the reply, so only that case waits.
		logIn(login, "", "pass123");
		assertEquals("请输入账号", toast());
		logIn(login, member.mobile, "");
		assertEquals("请输入密码", toast());
		logIn(login, member.mobile, "pass124");
		waitUntil(() -> "用户名或密码错误".equals(toast()));
		assertFalse(Constant.isLogin);
		// A refused login leaves the activity open.
		assertFalse(login.isFinishing());
	}

	/** Opens the forgotten-password dialog and asks for a code for the mobile. */
	private static Dialog askCode(LoginActivity login, String mobile) {
		click(login.findViewById(R.id.btn_wj));
		// The click has just shown the dialog, so it is the latest one.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.tv_phones)).setText(mobile);
		click(dialog.findViewById(R.id.btn_hqyzm));
		return dialog;
	}

	/**
	 * Fills the code, the new password and its repetition, then presses the submit button.
	 */
	private static void submit(Dialog dialog, String code, String pwd, String again) {
		((EditText) dialog.findViewById(R.id.et_yzm)).setText(code);
		((EditText) dialog.findViewById(R.id.et_newpwd)).setText(pwd);
		((EditText) dialog.findViewById(R.id.et_congfu_pwd)).setText(again);
		click(dialog.findViewById(R.id.tj));
	}

	@Test
	public void resetsAForgottenPasswordWithTheSmsCode() {
		Store.Member member = newMember("pass123");
		LoginActivity login = open(LoginActivity.class);
		Dialog dialog = askCode(login, member.mobile);
		// The get-code button being enabled again is taken as the point where the code has been
		// issued and can be read from store.
		waitUntil(() -> dialog.findViewById(R.id.btn_hqyzm).isEnabled());
		String code;
		synchronized (store) {
			code = store.codes.get(member.mobile);
		}
		submit(dialog, code, "newpass1", "newpass1");
		waitUntil(() -> !dialog.isShowing());
		assertEquals("修改成功", toast());
		// The reset changes the password on the same member object the store holds.
		assertEquals("newpass1", member.password);

		Constant.openMainAfterLogin = false;
		// The new password must then work for a normal login.
		logIn(login, member.mobile, "newpass1");
		waitUntil(login::isFinishing);
		assertEquals(member.id, Constant.id);
	}

	@Test
	public void theResetChecksItsFieldsAndRefusesAWrongCode() {
		Store.Member member = newMember("pass123");
		LoginActivity login = open(LoginActivity.class);
		// An empty mobile is refused at once; an unregistered one is only refused after the reply.
		askCode(login, "");
		assertEquals("请输入手机号", toast());
		askCode(login, "13999999999");
		waitUntil(() -> "该手机号未注册".equals(toast()));

		Dialog dialog = askCode(login, member.mobile);
		waitUntil(() -> dialog.findViewById(R.id.btn_hqyzm).isEnabled());
		submit(dialog, "", "newpass1", "newpass1");
		assertEquals("请输入验证码", toast());
		// The mismatch between the two passwords is reported before the code is judged, so the
		// code "1" is never checked.
		submit(dialog, "1", "newpass1", "newpass2");
		assertEquals("两次输入的密码不一致", toast());
		// Picks a six-digit code that cannot match the stored one: if the stored code is 000000 it
		// sends 000001, otherwise 000000.
		String wrong = store.codes.get(member.mobile).equals("000000") ? "000001" : "000000";
		submit(dialog, wrong, "newpass1", "newpass1");
		waitUntil(() -> "验证码错误".equals(toast()));
		assertEquals("pass123", member.password);
		// After a wrong code the password is unchanged and the dialog stays open for another try.
		assertTrue(dialog.isShowing());
	}

	/**
	 * Counts live threads of the countdown type across the whole JVM, including any left over by
	 * earlier tests.
	 */
	private static long countdowns() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof LoginActivity.TimeThread).count();
	}

	@Test
	public void aCodeAskedForAgainEndsTheCountdownStillTicking() {
		Store.Member member = newMember("pass123");
		LoginActivity login = open(LoginActivity.class);
		// The baseline absorbs countdowns that other tests left running.
		long before = countdowns();
		for (int i = 0; i < 2; i++) {
			Dialog dialog = askCode(login, member.mobile);
			waitUntil(() -> dialog.findViewById(R.id.btn_hqyzm).isEnabled());
			click(dialog.findViewById(R.id.qx));
		}
		// After two requests, at most one countdown beyond the baseline may remain, so the first
		// one must have ended.
		waitUntil(() -> countdowns() <= before + 1);
	}
}
