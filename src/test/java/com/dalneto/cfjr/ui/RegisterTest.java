/*
 * Drives the registration screens through their views and checks the members the store holds
 * afterwards. Personal sign-up happens on one screen: a code is requested for a mobile and read
 * back from the store's sent codes, then the passwords, code and referrer are submitted. Success
 * finishes the screen, opens the main screen and sets the login constants and the saved username.
 * Enterprise sign-up takes two screens: step one checks mobile, code, password and either a social
 * credit code or tax and organization numbers, and step two adds company and person details. No
 * member exists until step two succeeds.
 */
package com.dalneto.cfjr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalneto.cfjr.AppTest;
import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.Store;

public class RegisterTest extends AppTest {

	/** Asks for a code through the screen's link and returns the one the stand-in sent. */
	private static String code(Activity reg, int field, int link, String mobile) {
		// The mobile is typed first because the link checks that field before sending, as the
		// empty and ten-digit cases in the checks test show.
		type(reg, field, mobile);
		click(reg.findViewById(link));
		// The countdown starts once the code is sent.
		waitUntil(() -> !reg.findViewById(link).isEnabled());
		// Asserted only after the link is disabled, so the latest toast is the answer to this send
		// and not an earlier one.
		assertEquals("发送成功", toast());
		synchronized (store) {
			return store.codes.get(mobile);
		}
	}

	/**
	 * Returns a six-digit code that always differs from the one sent: for "123456" it gives
	 * "000000", and for "000000" it gives "000001".
	 */
	private static String wrong(String code) {
		return code.equals("000000") ? "000001" : "000000";
	}

	private static Store.Member member(String mobile) {
		synchronized (store) {
			// Looked up by mobile because that is what these registrations use as the user name;
			// the tests expect null here while a registration is still unfinished.
			return store.byName(mobile);
		}
	}

	private static void personal(RegisterActivity reg, String pwd, String again, String code, String referrer) {
		// All four fields are retyped on every call, so a check never sees a value left over from
		// an earlier attempt.
		type(reg, R.id.et_pwd, pwd);
		type(reg, R.id.ets_register_pwd, again);
		type(reg, R.id.capt, code);
		type(reg, R.id.et_recommended, referrer);
		click(reg.findViewById(R.id.but_register));
	}

	@Test
	public void registersAPersonalAccountSignedInOnMain() {
		String mobile = "13910000001";
		RegisterActivity reg = open(RegisterActivity.class);
		String code = code(reg, R.id.et_register_username, R.id.get_verification_code_btn, mobile);
		personal(reg, "abc12345", "abc12345", code, "13800000000");
		// The strength label follows the typed password and is read after the submit, so it
		// reflects "abc12345".
		assertEquals("密码强度：较强", ((TextView) reg.findViewById(R.id.tv_tishi)).getText().toString());
		// Registration finishes the screen only after the server answers, so the success toast is
		// checked after this wait.
		waitUntil(reg::isFinishing);
		assertEquals("注册成功", toast());
		next(reg, MainActivity.class);
		Store.Member m = member(mobile);
		assertEquals("abc12345", m.password);
		assertEquals("13800000000", m.referrer);
		assertTrue(Constant.isLogin);
		assertEquals(m.id, Constant.id);
		assertEquals("personal", Constant.userType);
		// The preferences file "zidong" keeps the user name, which the launcher reads back for
		// automatic sign-in.
		assertEquals(mobile, reg.getSharedPreferences("zidong", Context.MODE_PRIVATE).getString("userName", null));
	}

	@Test
	public void personalRegistrationChecksTheFieldsAndTheCode() {
		String mobile = "13910000002";
		RegisterActivity reg = open(RegisterActivity.class);
		// The mobile is checked in three steps: empty, then not 11 digits, then already
		// registered. Only the last needs an answer, so it is the only one awaited.
		click(reg.findViewById(R.id.get_verification_code_btn));
		assertEquals("请输入手机号", toast());
		type(reg, R.id.et_register_username, "1391000000");
		click(reg.findViewById(R.id.get_verification_code_btn));
		assertEquals("请输入11位的手机号码", toast());
		type(reg, R.id.et_register_username, "13800000000");
		click(reg.findViewById(R.id.get_verification_code_btn));
		// 13800000000 belongs to an existing member, the same number the other tests use as a
		// referrer.
		waitUntil(() -> "该手机号已注册".equals(toast()));

		String code = code(reg, R.id.et_register_username, R.id.get_verification_code_btn, mobile);
		// The rules are tried one at a time: length under 6, mismatch, empty code, then a wrong
		// code, which alone goes to the server.
		personal(reg, "abc12", "abc12", code, "");
		assertEquals("密码长度必须大于或等于6", toast());
		personal(reg, "abc123", "abc124", code, "");
		assertEquals("两次输入的密码不一致", toast());
		personal(reg, "abc123", "abc123", "", "");
		assertEquals("请输入验证码", toast());
		personal(reg, "abc123", "abc123", wrong(code), "");
		waitUntil(() -> "验证码错误".equals(toast()));
		// A refused code must create no member and leave the screen open for another try.
		assertNull(member(mobile));
		assertFalse(reg.isFinishing());
	}

