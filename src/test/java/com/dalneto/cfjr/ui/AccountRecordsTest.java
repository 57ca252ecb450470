/*
 * Drives three account screens (fund records, referrals and coupons) against records put straight
 * into the shared store, and checks the formatted rows and the empty-state views. Each test builds
 * members and records under the store's lock, points Constant.id at the member to show, opens the
 * screen and waits for the load before reading rows. A second, fresh member then checks the empty
 * branch. Expected dates go through day, so they follow the machine's clock and default time zone.
 */
package com.dalneto.cfjr.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.dalneto.cfjr.AppTest;
import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.Constant;

import org.junit.Test;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import standin.Store;

public class AccountRecordsTest extends AppTest {

	/**
	 * One day in milliseconds, used to shift investment dates and the expected reward dates.
	 */
	private static final long DAY = 86400000L;

	/**
	 * Formats a millisecond time as the screens show dates, in the default time zone.
	 */
	private static String day(long date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(date));
	}


	@Test
	public void transactionRecordsListTheFundRecordsNewestFirst() {
		Store.Member member = newMember("pass123");
		// The screens read this same store while they load, so every change to it is made under
		// its lock.
		synchronized (store) {
			store.credit(member, new BigDecimal("500"), "充值");
			store.debit(member, new BigDecimal("120.505"), "投资：信用贷 A");
		}
		// The screen loads the records of whichever member Constant.id names, so it is set before
		// open.
		Constant.id = member.id;
		PersonTransacationActivity records = open(PersonTransacationActivity.class);
		ListView list = (ListView) records.findViewById(R.id.lv_personTransaction);
		// The load is asynchronous; rows read before the adapter holds both records would be
		// missing.
		waitUntil(() -> list.getAdapter().getCount() == 2);
		int[] cols = { R.id.tv_remark, R.id.jine, R.id.tv_surplus };
		// The debit is the newer record, so it is row 0. 120.505 shows as -120.51, rounded half up
		// to two places, and the third view shows today's date.
		assertEquals("投资：信用贷 A -120.51 " + day(System.currentTimeMillis()), MyInvestmentsTest.row(list, 0, cols));
		// The older credit of 500 comes second, signed and padded to +500.00.
		assertEquals("充值 +500.00", MyInvestmentsTest.row(list, 1, R.id.tv_remark, R.id.jine));

		// A member with no records must hide the list and show the tv_no text instead.
		Constant.id = newMember("pass123").id;
		PersonTransacationActivity none = open(PersonTransacationActivity.class);
		waitUntil(() -> none.findViewById(R.id.tv_no).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.findViewById(R.id.lv_personTransaction).getVisibility());
	}

	@Test
	public void referralRewardsAreOnePerCentOfTheReferredMembersInvestments() {
		Store.Member member = newMember("pass123");
		Store.Member referrer = newMember("pass123");
		Store.Member paid = newMember("pass123");
		Store.Member paying = newMember("pass123");
		// Forty days back, so the first reward date (investment date plus 30 days) is in the past
		// while the second is ahead.
		long date = System.currentTimeMillis() - 40 * DAY;
		synchronized (store) {
			referrer.name = "李四丰";
			// The member names its referrer by mobile. Of the two referred members, one names the
			// member by mobile and the other by username, and both must be counted.
			member.referrer = referrer.mobile;
			paid.name = "张三";
			paid.referrer = member.mobile;
			paying.referrer = member.username;
			// Each row is member id, amount and date; both use the store's first product.
			long[][] investments = { { paid.id, 1000, date }, { paying.id, 2050, System.currentTimeMillis() } };
			for (long[] i : investments) {
				Store.Investment inv = new Store.Investment();
				inv.memberId = i[0];
				inv.productId = store.products.get(0).id;
				inv.amount = BigDecimal.valueOf(i[1]);
				inv.date = i[2];
				store.investments.add(inv);
			}
		}
		Constant.id = member.id;
		PersonTuiJian referrals = open(PersonTuiJian.class);
		View page = referrals.getWindow().getDecorView();
		// Waiting for the reward text to be filled means the referral data has arrived.
		waitUntil(() -> text(page, R.id.tuijian_jianglijine).length() > 0);
		// The referrer's name keeps its first character, and each later one becomes an asterisk.
		// The count is 2, and the reward is 1% of 1000 + 2050, shown unpadded as 30.5.
		assertEquals("李** 2 30.5", text(page, R.id.tuijian_textMyTuijianren) + " "
				+ text(page, R.id.tuijian_wodeyaoqingrenshu) + " " + text(page, R.id.tuijian_jianglijine));
		assertEquals(View.GONE, page.findViewById(R.id.tuijian_noinfomation).getVisibility());
		ListView list = (ListView) referrals.findViewById(R.id.lv_jiekuan);
		int[] cols = { R.id.referral_name, R.id.referral_jiangjin, R.id.referral_date };
		// 1% of 1000 gives 10.00, dated 30 days after the investment.
		assertEquals("张* 10.00 " + day(date + 30 * DAY), MyInvestmentsTest.row(list, 0, cols));
		// An investor with no name is shown by mobile, with the first digit kept and the rest
		// masked; 1% of 2050 gives 20.50.
		assertEquals("1********** 20.50 " + day(System.currentTimeMillis() + 30 * DAY), MyInvestmentsTest.row(list, 1, cols));

		Constant.id = newMember("pass123").id;
		PersonTuiJian none = open(PersonTuiJian.class);
		View nonePage = none.getWindow().getDecorView();
		waitUntil(() -> text(nonePage, R.id.tuijian_jianglijine).length() > 0);
		// With no referrer and nobody referred, both texts read 无 and the reward reads 0.0, and
		// the no-information view shows.
		assertEquals("无 无 0.0", text(nonePage, R.id.tuijian_textMyTuijianren) + " "
				+ text(nonePage, R.id.tuijian_wodeyaoqingrenshu) + " " + text(nonePage, R.id.tuijian_jianglijine));
		assertEquals(View.VISIBLE, nonePage.findViewById(R.id.tuijian_noinfomation).getVisibility());
	}

	@Test
	public void couponsShowTheirTermsAndStateOrTheEmptyText() {
		Store.Member member = newMember("pass123");
		long end = System.currentTimeMillis() + 30 * DAY;
		synchronized (store) {
			// Each row is name, type, amount, minimum and maximum. A null maximum also means no
			// end date and an unused coupon; the other coupon ends 30 days ahead and is marked
			// used.
			String[][] coupons = { { "新手抵扣券", "deductible", "50", "1000", null }, { "加息券", "increase_interest", "1.5",
					"100", "5000" } };
			for (String[] c : coupons) {
				Store.Coupon coupon = new Store.Coupon();
				coupon.id = store.newId();
				coupon.memberId = member.id;
				coupon.name = c[0];
				coupon.type = c[1];
				coupon.amount = new BigDecimal(c[2]);
				coupon.minimumAmount = new BigDecimal(c[3]);
				coupon.maximumAmount = c[4] == null ? null : new BigDecimal(c[4]);
				coupon.endDate = c[4] == null ? null : end;
				coupon.used = c[4] != null;
				store.coupons.add(coupon);
			}
		}
		Constant.id = member.id;
		PersonCoupons coupons = open(PersonCoupons.class);
		ListView list = (ListView) coupons.findViewById(R.id.lv_touzhi);
		waitUntil(() -> list.getAdapter().getCount() == 2);
		int[] cols = { R.id.coupon_name, R.id.tv_type, R.id.coupon_amount, R.id.coupon_isUsed,
				R.id.coupon_startAndEndDate, R.id.tv_minimum_maximumAmount };
		// A deductible amount is shown in 元. Without an end date the term reads 无限期, and a coupon
		// with only a minimum says 以上.
		assertEquals("新手抵扣券 抵扣券 50元 未使用 无限期 投资金额为1000.00元以上时方可使用", MyInvestmentsTest.row(list, 0, cols));
		// An increase_interest amount shows as a percent. With an end date, the term runs from
		// today (no start date is set) to the end date. A maximum turns the condition into a
		// range, with both bounds padded to two decimals.
		assertEquals("加息券 加息券 1.5% 已使用 " + day(System.currentTimeMillis()) + "至" + day(end)
				+ " 投资金额为100.00元至5000.00元时方可使用", MyInvestmentsTest.row(list, 1, cols));
		assertEquals(View.GONE, coupons.findViewById(R.id.coupon_noInformantion).getVisibility());

		Constant.id = newMember("pass123").id;
		PersonCoupons none = open(PersonCoupons.class);
		// A member without coupons is shown the coupon_noInformantion text.
		waitUntil(() -> none.findViewById(R.id.coupon_noInformantion).getVisibility() == View.VISIBLE);
	}
}
