/*
 * Exercises the bank-card list and the personal and enterprise add forms: region and bank pickers,
 * field checks, the SMS code, binding and unbinding, and how the list handles its loading dialog
 * and the unbind broadcast. verifiedMember gives a signed-in member with a name and ID number,
 * after the launcher has filled Constant.area for the region pickers. Sent codes are read from the
 * store's codes map under the member's mobile. Results are checked both on screen and on the
 * member record.
 */
package com.dalneto.cfjr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dalneto.cfjr.AppTest;
import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;

public class BankCardTest extends AppTest {

	/** A member with a verified identity, signed in after the launcher has loaded the regions. */
	private static Store.Member verifiedMember(String userType) {
		Store.Member member = newMember("pass123");
		synchronized (store) {
			member.name = "张三";
			member.idNO = "110101199001011234";
			member.userType = userType;
		}
		// Clearing the zidong preferences and Constant.area makes the launcher fill the regions
		// again; the wait below confirms it did before sign-in.
		RuntimeEnvironment.getApplication().getSharedPreferences("zidong", Context.MODE_PRIVATE).edit().clear()
				.commit();
		Constant.area.clear();
		open(LauncherActivity.class);
		// Moves the clock so the launcher's delayed work runs.
		advance(3000);
		waitUntil(() -> !Constant.area.isEmpty());
		signIn(member);
		return member;
	}



	/**
	 * Waits for the most recent dialog (here, the list's loading dialog) to close, so a dialog
	 * must already have been shown.
	 */
	private static void awaitDialogClosed() {
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void addsAPersonalCardWithTheRegionAndBankPickersAndAnSmsCodeThenUnbindsIt() {
		Store.Member member = verifiedMember("personal");
		// Kept as a controller so the same activity can later be paused and resumed to reload.
		ActivityController<PersonYinghangkaNoActivity> cards = start(PersonYinghangkaNoActivity.class, null);
		PersonYinghangkaNoActivity list = cards.get();
		awaitDialogClosed();
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_vi).getVisibility());

		click(list.findViewById(R.id.btn_add_car));
		PersonAddCarActivity add = next(list, PersonAddCarActivity.class);
		// The form opens with the first bank and 北京市 chosen, so this wait covers its initial load.
		waitUntil(() -> text(add, R.id.tv_khh_name).equals("中国工商银行"));
		assertEquals("北京市", text(add, R.id.tv_khshi_name));
		// Choosing the second province resets the city to that province's first, 杭州市. The city
		// picker then offers that province's cities, and its second is 宁波市.
		pick(add.findViewById(R.id.rl_khs), 1);
		assertEquals("杭州市", text(add, R.id.tv_khshi_name));
		pick(add.findViewById(R.id.rl_khshi), 1);
		assertEquals("宁波市", text(add, R.id.tv_khshi_name));
		pick(add.findViewById(R.id.rl_khh), 5);
		assertEquals("招商银行", text(add, R.id.tv_khh_name));
		type(add, R.id.tv_khzh_name, "宁波分行营业部");
		type(add, R.id.et_nuber, "6225880012345678");
		click(add.findViewById(R.id.get_verification_code_btn));
		// The code is in the store only once sending has succeeded, so it is read after this
		// toast.
		waitUntil(() -> "发送成功".equals(toast()));
		synchronized (store) {
			type(add, R.id.capt, store.codes.get(member.mobile));
		}
		click(add.findViewById(R.id.btn_save));
		waitUntil(add::isFinishing);
		// A successful save must set both the app flag and the member's bankCard.
		assertTrue(Constant.isbdbankCard);
		assertTrue(member.bankCard);

