package com.ci123.baby.tool;

import java.util.Calendar;
import java.util.Date;

/**
 * Date arithmetic for the baby's age.
 */
public class DateUtil {

	/**
	 * The age from birth to now by calendar date, as "1岁2个月5天"; parts that are 0 are left out
	 * ("3个月5天", "1岁2个月"). A month counts from a day to the same day of the next month, or to
	 * that month's last day when it is shorter. The app only asks for the form with flag false,
	 * the only one there is.
	 */
	public static String getIntervalString(Date now, Date birth, boolean flag) {
		int[] age = getMonthsAndDays(now, birth);
		int months = age[0];
		String text = (months >= 12 ? months / 12 + "岁" : "") + (months % 12 > 0 ? months % 12 + "个月" : "")
				+ (age[1] > 0 ? age[1] + "天" : "");
		return text.length() == 0 ? "0天" : text;
	}

	/**
	 * Whole months from birth to now by calendar date, and the days since the last of them.
	 */
	public static int[] getMonthsAndDays(Date now, Date birth) {
		Calendar to = dayOf(now);
		Calendar from = dayOf(birth);
		int months = (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12
				+ to.get(Calendar.MONTH) - from.get(Calendar.MONTH);
		Calendar monthday = (Calendar) from.clone();
		monthday.add(Calendar.MONTH, months);
		if (monthday.after(to)) {
			months--;
			monthday = (Calendar) from.clone();
			monthday.add(Calendar.MONTH, months);
		}
		// rounded, so an hour of daylight saving between the two days does not count
		long days = Math.round((to.getTimeInMillis() - monthday.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));
		return new int[] { months, (int) days };
	}

	private static Calendar dayOf(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}
}
