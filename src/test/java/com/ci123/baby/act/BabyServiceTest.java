/*
 * Runs BabyService once per case, under a default time zone built so that the local time is the
 * chosen hour and 30 minutes. The birth date and the reminder switch are stored first. Each run
 * waits for the service's check thread to go to sleep, destroys the service and reads notification
 * 0. The weekly reminder is posted only at hour 14 on a whole-week day with the switch on or
 * unset.
 */
package com.ci123.baby.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.ci123.baby.ServerCase;
import com.ci123.baby.Welcome;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class BabyServiceTest extends ServerCase {
	static final long HOUR = 3600000, DAY = 24 * HOUR;
	/**
	 * Holds the zone in place before the test, which restore puts back because remind replaces the
	 * default.
	 */
	TimeZone zone = TimeZone.getDefault();

	@After
	public void restore() {
		TimeZone.setDefault(zone);
	}

	/** One run of the service at hour:30, local time of a zone made for it, with the baby born days ago. */
	Notification remind(int days, int hour, Boolean on) throws InterruptedException {
		// Gives the zone offset, kept within ±12 h, that makes the current UTC time of day read
		// hour:30 locally. For example, at 09:10 UTC with hour 14, the target of 14:30 gives
		// +5h20m.
		long offset = ((hour * HOUR + HOUR / 2 - System.currentTimeMillis() % DAY) % DAY + DAY + DAY / 2) % DAY - DAY / 2;
		TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
		Calendar birth = Calendar.getInstance();
		birth.add(Calendar.DAY_OF_MONTH, -days);
		SharedPreferences.Editor settings = context.getSharedPreferences("childbirth", 0).edit();
		settings.putString("childbirth", String.format("%tF", birth));
		if (on != null) {
			settings.putBoolean("switchbutton1State", on);
		}
		settings.commit();
		// One start command. The service then checks on its weeklyNotify thread.
		ServiceController<BabyService> service = Robolectric.buildService(BabyService.class).create().startCommand(0, 1);
		Thread check = service.get().weeklyNotify;
		// Polls for up to about 10 s until that thread is in a timed wait, taken as the point
		// where this run's check is done. Without the wait the notification could be read too
		// early.
		for (int i = 0; i < 500 && check.getState() != Thread.State.TIMED_WAITING; i++) {
			Thread.sleep(20);
		}
		assertEquals(Thread.State.TIMED_WAITING, check.getState());
		service.destroy();
		// Notification id 0, or null when the run posted none.
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
	}

	@Test
	public void postsTheWeeksReminderAtTwoOnWholeWeeks() throws Exception {
		// on when nothing is stored
		Notification reminder = remind(14, 14, null);
		// 14 days is two whole weeks, and the text names the week now starting, so day 14 reads as
		// week 3.
		assertEquals("育儿指南每周提醒", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("宝宝第3周了，本周请关注宝宝的睡眠和喂养。", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(Welcome.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void noReminderOnOtherDaysOrHoursOrWhenOff() throws Exception {
		// One day short of two weeks, then 15:30 and 13:30 on day 14, then the switch stored off:
		// each of these must post nothing.
		assertNull(remind(13, 14, true));
		assertNull(remind(14, 15, true));
		assertNull(remind(14, 13, true));
		assertNull(remind(14, 14, false));
	}
}