		// Pausing and resuming reloads the list, which then holds the new card.
		cards.pause().resume();
		awaitDialogClosed();
		ListView rows = list.findViewById(R.id.lv_card);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("招商银行", text(row, R.id.tv_card_name));
		// Only the last four digits of 6225880012345678 are shown.
		assertEquals("尾号5678", text(row, R.id.tv_card_nuber));
		click(row.findViewById(R.id.btn_update));
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("是否解绑银行卡!", text(confirm.getWindow().getDecorView(), R.id.tv_content));
		click(confirm.findViewById(R.id.btn_qianwang));
		// Confirming unbinds the card; the list must then hide and the empty view show again.
		waitUntil(() -> "解绑成功".equals(toast()));
		waitUntil(() -> list.findViewById(R.id.ll_vi).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, rows.getVisibility());
		assertFalse(member.bankCard);
	}

	@Test
	public void theFormsRefuseMissingFieldsAndAWrongCode() {
		Store.Member member = verifiedMember("personal");
		PersonAddCarActivity add = open(PersonAddCarActivity.class);
		waitUntil(() -> text(add, R.id.tv_khh_name).length() > 0);
		click(add.findViewById(R.id.get_verification_code_btn));
		// Requesting a code checks the branch field before anything else.
		assertEquals("请输入开户支行", toast());
		type(add, R.id.tv_khzh_name, "西湖支行");
		click(add.findViewById(R.id.btn_save));
		// Saving checks the card number before the code.
		assertEquals("请输入您的银行卡号", toast());
		type(add, R.id.et_nuber, "12345");
		click(add.findViewById(R.id.get_verification_code_btn));
		// A five-digit number is refused as badly formatted.
		waitUntil(() -> "银行卡号格式不正确".equals(toast()));
		type(add, R.id.et_nuber, "6222020012345678");
		click(add.findViewById(R.id.btn_save));
		assertEquals("请输入验证码", toast());
		click(add.findViewById(R.id.get_verification_code_btn));
		waitUntil(() -> "发送成功".equals(toast()));
		synchronized (store) {
			// Picks a six-digit code that surely differs from the one sent, so the save must be
			// refused.
			type(add, R.id.capt, "000000".equals(store.codes.get(member.mobile)) ? "111111" : "000000");
		}
		click(add.findViewById(R.id.btn_save));
		waitUntil(() -> "验证码错误".equals(toast()));
		// A refused code keeps the form open and the card unbound.
		assertFalse(add.isFinishing());
		assertFalse(member.bankCard);
	}

	@Test
	public void aReloadDuringTheLoadLeavesNoDialogOpen() {
		Constant.id = newMember("pass123").id;
		start(PersonYinghangkaNoActivity.class, null);
		// The unbind broadcast arrives while the list is still loading.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Constant.ACTION_NAME_car));
		// After the reload, no dialog may be left showing; every dialog ever shown is checked, not
		// just the latest.
		awaitDialogClosed();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void aClosedListNoLongerReloadsOnTheUnbindBroadcast() {
		Constant.id = newMember("pass123").id;
		ActivityController<PersonYinghangkaNoActivity> cards = start(PersonYinghangkaNoActivity.class, null);
		awaitDialogClosed();
		// Once destroyed, the activity must no longer react to the broadcast.
		cards.pause().stop().destroy();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Constant.ACTION_NAME_car));
		// Runs the broadcast's pending work; a reload would have shown a new loading dialog.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theCityPickerWithNoRegionsLoadedSaysThereIsNoData() {
		signIn(newMember("pass123"));
		// With no regions loaded, tapping the city picker only shows 暂无数据.
		Constant.area.clear();
		PersonAddCarActivity add = open(PersonAddCarActivity.class);
		click(add.findViewById(R.id.rl_khshi));
		assertEquals("暂无数据", toast());
	}

	@Test
	public void theAddButtonAsksForIdentityThenMobileThenOpensTheFormOfTheUserType() {
		signIn(newMember("pass123"));
		PersonYinghangkaNoActivity list = open(PersonYinghangkaNoActivity.class);
		String[] prompts = { "您的身份未验证，是否立即验证？", "您的手机号码未绑定，是否立即绑定？" };
		for (int i = 0; i < 2; i++) {
			// Pass 0 has no identity and pass 1 has identity but no mobile, so identity is checked
			// first. Confirming either prompt opens PersonSafeCenter.
			Constant.isIdentif = i == 1;
			Constant.isMobile = false;
			click(list.findViewById(R.id.btn_add_car));
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals(prompts[i], text(dialog.getWindow().getDecorView(), R.id.tv_content));
			click(dialog.findViewById(R.id.btn_qianwang));
			assertEquals(PersonSafeCenter.class.getName(),
					shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		}
		Constant.isMobile = true;
		// With both checks passed, the user type picks the form, and enterprise opens the
		// enterprise form.
		Constant.userType = "enterprise";
		click(list.findViewById(R.id.btn_add_car));
		assertEquals(PersonAddCarEnterpriseActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anEnterpriseBindsItsAccountWithoutAnUnbindButton() {
		Store.Member member = verifiedMember("enterprise");
		PersonYinghangkaNoActivity list = open(PersonYinghangkaNoActivity.class);
		awaitDialogClosed();
		click(list.findViewById(R.id.btn_add_car));
		PersonAddCarEnterpriseActivity add = next(list, PersonAddCarEnterpriseActivity.class);
		waitUntil(() -> text(add, R.id.tv_khh_name).equals("中国工商银行"));
		// The fourth bank is the 中国建设银行 that the list shows later.
		pick(add.findViewById(R.id.rl_khh), 3);
		String[] fields = { "请输入企业名称", "请输入营业执照号", "请输入开户支行", "请输入您的企业账户银行卡号" };
		int[] ids = { R.id.et_name, R.id.et_yyzzh, R.id.tv_khzh_name, R.id.et_nuber };
		String[] values = { "宁波某某贸易有限公司", "91330200MA2GXXXX0A", "北京分行", "11001234567890" };
		// Each save with a field still empty must name exactly that field, in this order, and the
		// field is then filled.
		for (int i = 0; i < ids.length; i++) {
			click(add.findViewById(R.id.btn_save));
			assertEquals(fields[i], toast());
			type(add, ids[i], values[i]);
		}
		click(add.findViewById(R.id.btn_save));
		waitUntil(add::isFinishing);
		assertTrue(member.bankCard);

		list = open(PersonYinghangkaNoActivity.class);
		awaitDialogClosed();
		ListView rows = list.findViewById(R.id.lv_card);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("中国建设银行", text(row, R.id.tv_card_name));
		// Enterprise card rows hide the unbind button.
		assertEquals(View.GONE, row.findViewById(R.id.btn_update).getVisibility());
	}
}
