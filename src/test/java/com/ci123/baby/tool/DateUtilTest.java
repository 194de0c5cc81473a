/*
 * Checks the age text from DateUtil.getIntervalString in years (岁), months (个月) and days (天), with
 * zero parts left out, across month ends, year ends and a leap day.
 */
package com.ci123.baby.tool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

public class DateUtilTest {

	@Test
	public void ageTextAcrossMonthAndYearEnds() {
		assertEquals("3个月5天", age("2023-03-05", "2023-06-10 09:30"));
		// 31 January to 28 February counts as one whole month, and one day later it is 1个月1天.
		assertEquals("1个月", age("2023-01-31", "2023-02-28 23:59"));
		assertEquals("1个月1天", age("2023-01-31", "2023-03-01 00:10"));
		assertEquals("11天", age("2023-12-25", "2024-01-05 12:00"));
		assertEquals("1岁1个月30天", age("2022-11-20", "2024-01-19 08:00"));
		assertEquals("1岁2个月", age("2022-11-20", "2024-01-20 08:00"));
		// 29 February 2024 to 28 February 2025 counts as one whole year.
		assertEquals("1岁", age("2024-02-29", "2025-02-28 18:00"));
	}

	/** The home section passes now with its time of day and the birth date at midnight. */
	private static String age(String birth, String now) {
		return DateUtil.getIntervalString(date(now), date(birth + " 00:00"), false);
	}

	/**
	 * Splits "yyyy-MM-dd HH:mm" on "-", space and ":", and subtracts 1 from the month for
	 * Calendar. Seconds are set to 0, but milliseconds keep the value from getInstance.
	 */
	private static Date date(String text) {
		String[] p = text.split("[- :]");
		Calendar c = Calendar.getInstance();
		c.set(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]),
				Integer.parseInt(p[3]), Integer.parseInt(p[4]), 0);
		return c.getTime();
	}
}
