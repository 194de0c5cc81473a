/*
 * Runs the Main screen on the inherited server case. It covers the home guides, the right-side
 * week list, the diary list and the community, settings and test sections opened from the left
 * menu. start stores a birth date and name in the childbirth preferences, reloads ApplicationEx
 * from them, zeroes Config.dayforrightside, builds Main and can then tap a menu row. The helpers
 * after it read views, the next started activity, the group list and the counter's digit images.
 * Several tests set Config fields or the baby.server property and expect Main to act on them when
 * a button is clicked.
 */
package com.ci123.baby.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.ci123.baby.ApplicationEx;
import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.ServerCase;
import com.ci123.baby.slidingmenu.view.ExtendedListView;
import com.ci123.baby.slidingmenu.view.MyListViewRightAdapter;
import com.ci123.baby.tool.Utility;
import com.stay.pull.lib.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends ServerCase {
	Main main;

	/**
	 * Formats today minus the given days as yyyy-MM-dd through %tF, so ages stay relative to the
	 * run date; daysAgo(10) is always a ten-day-old baby.
	 */
	static String daysAgo(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -days);
		return String.format("%tF", c);
	}

	/**
	 * The preferences are committed and ApplicationEx.loadBirth is called before Main is built, so
	 * Main starts from the new birth date. Zeroing Config.dayforrightside makes Main start on
	 * today. A menuRow of 0 stays on the home section.
	 */
	void start(String birth, int menuRow) {
		prefs().edit().putString("childbirth", birth).putString("Username", "小宝").commit();
		ApplicationEx.loadBirth(context);
		Config.dayforrightside = 0;
		main = Robolectric.buildActivity(Main.class).setup().get();
		if (menuRow > 0) {
			menu(menuRow);
		}
	}

	void menu(int row) {
		((ListView) main.findViewById(R.id.left_list)).performItemClick(null, row, row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	void click(int id) {
		main.findViewById(id).performClick();
	}

	Intent next(Class<?> screen) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	SharedPreferences prefs() {
		return context.getSharedPreferences("childbirth", 0);
	}

	ListView groups() {
		return ((PullToRefreshListView) main.findViewById(R.id.list)).getRefreshableView();
	}

	/**
	 * Builds six characters from the background drawables of views number1<row> through
	 * number6<row>. Each view contributes its drawable's resource entry name with "number_"
	 * removed, or "?" when the drawable has no resource id (-1). A counter drawn from number_0 to
	 * number_5 therefore reads "012345".
	 */
	String digits(String row) {
		String digits = "";
		for (int i = 1; i <= 6; i++) {
			int id = main.getResources().getIdentifier("number" + i + row, "id", main.getPackageName());
			int res = shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
			digits += res == -1 ? "?" : main.getResources().getResourceEntryName(res).replace("number_", "");
		}
		return digits;
	}

	/**
	 * On installs a connected Wi-Fi NetworkInfo as the active network. Off sets it to null, so any
	 * connectivity check finds no network.
	 */
	void network(boolean on) {
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
	}

	@Test
	public void homeGuidesOpenTheirScreens() {
		start(daysAgo(10), 0);
		// Config.month is read at click time. With 11, guide1 opens Pic with category 1; with 12,
		// guide3 opens Picinner with category 5.
		Config.month = 11;
		click(R.id.guide1);
		assertEquals("1", next(Pic.class).getStringExtra("category"));
		Config.month = 12;
		click(R.id.guide3);
		assertEquals("5", next(Picinner.class).getStringExtra("category"));
		Config.dayfortask = 10;
		Config.monthformorethan36 = 2;
		click(R.id.guide8);
		Intent task = next(TaskAllSelectone.class);
		// Both extras are strings. With dayfortask 10 and monthformorethan36 2, month and zhou
		// both come out as 2.
		assertEquals("2 2", task.getStringExtra("month") + " " + task.getStringExtra("zhou"));
		network(false);
		click(R.id.guide7);
		assertEquals("请检查网络连接~", ShadowToast.getTextOfLatestToast());
		// The network is still off here, and guide9 starts no activity.
		click(R.id.guide9);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void aBirthDateChangedInSettingsReachesEverySection() {
		// Starts on settings (menu row 3) with a baby about five months old, then saves a birth
		// date two years back through CiBabyinfo. The home guide then opens Picinner, the task
		// guide passes month 24, and the test section (row 4) titles itself at 24 months.
		start(daysAgo(155), 3);
		click(R.id.babyinfo);
		CiBabyinfo info = Robolectric.buildActivity(CiBabyinfo.class, next(CiBabyinfo.class)).setup().get();
		Calendar birth = Calendar.getInstance();
		birth.add(Calendar.YEAR, -2);
		((DatePicker) info.findViewById(R.id.babybirth)).updateDate(birth.get(Calendar.YEAR), birth.get(Calendar.MONTH),
				birth.get(Calendar.DAY_OF_MONTH));
		info.findViewById(R.id.savebabyinfo).performClick();
		menu(0);
		click(R.id.guide1);
		next(Picinner.class);
		click(R.id.guide8);
		assertEquals("24", next(TaskAllSelectone.class).getStringExtra("month"));
		menu(4);
		assertEquals("深入了解您的宝宝(24个月)", text(R.id.toolbar_text));
	}

	@Test
	public void rightSideSelectsThisWeekAndATapShowsThatDay() throws Exception {
		start(daysAgo(10), 0);
		final ListView list = (ListView) main.findViewById(R.id.right_frame).findViewById(R.id.list);
		// The right-side adapter is attached after setup returns, so the test waits for it. At ten
		// days old, the selected index is 1.
		until(() -> list.getAdapter() != null);
		assertEquals(1, ((MyListViewRightAdapter) list.getAdapter()).getSelectedIndex());
		// a swipe from the right edge opens the right side
		int width = Utility.GetScreenWidth(main);
		long t = SystemClock.uptimeMillis();
		// Sends a down 10 px from the right edge, a move to mid-screen and an up near the left
		// edge, 20 ms apart.
		main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width - 10, 300, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, width / 2, 300, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10, 300, 0));
		assertEquals(View.VISIBLE, main.findViewById(R.id.right_frame).getVisibility());
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		// Tapping row 2 sets Config.dayforrightside to 4 (written as 15 − 11) and hides the right
		// frame again.
		assertEquals(15 - 11, Config.dayforrightside);
		assertEquals(View.GONE, main.findViewById(R.id.right_frame).getVisibility());
		// the rebuilt home's toolbar button returns to today, then opens the menu
		click(R.id.toolbarbuttonbacktomemu);
		assertEquals(0, Config.dayforrightside);
		assertEquals(View.GONE, main.findViewById(R.id.left_list).getVisibility());
		click(R.id.toolbarbuttonbacktomemu);
		assertEquals(View.VISIBLE, main.findViewById(R.id.left_list).getVisibility());
	}

	@Test
	public void diaryListsEntriesWithRemindersLabelsAndButtons() throws Exception {
		// Two diary rows go in before start, and the dialog below reports one of them as not
		// backed up.
		addDiary("2024-01-15", "会翻身了", "", null);
		addDiary("2024-01-10", "第一次洗澡", "", 1);
		start("2024-01-01", 1);
		// Two dialogs must have been shown. The latest is the backup prompt, and its positive
		// button starts BackUpDiary once the looper runs.
		until(() -> ShadowDialog.getShownDialogs().size() == 2);
		AlertDialog unsynced = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("您有1条日记没有备份成功，现在点击备份", shadowOf(unsynced).getMessage().toString());
		unsynced.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		next(BackUpDiary.class);
		assertEquals("已记录了2篇日记", text(R.id.tv_1));
		final ExtendedListView list = (ExtendedListView) main.findViewById(R.id.list);
		until(() -> list.getCount() == 2);
		// onScroll is called directly, with first visible 0, two visible and two in total, so the
		// side panel updates without a real scroll.
		list.onScroll(list, 0, 2, 2);
		// the entry under the scroll thumb: its date and the age on that day
		String date = text(R.id.tv_right_1);
		// Either entry may be under the thumb, so both dates are accepted and the age is checked
		// for whichever one shows. From 2024-01-01, 15 January is day 15, giving 2周+1天; 10 January
		// is day 10, giving 1周+3天.
		assertTrue(date.matches("2024-01-1[05]"));
		assertEquals(date.endsWith("15") ? "2周+1天" : "1周+3天", text(R.id.tv_right_2));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent edit = next(AddDaily.class);
		// Position 0 is the 15 January entry, and its edit intent carries "SQL" as from along with
		// its content.
		assertEquals("SQL 会翻身了", edit.getStringExtra("from") + " " + edit.getStringExtra("content"));
		click(R.id.adddailybut);
		next(AddDaily.class);
		click(R.id.backup);
		next(BackUpDiary.class);
	}

	@Test
	public void diaryPanelShowsTheRowBesideItOnScreen() throws Exception {
		for (int i = 1; i <= 10; i++) {
			// Adds ten entries, one per month, from 2024-01-03 (i = 1) to 2024-10-12 (i = 10).
			addDiary(String.format("2024-%02d-%02d", i, i + 2), "日记" + i, "", 1);
		}
		start("2023-12-01", 1);
		final ExtendedListView list = (ExtendedListView) main.findViewById(R.id.list);
		until(() -> list.getCount() == 10);
		// a finger's scroll to the end, in touch mode, each step's rows in place before the next
		list.onTouchModeChanged(true);
		while (list.canScrollList(1)) {
			list.scrollListBy(30);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		View panel = main.findViewById(R.id.re);
		int[] at = new int[2], in = new int[2];
		panel.getLocationOnScreen(at);
		list.getLocationOnScreen(in);
		// middle is the panel's vertical centre in list coordinates. The assertion keeps it inside
		// the list, so pointToPosition lands on a row.
		int middle = at[1] - in[1] + panel.getHeight() / 2;
		assertTrue(at[1] >= in[1] && middle < list.getHeight());
		// pointToPosition at x = 1 gives an adapter position, which is shifted by the first
		// visible position to index the children.
		View row = list.getChildAt(list.pointToPosition(1, middle) - list.getFirstVisiblePosition());
		String date = ((TextView) row.findViewById(R.id.hidden_date)).getText().toString();
		assertEquals(date, text(R.id.tv_right_1));
		// Age counts the birth day as day 1, then splits into weeks and days. For example,
		// 2024-01-03 is day 34, giving 4周+6天. An exact multiple of 7 drops the +…天 part.
		long days = ChronoUnit.DAYS.between(LocalDate.of(2023, 12, 1), LocalDate.parse(date)) + 1;
		assertEquals(days / 7 + "周" + (days % 7 == 0 ? "" : "+" + days % 7 + "天"), text(R.id.tv_right_2));
	}

	@Test
	public void communityRetriesOfflineThenListsTheServersGroups() throws Exception {
		// baby.server is pointed at an unreachable local port and the network is turned off, so
		// the community section shows its retry view and the offline toast. A retry while still
		// offline keeps that view shown. The saved property is put back before retrying online.
		String server = System.getProperty("baby.server");
		System.setProperty("baby.server", "http://127.0.0.1:1");
		network(false);
		start(daysAgo(10), 2);
		View retry = main.findViewById(R.id.rela);
		assertEquals(View.VISIBLE, retry.getVisibility());
		assertEquals("请检查网络连接~", ShadowToast.getTextOfLatestToast());
		retry.performClick();
		assertEquals(View.VISIBLE, retry.getVisibility());
		System.setProperty("baby.server", server);
		network(true);
		retry.performClick();
		until(() -> groups().getCount() == 2);
		// a first visit online signs in as a visitor
		start(daysAgo(10), 2);
		until(() -> prefs().getString("uid_start", "").length() > 0);
		assertEquals(Integer.parseInt(prefs().getString("uid", "")) + 90000, Integer.parseInt(prefs().getString("uid_start", "")));
		until(() -> groups().getCount() == 2);
		// Tapping row 1 opens PostList for gid 2 with its group title.
		groups().performItemClick(groups().getAdapter().getView(1, null, groups()), 1, 1);
		Intent posts = next(PostList.class);
		assertEquals("2 辅食交流", posts.getIntExtra("gid", 0) + " " + posts.getStringExtra("gtitle"));
	}

	@Test
	public void settingsStoreTheSwitchAndOpenEachRow() {
		start(daysAgo(10), 3);
		// reminders are on until the switch stores off
		assertTrue(((CompoundButton) main.findViewById(R.id.Switchmbtn2)).isChecked());
		click(R.id.Switchmbtn2);
		assertFalse(prefs().getBoolean("switchbutton1State", true));
		// rows and screens are parallel arrays: each row's click must start the screen at the same
		// index.
		int[] rows = { R.id.babyinfo, R.id.aboutset, R.id.commendset, R.id.mystory, R.id.mycollection };
		Class<?>[] screens = { CiBabyinfo.class, About.class, CiRecommendedApp.class, MyStoryListAll.class, CiMycollection.class };
		for (int i = 0; i < rows.length; i++) {
			click(rows[i]);
			next(screens[i]);
		}
		// The looper is idled so the update check's toast has been shown before it is read.
		click(R.id.undateset);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("没有更新", ShadowToast.getTextOfLatestToast());
		click(R.id.feedbackset);
		// Feedback is checked through a log line under the FeedbackAgent tag rather than through a
		// started activity.
		assertTrue(ShadowLog.getLogsForTag("FeedbackAgent").toString().contains("feedback screen asked for by Main"));
	}

	@Test
	public void testSectionBeforeATestStartsItAndCountsDigitByDigit() throws Exception {
		// 40 × 31 days is about 40 months, yet the test entry passes month 36. The digit counter
		// then shows 012345.
		start(daysAgo(40 * 31), 4);
		click(R.id.imgviewtest);
		assertEquals(36, next(Testcontent.class).getIntExtra("month", 0));
		until(() -> digits("_").equals("012345"));
		// offline the stored count is shown
		System.setProperty("baby.server", "http://127.0.0.1:1");
		start(daysAgo(10), 4);
		until(() -> digits("_").equals("012345"));
	}

	@Test
	public void testSectionAfterATestShowsTheNextDateTrainingAndResults() {
		// cepingflag false with cepingcount 3 sets up the after-test state for a baby 100 days
		// old.
		prefs().edit().putBoolean("cepingflag", false).putInt("cepingcount", 3).commit();
		Calendar birth = Calendar.getInstance();
		birth.add(Calendar.DAY_OF_MONTH, -100);
		String born = String.format("%tF", birth);
		start(born, 4);
		// The next test date is the birth date plus four months, printed without leading zeros by
		// replacing "-0"; for example, 2024-03-05 becomes 2024-3-5.
		birth.add(Calendar.MONTH, 4);
		assertEquals(String.format("下次测评时间：%tY-%<tm-%<td", birth).replace("-0", "-"), text(R.id.textnexttime));
		assertFalse(main.findViewById(R.id.imgceping).isClickable());
		assertEquals("3个月训练：抬头与抓握", text(R.id.textxulianitem));
		click(R.id.relatop);
		next(Train.class);
		click(R.id.cepingresult);
		next(Testresultoflist.class);
		click(R.id.babytesthelpbtn);
		next(Help.class);
		// With cepingcount 2 and the same birth date, no next date is shown, and the test button
		// opens Testcontent for month 3.
		prefs().edit().putInt("cepingcount", 2).commit();
		start(born, 4);
		assertEquals(View.GONE, main.findViewById(R.id.textnexttime).getVisibility());
		click(R.id.imgceping);
		assertEquals(3, next(Testcontent.class).getIntExtra("month", 0));
	}
}
