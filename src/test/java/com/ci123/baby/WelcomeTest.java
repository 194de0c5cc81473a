/*
 * Drives the launcher screen, Welcome, against the server. On first run it starts BabyService and
 * asks for the birth date through CiBabyinfo. Once a birth date is stored it finishes and opens
 * Main, which shows the age, a growth row and the scaled avatar. The second test checks the month
 * and task-day counters that Welcome derives from the birth date into static Config fields.
 */
package com.ci123.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ci123.baby.act.BabyService;
import com.ci123.baby.act.CiBabyinfo;
import com.ci123.baby.act.Main;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest extends ServerCase {

	/**
	 * Starts an edit that stores the birth date as yyyy-MM-dd (%tF) under "childbirth". Callers
	 * add more values and commit.
	 */
	SharedPreferences.Editor birth(Calendar birth) {
		return context.getSharedPreferences("childbirth", 0).edit().putString("childbirth", String.format("%tF", birth));
	}

	/**
	 * Takes the next activity the screen started and fails unless it is the expected one. Each
	 * call consumes one intent from the shadow's queue.
	 */
	Intent next(Activity from, Class<?> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void firstAsksForTheBirthThenShowsTheBabyAtHome() throws Exception {
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		assertEquals(BabyService.class.getName(), shadowOf(welcome).getNextStartedService().getComponent().getClassName());
		Intent ask = next(welcome, CiBabyinfo.class);
		// what CiBabyinfo saves
		Calendar day = Calendar.getInstance();
		// 70 days back makes the baby two whole months old, which the greeting checks.
		day.add(Calendar.DAY_OF_MONTH, -70);
		byte[] avatar = Files.readAllBytes(Paths.get("src/main/res/drawable/icon.png"));
		birth(day).putString("Username", "小宝").putString("sex", "girl").putString("image", Base64.encodeBase64String(avatar)).commit();
		// Even a cancelled result makes Welcome go on. What it acts on is the stored preferences,
		// not the result code.
		shadowOf(welcome).receiveResult(ask, Activity.RESULT_CANCELED, null);
		assertTrue(welcome.isFinishing());
		Main main = Robolectric.buildActivity(Main.class, next(welcome, Main.class)).setup().get();
		assertTrue(((TextView) main.findViewById(R.id.textusername)).getText().toString().startsWith("您的小宝已经2个月"));
		// day 71: the row of day 61, girls' columns
		assertEquals("身高：57.4cm", ((TextView) main.findViewById(R.id.height)).getText().toString());
		assertEquals("体重：5.1kg", ((TextView) main.findViewById(R.id.weight)).getText().toString());
		// the avatar, scaled to 200 px
		assertEquals(200, ((BitmapDrawable) ((ImageView) main.findViewById(R.id.imagehead)).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void monthsAndTaskDaysCountFromTheLastWholeMonth() {
		Calendar today = Calendar.getInstance();
		Calendar born = (Calendar) today.clone();
		// Born on the 1st two months back, today is always on or past the month-day. The age is
		// then exactly 2 months and the task days are today's day-of-month minus 1, e.g. 14 on the
		// 15th.
		born.add(Calendar.MONTH, -2);
		born.set(Calendar.DAY_OF_MONTH, 1);
		birth(born).commit();
		next(Robolectric.buildActivity(Welcome.class).setup().get(), Main.class);
		assertEquals(2, Config.month);
		assertEquals(2, Config.monthformorethan36);
		assertEquals(today.get(Calendar.DAY_OF_MONTH) - 1, Config.dayfortask);
		// this month's month-day not reached yet: one month less, days since last month's
		born = (Calendar) today.clone();
		born.add(Calendar.MONTH, -3);
		born.add(Calendar.DAY_OF_MONTH, 1);
		birth(born).commit();
		next(Robolectric.buildActivity(Welcome.class).setup().get(), Main.class);
		assertEquals(2, Config.month);
		// Adding 2 months gives the day the second whole month was reached. The task days are
		// counted from there to today, rounded so that a daylight-saving hour cannot shift the
		// count. For example, today March 15 and born Dec 16 give Feb 16, which is 27 days.
		born.add(Calendar.MONTH, 2);
		assertEquals(Math.round((today.getTimeInMillis() - born.getTimeInMillis()) / 86400000f), Config.dayfortask);
	}
}
