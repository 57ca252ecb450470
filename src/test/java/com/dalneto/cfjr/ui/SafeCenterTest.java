/*
 * Exercises the security centre's dialogs and rows through its views: email and mobile binding,
 * identity checks, login and pay passwords, depository registration, e-signature and the gesture
 * lock. Each test checks the resulting toasts, row labels, app constants and store members. Every
 * test except the one that holds the store's lock waits in ready() before acting. dialog() clicks
 * a row and takes the newest dialog, and fill() types id and text pairs and then clicks. Checks
 * made on the device are asserted at once, while server answers are awaited with waitToast. Codes
 * are read back from store.codes, keyed by the address they went to.
 */
package com.dalneto.cfjr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalneto.cfjr.AppTest;
import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.base.FunAplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.Store;

public class SafeCenterTest extends AppTest {

	/** Waits until the security centre has its RSA key, fetched behind a progress dialog. */
	private static PersonSafeCenter ready(PersonSafeCenter center) {
		// The newest dialog at this point is the screen's progress dialog, so its closing means
		// the key request has been answered.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		return center;
	}

	private static PersonSafeCenter center() {
		// Opens a new screen on each call, so each caller gets a fresh key fetch.
		return ready(open(PersonSafeCenter.class));
	}


	/** Types into the dialog's fields, given as id and text pairs, and clicks the view. */
	private static void fill(Dialog dialog, int click, Object... fields) {
		// Fields alternate an Integer id and a String text. An odd count fails on fields[i + 1],
		// and a swapped pair throws ClassCastException. Fields left out keep their text, which
		// later calls rely on.
		for (int i = 0; i < fields.length; i += 2) {
			((EditText) dialog.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		}
		// The click comes after every field is set, so the dialog's checks see all the new values
		// together.
		click(dialog.findViewById(click));
	}

	private static void waitToast(String text) {
		// Polls because server answers raise their toast later than the click; toast() gives the
		// newest toast.
		waitUntil(() -> text.equals(toast()));
	}

	/** Opens a row's dialog. */
	private static Dialog dialog(PersonSafeCenter center, int row) {
		click(center.findViewById(row));
		// Relies on the row's click showing its dialog at once, before this read.
		return ShadowDialog.getLatestDialog();
	}

	/** Asks for a code in the dialog and returns the one the stand-in sent to that address. */
	private static String code(Dialog dialog, String to) {
		// The email and phone dialogs both take the address in et_mailbox.
		fill(dialog, R.id.btn_hqyzm, R.id.et_mailbox, to);
		// The store is read only after this wait, so the code request has been answered before the
		// store is read.
		waitUntil(() -> dialog.findViewById(R.id.btn_hqyzm).isEnabled());
		synchronized (store) {
			return store.codes.get(to);
		}
	}

	private static void identify(PersonSafeCenter center, String name, String idNo) {
		Dialog dialog = dialog(center, R.id.btn_identity);
		fill(dialog, R.id.tj, R.id.et_name, name, R.id.et_nuber, idNo);
		// Closing the dialog is the sign that the identity was accepted.
		waitUntil(() -> !dialog.isShowing());
	}

	private static String idNo(Store.Member m) {
		// Gives each member a distinct 18-character number: 14 fixed characters plus the id padded
		// to four digits. For id 42 that is "110101199003070042", so the last digit is id % 10.
		return String.format("11010119900307%04d", m.id);
	}

	@Test
	public void bindsTheEmailAndTheMobileWithTheCodesSent() {
		Store.Member m = newMember("pass123");
		signIn(m);
		// Derived before the mobile is cleared: "139" followed by everything after the member's
		// first three digits.
		String mobile = "139" + m.mobile.substring(3);
		// A member without a bound mobile number.
		synchronized (store) {
			m.mobile = null;
		}
		// With no mobile in the store and this flag off, the phone row offers binding.
		Constant.isMobile = false;
		PersonSafeCenter center = center();
		assertEquals("未认证", text(center, R.id.tv_mailbox_approve));

		String email = String.format("m%05d@example.com", m.id);
		Dialog dialog = dialog(center, R.id.btn_mailbox);
		fill(dialog, R.id.tj, R.id.et_yzm, code(dialog, email));
		waitToast("邮箱绑定成功");
		assertEquals("m*****@example.com", text(center, R.id.tv_mailbox_approve));
		assertTrue(Constant.isEmail);

		Dialog phone = dialog(center, R.id.btn_phone);
		fill(phone, R.id.tj, R.id.et_yzm, code(phone, mobile));
		waitToast("手机号绑定成功");
		// The label keeps the first three characters and everything from index 8 on, with five
		// stars between them.
		assertEquals("139*****" + mobile.substring(8), text(center, R.id.tv_phone_approve));
		assertEquals("已绑定", text(center, R.id.btn_phone));
		synchronized (store) {
			assertEquals(email, m.email);
			assertEquals(mobile, m.mobile);
		}
	}

	@Test
	public void codesAreAskedForCheckedAddressesAndRefusedWhenWrong() {
		signIn(newMember("pass123"));
		PersonSafeCenter center = center();
		Dialog dialog = dialog(center, R.id.btn_mailbox);
		// An empty address is refused on the device, so the toast is asserted at once; the format
		// check is awaited.
		fill(dialog, R.id.btn_hqyzm, R.id.et_mailbox, "");
		assertEquals("请输入邮箱号", toast());
		fill(dialog, R.id.btn_hqyzm, R.id.et_mailbox, "wang.example.com");
		waitToast("邮箱格式不正确");
		fill(dialog, R.id.tj, R.id.et_mailbox, "wang@example.com", R.id.et_yzm, "");
		assertEquals("请输入验证码和邮箱", toast());
		fill(dialog, R.id.tj, R.id.et_yzm, "000000");
		waitToast("验证码错误");

		Dialog phone = dialog(center, R.id.btn_phone);
		fill(phone, R.id.btn_hqyzm, R.id.et_mailbox, "");
		assertEquals("请输入手机号", toast());
		fill(phone, R.id.btn_hqyzm, R.id.et_mailbox, "13800000000");
		// The number belongs to an existing member, so the request is refused.
		waitToast("该手机号已被绑定");
		fill(phone, R.id.tj, R.id.et_yzm, "");
		assertEquals("请输入验证码", toast());
	}

	private static long countdowns() {
		// Counts the countdown threads alive in the whole JVM, including any left over from
		// earlier tests.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof PersonSafeCenter.TimeThread).count();
	}

	@Test
	public void aCodeAskedForAgainEndsTheCountdownStillTicking() {
		Store.Member m = newMember("pass123");
		signIn(m);
		PersonSafeCenter center = center();
		// A baseline, since countdowns from other tests may still be running.
		long before = countdowns();
		for (int i = 0; i < 2; i++) {
			Dialog dialog = dialog(center, R.id.btn_mailbox);
			code(dialog, String.format("m%05d@example.com", m.id));
			click(dialog.findViewById(R.id.qx));
		}
		// Each request starts a countdown, and the second ends the first. At most one more than
		// the baseline can remain, and the wait allows for the ended thread to stop.
		waitUntil(() -> countdowns() <= before + 1);
	}

	@Test
	public void verifiesTheIdentityByTheCodesRules() {
		Store.Member other = newMember("pass123");
		synchronized (store) {
			// The other member owns this number, so the later attempt with it must be refused.
			other.idNO = idNo(other);
		}
		Store.Member m = newMember("pass123");
		signIn(m);
		PersonSafeCenter center = center();
		Dialog dialog = dialog(center, R.id.btn_identity);
		// Each row gives a name, an id number and the expected toast; the rules are tried in this
		// order.
		String[][] refused = { { "", "", "请输入身份证姓名" }, { "Wang", "", "身份证姓名必须为中文" },
				{ "王小明", "", "请输入身份证号" }, { "王小明", "12345", "请输入正确的身份证号码" } };
		for (String[] row : refused) {
			fill(dialog, R.id.tj, R.id.et_name, row[0], R.id.et_nuber, row[1]);
			assertEquals(row[2], toast());
		}
		// et_name keeps 王小明 from the last row; only the number changes.
		fill(dialog, R.id.tj, R.id.et_nuber, other.idNO);
		waitToast("该身份证号已被认证");

		identify(center, "王小明", idNo(m));
		waitToast("绑定身份证号成功");
		// The number is masked to its first digit, sixteen stars and its last digit, which idNo
		// makes m.id % 10.
		assertEquals("1***************" + m.id % 10, text(center, R.id.tv_identity_approve));
		assertEquals("王*明", text(center, R.id.btn_identity));
		assertTrue(Constant.isIdentif);
		synchronized (store) {
			assertEquals("王小明", m.name);
		}
	}

	@Test
	public void changesTheLoginPasswordSentEncrypted() {
		Store.Member m = newMember("pass123");
		signIn(m);
		PersonSafeCenter center = center();
		Dialog dialog = dialog(center, R.id.btn_longin);
		assertEquals("登录密码修改", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		// An empty new password marks the form incomplete before any match is checked.
		fill(dialog, R.id.tj, R.id.et_pwd, "pass123", R.id.et_newPwd, "", R.id.et_repeat_newPwd, "new456");
		assertEquals("您的信息没填完整", toast());
		fill(dialog, R.id.tj, R.id.et_newPwd, "new456", R.id.et_repeat_newPwd, "new457");
		assertEquals("新密码和确认密码不一致", toast());
		// A mismatch clears the new password field, so the next fill must type it again.
		assertEquals("", ((EditText) dialog.findViewById(R.id.et_newPwd)).getText().toString());
		fill(dialog, R.id.tj, R.id.et_pwd, "wrong1", R.id.et_newPwd, "new456", R.id.et_repeat_newPwd, "new456");
		waitToast("原登录密码错误");

		// The new and repeat fields still hold new456, so only the old password changes.
		fill(dialog, R.id.tj, R.id.et_pwd, "pass123");
		waitToast("登录密码修改成功");
		assertFalse(dialog.isShowing());
		synchronized (store) {
			assertEquals("new456", m.password);
		}
	}

	@Test
	public void setsThenChangesThePayPassword() {
		Store.Member m = newMember("pass123");
		signIn(m);
		PersonSafeCenter center = center();
		assertEquals("未设置", text(center, R.id.tv_pass_approve));
		Dialog first = dialog(center, R.id.btn_pass);
		fill(first, R.id.tj, R.id.et_name, "");
		assertEquals("请输入交易密码", toast());
		fill(first, R.id.tj, R.id.et_name, "abc12");
		assertEquals("密码长度必须大于或等于6", toast());
		fill(first, R.id.tj, R.id.et_name, "abc12345", R.id.et_nuber, "abc1234");
		// The strength label follows the typed password, even though the submit is refused for the
		// mismatch.
		assertEquals("密码强度：较强", ((TextView) first.findViewById(R.id.tv_tishi)).getText().toString());
		assertEquals("两次输入的密码不一致", toast());
		fill(first, R.id.tj, R.id.et_nuber, "abc12345");
		waitToast("交易密码设置成功");
		assertEquals("已设置", text(center, R.id.tv_pass_approve));
		assertTrue(Constant.isPayPwd);

		Dialog change = dialog(center, R.id.btn_pass);
		// With a pay password set, the same row now opens the change dialog.
		assertEquals("交易密码修改", ((TextView) change.findViewById(R.id.tv_title)).getText().toString());
		fill(change, R.id.tj, R.id.et_pwd, "");
		assertEquals("请输入旧密码和新密码", toast());
		fill(change, R.id.tj, R.id.et_pwd, "abc99999", R.id.et_newPwd, "pay654", R.id.et_repeat_newPwd, "pay654");
		waitToast("原交易密码错误");
		fill(change, R.id.tj, R.id.et_pwd, "abc12345");
		waitToast("交易密码修改成功");
		synchronized (store) {
			assertEquals("pay654", m.payPassword);
		}
	}

	@Test
	public void passwordsAreNotSentBeforeTheKeyComes() {
		signIn(newMember("pass123"));
		// The stand-in answers nothing while the test holds its store, so the key has not come.
		synchronized (store) {
			// Opened without ready(), since the key cannot arrive while the lock is held.
			PersonSafeCenter center = open(PersonSafeCenter.class);
			int shown = ShadowToast.shownToastCount();
			fill(dialog(center, R.id.btn_longin), R.id.tj, R.id.et_pwd, "pass123", R.id.et_newPwd, "new456",
					R.id.et_repeat_newPwd, "new456");
			fill(dialog(center, R.id.btn_pass), R.id.tj, R.id.et_name, "abc12345", R.id.et_nuber, "abc12345");
			// Forces the change dialog even though no pay password was set on the server.
			Constant.isPayPwd = true;
			fill(dialog(center, R.id.btn_pass), R.id.tj, R.id.et_pwd, "abc12345", R.id.et_newPwd, "pay654",
					R.id.et_repeat_newPwd, "pay654");
			// One toast per submission, each refusing to send without the key.
			assertEquals(shown + 3, ShadowToast.shownToastCount());
			assertEquals("系统繁忙,请稍后重试！！", toast());
		}
	}

	@Test
	public void loginAndLaunchTellWhetherAPayPasswordIsSet() {
		Store.Member m = newMember("pass123");
		synchronized (store) {
			m.payPassword = "pay123";
		}
		// Cleared so that only the sign-in can set it again.
		Constant.isPayPwd = false;
		signIn(m);
		assertTrue(Constant.isPayPwd);
		assertEquals("修改", text(center(), R.id.btn_pass));

		Constant.isPayPwd = false;
		// Saved credentials make the launcher sign in by itself, and that sign-in sets the flag
		// again.
		RuntimeEnvironment.getApplication().getSharedPreferences("zidong", Context.MODE_PRIVATE).edit()
				.putString("userName", m.mobile).putString("pwd", "pass123").commit();
		open(LauncherActivity.class);
		waitUntil(() -> Constant.isPayPwd);
	}

	@Test
	public void personalDepositoryNeedsTheIdentityAndARoleThenThePageRegistersIt() throws Exception {
		Store.Member m = newMember("pass123");
		signIn(m);
		ActivityController<PersonSafeCenter> controller = start(PersonSafeCenter.class, null);
		PersonSafeCenter center = ready(controller.get());
		assertEquals("未设置", text(center, R.id.tv_hosting));
		click(center.findViewById(R.id.btn_hosting));
		// Depository opening requires identity verification first.
		assertEquals("请先实名认证", toast());

		identify(center, "李四", idNo(m));
		click(center.findViewById(R.id.btn_hosting));
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// For a personal member the row opens a popup, and btn_two picks personal lending.
		assertEquals("个人出借存管开通", ((TextView) popup.findViewById(R.id.btn_two)).getText().toString());
		click(popup.findViewById(R.id.btn_two));
		ddd page = next(center, ddd.class);
		assertTrue(finishPage(page).contains("个人出借存管账户"));
		assertTrue(Constant.isDepositoryRegisted);
		// Pausing and resuming makes the screen redraw the row from the new state.
		controller.pause().resume();
		assertEquals("已设置", text(center, R.id.tv_hosting));
		assertEquals(View.GONE, center.findViewById(R.id.btn_hosting).getVisibility());
		synchronized (store) {
			assertTrue(m.depositoryRegisted);
		}
	}

	@Test
	public void enterpriseDepositoryOpensThePageDirectly() throws Exception {
		Store.Member m = newMember("pass123");
		synchronized (store) {
			m.userType = "enterprise";
		}
		signIn(m);
		PersonSafeCenter center = center();
		click(center.findViewById(R.id.btn_hosting));
		ddd page = next(center, ddd.class);
		assertEquals("存管注册", text(page, R.id.daohang_title));
		finishPage(page);
		assertTrue(Constant.isDepositoryRegisted);
		synchronized (store) {
			assertTrue(m.depositoryRegisted);
		}
	}

	@Test
	public void signsAfterIdentityAndBankCardThenShowsTheSeal() {
		Store.Member m = newMember("pass123");
		signIn(m);
		Constant.mainTab = 1;
		MainActivity main = open(MainActivity.class);
		click(main.findViewById(R.id.main_tab_more));
		click(main.findViewById(R.id.tv_aqzx));
		PersonSafeCenter center = ready(next(main, PersonSafeCenter.class));
		// The seal needs identity first and then a bank card, refused in that order.
		click(center.findViewById(R.id.btn_dzqz));
		assertEquals("请先实名认证", toast());
		identify(center, "王五", idNo(m));
		click(center.findViewById(R.id.btn_dzqz));
		assertEquals("请先绑定银行卡", toast());

		synchronized (store) {
			m.bankCard = true;
		}
		// The com.my.info broadcast makes the account tab reload the member, which sets the
		// bank-card flag.
		main.sendBroadcast(new Intent("com.my.info"));
		waitUntil(() -> Constant.isbdbankCard);
		click(center.findViewById(R.id.btn_dzqz));
		waitToast("签章成功");
		assertEquals("已签章", text(center, R.id.tv_dzqz));
		// The account tab refreshes the member on com.my.info, which brings the seal.
		waitUntil(() -> Constant.eSignSealData != null);
		click(center.findViewById(R.id.btn_dzqz));
		PersonSignature signature = next(center, PersonSignature.class);
		assertEquals("电子签章账号    " + m.eSignAccount, text(signature, R.id.tv_zh));
		BitmapDrawable seal = (BitmapDrawable) ((ImageView) signature.findViewById(R.id.iv_image)).getDrawable();
		// The decoded seal image is 96 pixels wide.
		assertEquals(96, seal.getBitmap().getWidth());
	}

	@Test
	public void theGestureRowSetsOrChangesTheGesture() {
		// With no gesture saved, the row offers to set one.
		FunAplication.getInstance().getLockPatternUtils().clearLock();
		PersonSafeCenter center = center();
		assertEquals("设置手势密码", text(center, R.id.btn_shoushi));
		click(center.findViewById(R.id.btn_shoushi));
		next(center, GuideGesturePasswordActivity.class);
		// Setting a gesture leaves the security centre, which finishes.
		assertTrue(center.isFinishing());

		FunAplication.getInstance().getLockPatternUtils().saveLockPattern(Arrays.asList(0, 1, 2, 5));
		// Reset so that only the click can raise the change flag.
		Constant.xiugaiss = false;
		center = center();
		assertEquals("修改手势密码", text(center, R.id.btn_shoushi));
		click(center.findViewById(R.id.btn_shoushi));
		assertTrue(Constant.xiugaiss);
		// Left with back, the change request goes with its screen: the next unlock opens the main screen.
		next(center, UnlockGesturePasswordActivity.class).onBackPressed();
		UnlockGesturePasswordActivity unlock = open(UnlockGesturePasswordActivity.class);
		// Drawing the saved pattern unlocks.
		GestureTest.draw(unlock, 0, 1, 2, 5);
		next(unlock, MainActivity.class);
	}
}
