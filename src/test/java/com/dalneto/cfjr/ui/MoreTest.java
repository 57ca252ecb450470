package com.dalneto.cfjr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalneto.cfjr.AppTest;
import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


import standin.Home;
import standin.Store;

public class MoreTest extends AppTest {

	@Test
	public void theAboutHelpAndDisclosurePagesOpenInTheWebScreen() throws Exception {
		// HomeTabTest.home() supplies the home screen, whose navigation button opens MoreActivity.
		MainActivity main = HomeTabTest.home();
		click(main.findViewById(R.id.daohang_more));
		MoreActivity more = next(main, MoreActivity.class);
		int[] items = { R.id.ll_about, R.id.ll_help, R.id.ll_xjpl };
		// Each row is the page title, the path loaded into the web view, and a text that the
		// fetched page must contain.
		String[][] pages = { { "关于我们", "/app/index/about/appgywm/wode", "客服电话：400-800-1234" },
				{ "帮助中心", "/app/index/about/apphelp/list", "如何投资？" },
				{ "数据披露", "/wap/infoReport", "注册会员：" } };
		for (int i = 0; i < items.length; i++) {
			click(more.findViewById(items[i]));
			ddd page = next(more, ddd.class);
			assertEquals(pages[i][0], text(page, R.id.daohang_title));
			String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
			assertEquals("https://www.company.example" + pages[i][1], url);
			assertTrue(fetch(url).contains(pages[i][2]));
		}
	}

	@Test
	public void theContactDetailsComeFromThePlatformsSettings() {
		MoreActivity more = open(MoreActivity.class);
		click(more.findViewById(R.id.ll_lxwm));
		MoreLxwm contact = next(more, MoreLxwm.class);
		// The fields fill in only after the settings reply arrives, so the wait keys on the phone
		// field.
		waitUntil(() -> !text(contact, R.id.tv_dianhua).isEmpty());
		assertEquals("400-800-1234 service@company.example 310000 浙江省杭州市西湖区文三路 100 号",
				text(contact, R.id.tv_dianhua) + " " + text(contact, R.id.tv_yxdz) + " "
						+ text(contact, R.id.tv_yzbm) + " " + text(contact, R.id.tv_lxdz));
	}

	@Test
	public void feedbackIsStoredAndAnEmptyTextIsRefused() {
		// When logged out, the feedback item shows a toast and starts nothing.
		Constant.isLogin = false;
		MoreActivity more = open(MoreActivity.class);
		click(more.findViewById(R.id.ll_yjfk));
		assertEquals("您还没有登录", toast());
		assertNull(shadowOf(more).getNextStartedActivity());

		Store.Member member = newMember("pass123");
		signIn(member);
		more = open(MoreActivity.class);
		click(more.findViewById(R.id.ll_yjfk));
		FeedBackActivity feedback = next(more, FeedBackActivity.class);
		click(feedback.findViewById(R.id.ok));
		assertEquals("请您输入建议再提交", toast());
		// Blank text passes the screen's check; the platform refuses it.
		type(feedback, R.id.et_content, "   ");
		click(feedback.findViewById(R.id.ok));
		// The platform's refusal arrives asynchronously, hence the wait.
		waitUntil(() -> "反馈内容不能为空".equals(toast()));
		type(feedback, R.id.et_content, "希望增加短期项目");
		click(feedback.findViewById(R.id.ok));
		waitUntil(() -> "反馈成功!".equals(toast()));
		// A successful submit empties the text field.
		assertEquals("", text(feedback, R.id.et_content));
		synchronized (store) {
			// The last stored opinion holds the member's id and the text as typed.
			Home.Opinion last = Home.current.opinions.get(Home.current.opinions.size() - 1);
			assertEquals(member.id + " 希望增加短期项目", last.memberId + " " + last.cont);
		}
		type(feedback, R.id.et_content, "草稿");
		// cancel empties the draft without sending it.
		click(feedback.findViewById(R.id.cancel));
		assertEquals("", text(feedback, R.id.et_content));
	}

	@Test
	public void theUpdateCheckAnswersAsThePlatformsVersionSays() {
		MoreActivity more = open(MoreActivity.class);
		click(more.findViewById(R.id.ll_verson));
		// With the default version, the check ends in a toast and shows no dialog.
		waitUntil(() -> "已是最新版本!".equals(toast()));
		assertNull(ShadowDialog.getLatestDialog());

		try {
			for (boolean force : new boolean[] { false, true }) {
				synchronized (store) {
					// A version of 1.1 brings up the update dialog; with forceAPP set, the cancel
					// button is hidden.
					Home.current.version = "1.1";
					Home.current.forceAPP = force;
				}
				click(more.findViewById(R.id.ll_verson));
				waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
				Dialog dialog = ShadowDialog.getLatestDialog();
				assertEquals("发现新版本是否更新？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
				assertEquals(force ? View.GONE : View.VISIBLE, dialog.findViewById(R.id.btn_quxiao).getVisibility());
				click(dialog.findViewById(R.id.btn_qianwang));
				// Confirming starts a view intent for the download address of version 1.1.
				Intent intent = shadowOf(more).getNextStartedActivity();
				assertEquals(Intent.ACTION_VIEW, intent.getAction());
				assertEquals("https://www.lending-platform.example/download/app-1.1.apk", intent.getDataString());
				// Cleared so the next pass waits for its own dialog, not this one.
				ShadowDialog.reset();
			}
		} finally {
			synchronized (store) {
				// Restored even when an assert fails, because later tests share Home.current.
				Home.current.version = "1.0";
				Home.current.forceAPP = false;
			}
		}
	}
}
