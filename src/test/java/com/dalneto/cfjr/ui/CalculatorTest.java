/*
 * Drives the calculator screen through the shared test harness. calculate types the three inputs
 * and taps the button, and bar reads a result bar's layout width. One test reaches the screen from
 * its home tile and checks the three interest figures and bar widths for 10000 at 12% over 6
 * months. The other feeds each bad input in turn to one open screen and expects its toast and no
 * result.
 */
package com.dalneto.cfjr.ui;

import static org.junit.Assert.assertEquals;

import com.dalneto.cfjr.AppTest;
import com.dalneto.cfjr.R;

import org.junit.Test;

public class CalculatorTest extends AppTest {

	private static void calculate(CalculaterActivity calc, String amount, String rate, String period) {
		type(calc, R.id.editText_calculate_amount, amount);
		type(calc, R.id.textView_calculate_rate, rate);
		type(calc, R.id.textView_calculate_period, period);
		click(calc.findViewById(R.id.button_calculate_calculate));
	}

	/**
	 * Reads the width the screen set on the bar's layout params, not a measured width, so the
	 * value is exact as soon as the calculation runs.
	 */
	private static int bar(CalculaterActivity calc, int id) {
		return calc.findViewById(id).getLayoutParams().width;
	}

	@Test
	public void theHomeTileOpensTheCalculatorWhichShowsTheInterestAndItsBars() {
		MainActivity main = HomeTabTest.home();
		click(main.findViewById(R.id.ll_zdtb));
		CalculaterActivity calc = next(main, CalculaterActivity.class);
		assertEquals("收益计算器", text(calc, R.id.daohang_title));
		calculate(calc, "10000", "12", "6");
		// Interest paid monthly: amount × annual rate / 12 × months, at the typed rate, 4% and 0.4%.
		assertEquals("600.00 200.00 20.00", text(calc, R.id.textView_calculate_instrest) + " "
				+ text(calc, R.id.textView_calculate_instrest2) + " " + text(calc, R.id.textView_calculate_instrest3));
		// Each bar is 100 px plus the screen width times the total rate over the term (72%, 24%, 2.4%).
		int width = calc.getResources().getDisplayMetrics().widthPixels;
		assertEquals((int) (width * 0.72) + 100, bar(calc, R.id.layout_calculate_instrest));
		assertEquals((int) (width * 0.24) + 100, bar(calc, R.id.layout_calculate_instrest1));
		assertEquals((int) (width * 0.024) + 100, bar(calc, R.id.layout_calculate_instrest2));
	}

	@Test
	public void eachEmptyOrUnreadableFieldShowsItsMessage() {
		CalculaterActivity calc = open(CalculaterActivity.class);
		String[][] cases = { { "", "12", "6", "请输入金额" }, { "10000", "", "6", "请输入年化收益" },
				{ "10000", "12", " ", "请输入融资期限" }, { ".", "12", "6", "请输入正确的数字" },
				{ "10000", "12", "6.5", "请输入正确的数字" } };
		// All cases reuse the same activity, so the check that the first result stays empty holds
		// after every refusal in the sequence, not just on a fresh screen.
		for (String[] c : cases) {
			calculate(calc, c[0], c[1], c[2]);
			assertEquals(c[3], toast());
			assertEquals("", text(calc, R.id.textView_calculate_instrest));
		}
	}
}