	/** Fills the enterprise step 1 with the code sent; without three-in-one, 否 is picked. */
	private static RegisterActivity stepOne(String mobile, boolean threeInOne) {
		RegisterActivity reg = open(RegisterActivity.class);
		click(reg.findViewById(R.id.female));
		type(reg, R.id.et_jb_captcha, code(reg, R.id.et_jb_mobile, R.id.tv_jb_code, mobile));
		type(reg, R.id.et_jb_password, "corp1234");
		type(reg, R.id.et_jb_password_ok, "corp1234");
		if (threeInOne) {
			type(reg, R.id.et_jb_socialUCCode, "91330100MA2800001X");
		} else {
			// Answering no to three-in-one opens the state popup; btn_two picks the second choice,
			// which asks for tax and organization numbers instead.
			click(reg.findViewById(R.id.ll_spinnerid_state));
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			click(popup.getContentView().findViewById(R.id.btn_two));
			type(reg, R.id.et_jb_taxRCNo, "330100000000001");
			type(reg, R.id.et_jb_organizationCode, "MA280000-1");
		}
		return reg;
	}

	private static RegisterEnterpriseOk next(RegisterActivity reg) {
		click(reg.findViewById(R.id.but_next));
		// The second screen starts only after step one has been answered, so its start is awaited
		// before it is taken.
		waitUntil(() -> shadowOf(reg).peekNextStartedActivity() != null);
		return next(reg, RegisterEnterpriseOk.class);
	}

	private static void stepTwo(RegisterEnterpriseOk two, String referrer) {
		type(two, R.id.et_corpName, "杭州示例科技有限公司");
		type(two, R.id.et_corporationName, "张三");
		type(two, R.id.et_corporationIdCard, "330102198001010011");
		type(two, R.id.et_corporationMobile, "13911110000");
		type(two, R.id.et_name, "李四");
		type(two, R.id.et_idNo, "330102199001010022");
		type(two, R.id.et_recommended, referrer);
		click(two.findViewById(R.id.but_next));
	}

	@Test
	public void registersAnEnterpriseInTwoStepsSignedInOnTheAccountTab() {
		String mobile = "13910000003";
		RegisterEnterpriseOk two = next(stepOne(mobile, true));
		// Step one alone creates no member.
		assertNull(member(mobile));
		stepTwo(two, "13800000000");
		waitUntil(two::isFinishing);
		assertEquals("注册成功", toast());
		MainActivity main = next(two, MainActivity.class);
		// An enterprise account lands on the account tab and not on the home tab.
		assertTrue(MainTabsTest.shownTab(main) instanceof HomeWdzhFragment);
		Store.Member m = member(mobile);
		assertEquals("enterprise", m.userType);
		assertEquals("corp1234", m.password);
		assertEquals("李四", m.name);
		assertEquals("13800000000", m.referrer);
		assertEquals(m.id, Constant.id);
		assertEquals("enterprise", Constant.userType);
		// Unlike the personal case, the password is also saved for automatic sign-in.
		assertEquals("corp1234", two.getSharedPreferences("zidong", Context.MODE_PRIVATE).getString("pwd", null));
	}

	@Test
	public void theEnterpriseStepsCheckTheFieldsTheCodeAndTheSession() {
		String mobile = "13910000004";
		RegisterActivity reg = stepOne(mobile, false);
		// The extra fields for the no answer are shown, and the business licence number is still
		// empty, so the next click is refused.
		assertEquals(View.VISIBLE, reg.findViewById(R.id.ll_three).getVisibility());
		click(reg.findViewById(R.id.but_next));
		assertEquals("请输入营业执照号", toast());
		type(reg, R.id.et_jb_businessLNo, "330100000000002");
		// The code is read back from the field so that it can be restored after the wrong one is
		// tried.
		String code = ((TextView) reg.findViewById(R.id.et_jb_captcha)).getText().toString();
		type(reg, R.id.et_jb_captcha, wrong(code));
		click(reg.findViewById(R.id.but_next));
		waitUntil(() -> "验证码错误".equals(toast()));
		type(reg, R.id.et_jb_captcha, code);

		RegisterEnterpriseOk two = next(reg);
		click(two.findViewById(R.id.but_next));
		assertEquals("请输入公司名称", toast());
		stepTwo(two, "");
		waitUntil(two::isFinishing);
		assertEquals("enterprise", member(mobile).userType);
		// Step 2 belongs to the step 1 of the same session, which it used up.
		stepTwo(two, "");
		// Resubmitting step two from the same screen is refused once its step one has been used
		// up.
		waitUntil(() -> "请先完成企业注册第一步".equals(toast()));
	}
}
