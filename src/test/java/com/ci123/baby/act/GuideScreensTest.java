/*
 * Exercises the guide screens Picinner, Pic, Entries, Entriesfood and Menu, plus MyListAdapter,
 * against the app's guide data, with TestData.deleteDatabases run before each test. Every screen
 * is opened through start, which builds the activity from an intent of string extras and drains
 * the main looper so list rows exist. The row and text helpers then read the laid-out children and
 * their text. The checks cover age headers where a title's leading digit changes, item clicks that
 * open Entries with title and pic extras, the reminder line on Entries, and the adapter dropping a
 * second entry of category 2.
 */
package com.ci123.baby.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ci123.baby.R;
import com.ci123.baby.TestData;
import com.ci123.baby.slidingmenu.view.MyListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class GuideScreensTest {
	@Before
	public void clean() {
		TestData.deleteDatabases();
	}

	@Test
	public void picinnerShowsPicturesAndAgeHeadersAndOpensEntries() {
		Activity activity = start(Picinner.class, "category", "1");
		ListView list = (ListView) activity.findViewById(R.id.guidelist);
		// titles start 1,1,2,2,3,3: a header where the digit changes
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.text_first_char_hint).getVisibility());
		TextView hint = (TextView) row(list, 2).findViewById(R.id.text_first_char_hint);
		assertEquals(View.VISIBLE, hint.getVisibility());
		assertEquals("宝宝2岁", hint.getText().toString());
		assertNotNull(((ImageView) row(list, 2).findViewById(R.id.re_02_inner_iv)).getDrawable());
		// the first row never shows a header, even in a view recycled from a row that did
		View recycled = list.getAdapter().getView(2, null, list);
		assertEquals(View.GONE, list.getAdapter().getView(0, recycled, list)
				.findViewById(R.id.text_first_char_hint).getVisibility());

		// Position 2 is the third row. The title and pic extras asserted below come from that
		// entry.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Entries.class.getName(), next.getComponent().getClassName());
		assertEquals("2个月成长要点3", next.getStringExtra("title"));
		assertEquals("3", next.getStringExtra("pic"));
	}

	@Test
	public void picListsTheCategoryAndEntriesShowsThePageWithItsReminder() {
		Activity pic = start(Pic.class, "category", "4", "from", "0");
		ListView list = (ListView) pic.findViewById(R.id.guidelist);
		assertEquals(6, list.getAdapter().getCount());
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent next = shadowOf(pic).getNextStartedActivity();
		assertEquals("1个月本周要点2", next.getStringExtra("title"));

		Activity entries = Robolectric.buildActivity(Entries.class, next).setup().get();
		assertEquals("1个月本周要点2", text(entries, R.id.entrytitle));
		assertEquals("第8天的本周内容：多陪伴宝宝，注意观察。", text(entries, R.id.entrycontent));
		assertEquals(View.GONE, entries.findViewById(R.id.entrynoti).getVisibility());

		// Both reminder extras are added to the same intent and a second Entries is built from it.
		// The reminder line is hidden without them and shows key and text joined by a full-width
		// colon with them.
		next.putExtra("notikey", "每周提醒").putExtra("notistring", "多晒太阳");
		entries = Robolectric.buildActivity(Entries.class, next).setup().get();
		assertEquals("每周提醒：多晒太阳", text(entries, R.id.entrynoti));
	}

	@Test
	public void foodListAndTheMonthsMenuShowFoodRows() {
		ListView foods = (ListView) start(Entriesfood.class).findViewById(R.id.guidelist);
		assertEquals(5, foods.getAdapter().getCount());
		assertEquals("米粉", ((TextView) row(foods, 2).findViewById(android.R.id.text1)).getText().toString());

		ListView menu = (ListView) start(Menu.class, "month", "11").findViewById(R.id.guidelist);
		assertEquals(3, menu.getAdapter().getCount());
		assertEquals("肉末烂面", ((TextView) row(menu, 1).findViewById(android.R.id.text2)).getText().toString());
	}

	@Test
	public void guideRowsSkipTheSecondEntryWhenItsCategoryIs2() {
		// Builds three entries with categories 3, 2 and 1. The middle one, category 2 in the
		// second position, is dropped, so the category-1 entry moves up to position 1.
		ArrayList<HashMap<String, Object>> entries = new ArrayList<HashMap<String, Object>>();
		for (Object[] entry : new Object[][] { { 3, "喂养" }, { 2, "跳过" }, { 1, "发育" } }) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("category", entry[0]);
			map.put("title", entry[1]);
			map.put("content", entry[1] + "内容");
			map.put("pic", 1);
			entries.add(map);
		}
		// A bare Activity opened through start serves as the adapter's context.
		MyListAdapter adapter = new MyListAdapter(start(Activity.class), entries, 8, 2024, 1, 1, null);
		assertEquals(2, adapter.getCount());
		assertEquals("喂养", text(adapter.getView(0, null, null), R.id.textviewitem));
		View row = adapter.getView(1, null, null);
		assertEquals("发育", text(row, R.id.textviewitem));
		assertEquals("发育内容", text(row, R.id.text_item));
	}

	/**
	 * Extras are read as key-value pairs, so an odd count throws ArrayIndexOutOfBoundsException on
	 * the last key. Idling the main looper runs posted work, such as list layout, before the
	 * activity is returned.
	 */
	static Activity start(Class<? extends Activity> screen, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static View row(ListView list, int position) {
		// A ListView holds children only for visible rows, so the adapter position is shifted by
		// the first visible position. A row that is off screen gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
