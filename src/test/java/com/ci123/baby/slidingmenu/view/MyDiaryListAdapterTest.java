package com.ci123.baby.slidingmenu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ci123.baby.R;
import com.ci123.baby.act.AddDailyTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyDiaryListAdapterTest {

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
	public void rowsCarryTheEntryAndTheListReportsTheRowUnderTheThumb() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		File pic = new File(activity.getCacheDir(), "row.png");
		FileOutputStream out = new FileOutputStream(pic);
		out.write(AddDailyTest.png(Color.BLUE));
		out.close();
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		list.add(entry(5, "2024-03-05", "有图", pic.getPath()));
		list.add(entry(4, "2024-03-01", "没图", ""));
		MyDiaryListAdapter adapter = new MyDiaryListAdapter(activity, list);

		View withPic = (View) adapter.getItem(0);
		assertSame(withPic, adapter.getView(0, null, null));
		assertEquals("2024-03-05", text(withPic, R.id.hidden_date));
		assertEquals("5", text(withPic, R.id.hidden_id));
		assertEquals(pic.getPath(), text(withPic, R.id.hidden_image));
		assertEquals("有图", text(withPic, R.id.content_1));
		assertEquals(View.GONE, withPic.findViewById(R.id.content_2).getVisibility());
		assertNotNull(((ImageView) withPic.findViewById(R.id.daily_pic)).getDrawable());
		View without = (View) adapter.getItem(1);
		assertEquals("", text(without, R.id.hidden_image));
		assertEquals("没图", text(without, R.id.content_2));
		assertEquals(View.GONE, without.findViewById(R.id.layout_1).getVisibility());

		final Object[] seen = new Object[3];
		FrameLayout root = new FrameLayout(activity);
		ExtendedListView listView = new ExtendedListView(activity, null);
		View panel = new View(activity);
		root.addView(listView);
		root.addView(panel, 40, 20);
		listView.setMyScroll(panel);
		listView.setOnPositionChangedListener(new ExtendedListView.OnPositionChangedListener() {
			public void onPositionChanged(ExtendedListView list, int position, View scrollBarPanel) {
				seen[0] = list.getItemAtPosition(position);
			}

			public void onScollPositionChanged(View scrollBarPanel, int top) {
				seen[1] = scrollBarPanel;
				seen[2] = top;
			}
		});
		listView.setAdapter(adapter);
		activity.setContentView(root);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(withPic, seen[0]);
		assertSame(panel, seen[1]);
		// two short rows: the thumb spans the list and the panel sits at its middle
		assertEquals(listView.getHeight() / 2 - 10, seen[2]);
	}
}
