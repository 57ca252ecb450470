/*
 * Checks the rounding helpers of Utils, the month-and-day parsing of DateString and the masking of
 * mobiles, emails, names and id numbers.
 */
package com.dalneto.cfjr.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void roundsHalfUpAndTreatsNullAsZero() {
		assertEquals(new BigDecimal("2.35"), Utils.bllyxs(new BigDecimal("2.345")));
		assertEquals(new BigDecimal("3.5"), Utils.blone(new BigDecimal("3.45")));
		// A null amount yields zero rather than failing.
		assertEquals(BigDecimal.ZERO, Utils.bllyxs(null));
		assertEquals("0.50", Utils.bllyxsString(0.5));
	}

	@Test
	public void roundsTheSameUnderACommaDecimalLocale() {
		Locale locale = Locale.getDefault();
		// German formatting uses a comma as the decimal separator, so this shows the results do
		// not depend on it. The old locale is restored in finally for the other tests.
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals(new BigDecimal("2.35"), Utils.bllyxs(new BigDecimal("2.345")));
			assertEquals(new BigDecimal("3.5"), Utils.blone(new BigDecimal("3.45")));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void aMonthAndDayBecomeTheSecondsOfThatDayThisYear() {
		Calendar day = Calendar.getInstance();
		int year = day.get(Calendar.YEAR);
		// clear() zeroes the time fields, so the expected value is midnight of that day in
		// seconds.
		day.clear();
		day.set(year, Calendar.MARCH, 15);
		assertEquals(String.valueOf(day.getTimeInMillis() / 1000), DateString.getTime("03月15日"));
	}

	@Test
	public void masksMobileEmailNameAndIdNumber() {
		assertEquals("138*****678", Utils.YMmobile("13812345678"));
		// A seven-digit mobile is returned unmasked, and an empty one becomes "-".
		assertEquals("1381234", Utils.YMmobile("1381234"));
		assertEquals("-", Utils.YMmobile(""));
		assertEquals("a****@b.example", Utils.YMEmails("abcde@b.example"));
		assertEquals("张*", Utils.YMName("张三"));
		// A longer name keeps its first and last characters, and every character between them is
		// starred.
		assertEquals("欧**风", Utils.YMName("欧阳春风"));
		assertEquals("3***************X", Utils.YMIdnos("33010219900101123X"));
	}
}
