/*
 * Provides static helpers for number rounding, Base64 image decoding, millisecond timestamp
 * formatting, and masking of phone numbers, ID numbers, e-mail addresses and names for display.
 * Null or empty input yields "-" for the string helpers and zero for the BigDecimal ones.
 */
package com.dalneto.cfjr.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
	@SuppressLint("DefaultLocale")
	public static BigDecimal bllyxs(BigDecimal b) {
		BigDecimal result;
		if (b == null) {
			result = BigDecimal.ZERO;
		} else {
			// Rounds half up to two places, then goes through a Locale.US string so the decimal
			// point is always '.'. For example, 2.675 becomes 2.68 and null becomes
			// BigDecimal.ZERO with scale 0.
			double c = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			String results = String.format(Locale.US, "%.2f", c);
			result = new BigDecimal(results);
		}
		return result;
	}
	public static BigDecimal blone(BigDecimal b) {
		BigDecimal result;
		if (b == null) {
			result = BigDecimal.ZERO;
		} else {
			// Rounds the same way to one place, so 1.25 becomes 1.3.
			double c = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
			String results = String.format(Locale.US, "%.1f", c);
			result = new BigDecimal(results);
		}
		return result;
	}
	public static String bllyxsString(double b) {
		// Always prints two decimals with at least one integer digit, so 0.5 becomes "0.50".
		// DecimalFormat rounds half-even and uses the default locale's separator.
		DecimalFormat df=new DecimalFormat("######0.00");
		return df.format(b);
	}

	public static Bitmap base64ToBitmap(String base64Data) {
		byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
		// Base64.decode throws on malformed input, and decodeByteArray returns null if the bytes
		// are not an image.
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	@SuppressLint("SimpleDateFormat")
	public static String stringToDate(String data) {
		String re_StrTime = "-";
		if (data != null && !data.equals("")) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// The input must be epoch milliseconds, or it throws NumberFormatException. It is
			// formatted in the default time zone.
			long lcc_time = Long.valueOf(data);
			re_StrTime = sdf.format(new Date(lcc_time));
		}
		return re_StrTime;
	}

	public static String getStrTime(String cc_time) {
		String re_StrTime = "-";
		if (cc_time != null && !cc_time.equals("")) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			long lcc_time = Long.valueOf(cc_time);
			re_StrTime = sdf.format(new Date(lcc_time));
		}
		return re_StrTime;
	}

	public static String YMmobile(String string) {
		if (TextUtils.isEmpty(string)) {
			string = "-";
		} else {
			boolean b = string.matches("[0-9]+");
			// Only 11-digit strings are masked: "13812345678" becomes "138*****678". Any other
			// value is returned unchanged.
			if (b && string.length() == 11) {
				String n = string.substring(0, 3);
				String n1 = string.substring(8, 11);
				StringBuffer s = new StringBuffer();
				s.append(n);
				s.append("*****");
				s.append(n1);
				string = s.toString();
			}
		}
		return string;
	}

	public static String YMIdnos(String s) {
		String string = "-";
		if (TextUtils.isEmpty(s)) {

		} else if (s.length() >= 2) {
			// Keeps the first and last characters around fifteen stars, so "ABCD" becomes
			// "A***************D". A one-character input yields "-".
			string = s.substring(0, 1) + "***************"
					+ s.substring(s.length() - 1, s.length());
		}
		return string;
	}

	public static String YMEmails(String s) {
		String s1 = "-";
		if (TextUtils.isEmpty(s)) {
			s1 = "-";
		} else{
			int wds = s.indexOf("@");
			String em = s.substring(0, wds);
			StringBuffer ems = new StringBuffer();
			ems.append(em.subSequence(0, 1));
			for (int i = 0; i < em.length() - 1; i++) {
				ems.append("*");
			}
			ems.append(s.subSequence(wds, s.length()));
			s1=ems.toString();
		}
			return s1;
	}

	public static String YMName(String s) {
		String string = "-";
		int length = 1;
		if (TextUtils.isEmpty(s)) {

		} else if (s.length() <= 2) {
			// One- or two-character names become their first character plus "*", so "Li" becomes
			// "L*".
			String n = s.substring(0, 1);
			string = n + "*";
		} else {
			String n = s.substring(0, 1);
			StringBuffer s1 = new StringBuffer();

			s1.append(n);
			// Stars replace every character except the first and last, so "Alice" becomes "A***e".
			for (int i = length; i < s.length() - 1; i++) {
				s1.append("*");
			}

			String zz = s.substring(s.length() - 1, s.length());
			s1.append(zz);
			string = s1.toString();

		}
		return string;
	}

}
