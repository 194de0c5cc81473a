/*
 * Checks MyDiaryListAdapter's rows and the scroll bar panel of ExtendedListView. getItem hands
 * back a built row view that carries the entry's date, id and image path in hidden fields. An
 * entry with a picture fills content_1 and the image, and one without a picture uses content_2.
 * The adapter is then shown in a real activity beside a panel, and the listener must report the
 * row level with the panel.
 */
package com.ci123.baby.slidingmenu.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.ci123.baby.R;
import com.ci123.baby.act.AddDailyTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class MyDiaryListAdapterTest {

	/**
	 * Builds a map with the keys the adapter reads; image is a file path or "".
	 */
	private static HashMap<String, Object> entry(int id, String date, String content, String image) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		map.put("diarydate", date);
		map.put("content", content);
		map.put("image", image);
		return map;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void rowsCarryTheEntryAndTheListReportsTheRowBesideThePanel() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A real PNG is written to the cache folder so that the adapter can decode a drawable into
		// daily_pic.
		File pic = new File(activity.getCacheDir(), "row.png");
		FileOutputStream out = new FileOutputStream(pic);
		out.write(AddDailyTest.png(Color.BLUE));
		out.close();
		MyDiaryListAdapter adapter = new MyDiaryListAdapter(activity, Arrays.asList(
				entry(5, "2024-03-05", "有图", pic.getPath()), entry(4, "2024-03-01", "没图", "")));

		View withPic = (View) adapter.getItem(0);
		assertEquals("2024-03-05", text(withPic, R.id.hidden_date));
		assertEquals("5", text(withPic, R.id.hidden_id));
		assertEquals(pic.getPath(), text(withPic, R.id.hidden_image));
		assertEquals("有图", text(withPic, R.id.content_1));
		// An entry with a picture hides content_2, and one without a picture hides the whole
		// layout_1 block.
		assertEquals(View.GONE, withPic.findViewById(R.id.content_2).getVisibility());
		assertNotNull(((ImageView) withPic.findViewById(R.id.daily_pic)).getDrawable());
		View without = (View) adapter.getItem(1);
		assertEquals("", text(without, R.id.hidden_image));
		assertEquals("没图", text(without, R.id.content_2));
		assertEquals(View.GONE, without.findViewById(R.id.layout_1).getVisibility());

		// Slot 0 takes the item reported by onPositionChanged, and slot 1 takes the panel top from
		// onScrollPositionChanged.
		final Object[] seen = new Object[2];
		FrameLayout root = new FrameLayout(activity);
		ExtendedListView listView = new ExtendedListView(activity, null);
		View panel = new View(activity);
		root.addView(listView);
		// The panel is 20 px tall, which is why 10 is added to its reported top to find its
		// middle.
		root.addView(panel, 40, 20);
		listView.setScrollBarPanel(panel);
		listView.setOnPositionChangedListener(new ExtendedListView.OnPositionChangedListener() {
			public void onPositionChanged(ExtendedListView list, int position, View scrollBarPanel) {
				seen[0] = list.getItemAtPosition(position);
			}

			public void onScrollPositionChanged(View scrollBarPanel, int top) {
				seen[1] = top;
			}
		});
		listView.setAdapter(adapter);
		activity.setContentView(root);
		// Idling the main looper runs layout and the scroll callbacks before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		// two short rows: the thumb spans the list, the panel's place is its middle, beside a row
		int middle = (Integer) seen[1] + 10;
		assertEquals(listView.getHeight() / 2, middle);
		View beside = (View) seen[0];
		// The reported item is a row view whose span contains the panel's middle, top inclusive
		// and bottom exclusive, and it is one of the adapter's rows because it has hidden_date.
		assertTrue(beside.getTop() <= middle && beside.getBottom() > middle);
		assertNotNull(beside.findViewById(R.id.hidden_date));
	}
}
