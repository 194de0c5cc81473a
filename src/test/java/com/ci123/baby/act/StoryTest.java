package com.ci123.baby.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.tool.StoryAdb;
import com.stay.pull.lib.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StoryTest {

	static Map<String, Object> story(String subject, String title, String img, String mp3) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("subject", subject);
		map.put("title", title);
		map.put("img", img);
		map.put("mp3", mp3);
		map.put("time", "02:00");
		return map;
	}

	static Intent play(Map<String, Object> map, int id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryPlay.class);
		for (String key : new String[] { "img", "mp3", "subject", "title" })
			intent.putExtra(key, map.get(key).toString());
		return intent.putExtra("from", "storylist").putExtra("id", id + "");
	}

	static ListView list(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.list)).getRefreshableView();
	}

	static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void favouriteListsShowTheirStoriesAndRemoveOnlyTheRow() throws Exception {
		Config.list.clear();
		Config.list.add(story("tuzi", "小兔子乖乖", "http://h/tuzi.png", "http://h/tuzi.mp3"));
		StoryPlay play = Robolectric.buildActivity(StoryPlay.class, play(Config.list.get(0), 0)).setup().get();
		play.findViewById(R.id.collect).performClick();
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("睡前");
		confirm();
		StoryAdb adb = new StoryAdb(play);
		adb.insertFileSet("睡前", "01:00", "", "noimg", "没有图片", "http://h/noimg.mp3");
		adb.close();

		CiMycollection lists = Robolectric.buildActivity(CiMycollection.class).setup().get();
		ListView names = (ListView) lists.findViewById(R.id.listview);
		assertEquals(1, names.getCount());
		shadowOf(names).performItemClick(0);
		Intent open = shadowOf(lists).getNextStartedActivity();
		assertEquals("collection", open.getStringExtra("flag"));
		assertEquals("睡前", open.getStringExtra("storylistname"));

		File downloaded = new File(Environment.getExternalStorageDirectory(), "ci123/baby/mp3/tuzi.mp3");
		downloaded.getParentFile().mkdirs();
		downloaded.createNewFile();
		MyStoryList mine = Robolectric.buildActivity(MyStoryList.class, open).setup().get();
		ListView list = list(mine);
		assertEquals(1, list.getCount());
		shadowOf(list).performItemClick(0);
		assertEquals("http://h/tuzi.mp3", shadowOf(mine).getNextStartedActivity().getStringExtra("mp3"));
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		confirm();
		assertEquals(0, list.getCount());
		assertTrue(downloaded.exists());
		assertEquals(View.VISIBLE, Robolectric.buildActivity(MyStoryList.class, open).setup().get()
				.findViewById(R.id.notice).getVisibility());
	}
}
