/*
 * Covers the story screens against the inherited test server. It downloads a served story into
 * external storage, lists and deletes it in MyStoryList, plays served stories through
 * PlayMusicServer and steps with next and previous. It also saves a story into a named favourite
 * list shown by CiMycollection. openServed is the shared entry point: it opens StoryList, waits
 * for the three served stories and builds StoryPlay from the intent the tapped row starts. list
 * and confirm wrap the pull-to-refresh list lookup and the positive button of the latest alert
 * dialog.
 */
package com.ci123.baby.act;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.TextView;

import com.ci123.baby.R;
import com.ci123.baby.ServerCase;
import com.ci123.baby.tool.StoryAdb;
import com.hck.music.server.PlayMusicServer;
import com.stay.pull.lib.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StoryTest extends ServerCase {

	static ListView list(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.list)).getRefreshableView();
	}

	static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling after the click lets work posted by the confirmation finish before counts or
		// files are checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens StoryList, waits for the served stories and taps the row at position. */
	StoryPlay openServed(int position) throws Exception {
		StoryList stories = Robolectric.buildActivity(StoryList.class).setup().get();
		final ListView list = (ListView) stories.findViewById(R.id.listview);
		until(() -> list.getCount() == 3);
		// Positions 0, 1 and 2 are the served stories in list order, and next steps along that
		// same order.
		shadowOf(list).performItemClick(position);
		return Robolectric.buildActivity(StoryPlay.class, shadowOf(stories).getNextStartedActivity()).setup().get();
	}

	@Test
	public void downloadedStoryIsListedPlayedAndDeleted() throws Exception {
		Intent mine = new Intent(context, MyStoryList.class).putExtra("flag", "downloadstory");
		// With nothing downloaded, MyStoryList shows its notice and hides the list.
		MyStoryList empty = Robolectric.buildActivity(MyStoryList.class, mine).setup().get();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.notice).getVisibility());
		assertEquals(View.GONE, list(empty).getVisibility());

		StoryPlay play = openServed(0);
		play.findViewById(R.id.download).performClick();
		final File file = new File(Environment.getExternalStorageDirectory(), "ci123/baby/mp3/xiaotuzi.mp3");
		until(() -> "小兔子乖乖 下载完成".equals(ShadowToast.getTextOfLatestToast()));
		// The saved file must match the stub file under stubs/server/data/story byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/story/xiaotuzi.mp3").toPath()),
				Files.readAllBytes(file.toPath()));

		// A fresh MyStoryList is built so it lists the download made above.
		MyStoryList stories = Robolectric.buildActivity(MyStoryList.class, mine).setup().get();
		ListView list = list(stories);
		assertEquals(1, list.getCount());
		shadowOf(list).performItemClick(0);
		Intent open = shadowOf(stories).getNextStartedActivity();
		assertEquals(StoryPlay.class.getName(), open.getComponent().getClassName());
		// A downloaded row opens StoryPlay with the local file path as its mp3 extra.
		assertEquals(file.getPath(), open.getStringExtra("mp3"));
		// the long press is consumed, so no click opens the player behind the dialog
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
		confirm();
		assertEquals(0, list.getCount());
		assertFalse(file.exists());
	}

	@Test
	public void servedStoriesPlayAndStepThroughTheList() throws Exception {
		StoryPlay play = openServed(1);
		TextView title = (TextView) play.findViewById(R.id.storytitle);
		assertEquals("小星星", title.getText().toString());
		Intent service = shadowOf(play).getNextStartedService();
		// The start intent carries the story's served URL in mp3, and the service is then driven
		// by hand with that intent.
		String mp3 = service.getStringExtra("mp3");
		assertTrue(mp3.endsWith("/story/xiaoxingxing.mp3"));
		// The shadow player is given media info for this data source: 1000 ms long, with no
		// preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// create followed by startCommand (flags 0, startId 1) runs the service as if it had been
		// started. Idling then lets playback begin.
		Robolectric.buildService(PlayMusicServer.class, service).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(PlayMusicServer.getPlayer().isPlaying());

		play.findViewById(R.id.next).performClick();
		assertEquals("两只老虎", title.getText().toString());
		assertTrue(shadowOf(play).getNextStartedService().getStringExtra("mp3").endsWith("/story/liangzhilaohu.mp3"));
		play.findViewById(R.id.next).performClick();
		// From the third and last story, next gives the last-story toast. Two previous taps then
		// go back from the third story to the first.
		assertEquals("已经是最后一首了", ShadowToast.getTextOfLatestToast());
		play.findViewById(R.id.previous).performClick();
		play.findViewById(R.id.previous).performClick();
		assertEquals("小兔子乖乖", title.getText().toString());
	}

	@Test
	public void favouriteListsShowTheirStoriesAndRemoveOnlyTheRow() throws Exception {
		StoryPlay play = openServed(0);
		play.findViewById(R.id.collect).performClick();
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("睡前");
		confirm();
		StoryAdb adb = new StoryAdb(play);
		// A second row is added to the same list straight through StoryAdb, which is closed before
		// the screens read it. CiMycollection still shows a single list name.
		adb.insertFileSet("睡前", "01:00", "", "noimg", "没有图片", "http://h/noimg.mp3");
		adb.close();

		CiMycollection lists = Robolectric.buildActivity(CiMycollection.class).setup().get();
		ListView names = (ListView) lists.findViewById(R.id.listview);
		assertEquals(1, names.getCount());
		shadowOf(names).performItemClick(0);
		Intent open = shadowOf(lists).getNextStartedActivity();
		assertEquals("collection", open.getStringExtra("flag"));
		assertEquals("睡前", open.getStringExtra("storylistname"));

		// A local copy of xiaotuzi.mp3 is created so the test can show that removing the favourite
		// row leaves the file in place.
		File downloaded = new File(Environment.getExternalStorageDirectory(), "ci123/baby/mp3/xiaotuzi.mp3");
		downloaded.getParentFile().mkdirs();
		downloaded.createNewFile();
		MyStoryList mine = Robolectric.buildActivity(MyStoryList.class, open).setup().get();
		ListView list = list(mine);
		assertEquals(1, list.getCount());
		shadowOf(list).performItemClick(0);
		// The favourite row opens the served /story/ URL, not the local copy under mp3/.
		assertTrue(shadowOf(mine).getNextStartedActivity().getStringExtra("mp3").endsWith("/story/xiaotuzi.mp3"));
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0));
		confirm();
		assertEquals(0, list.getCount());
		assertTrue(downloaded.exists());
		// A newly built screen for the same list shows the empty notice, so the removal was stored
		// and not just dropped from the adapter.
		assertEquals(View.VISIBLE, Robolectric.buildActivity(MyStoryList.class, open).setup().get()
				.findViewById(R.id.notice).getVisibility());
	}
}
