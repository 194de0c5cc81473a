/*
 * Shows the story list fetched from the server and, on a tap, opens StoryPlay for that row. A
 * background task loads the rows into the shared data list, which backs the adapter. A tap copies
 * the whole list into Config.list and passes the row position as the id, so StoryPlay can step
 * through the same rows and read their time field from there.
 */
package com.ci123.baby.act;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.old.bitmapfun.util.ImageCache;
import com.android.old.bitmapfun.util.ImageFetcher;
import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.slidingmenu.view.MyStoryAdapter;
import com.ci123.baby.tool.Utility;
import com.hck.music.server.PlayMusicServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务器上的儿歌故事列表，点一行进入播放
 */
public class StoryList extends SwipeBackActivity {
	static final String URL = "http://www.content.example/api/baby/story/story_list.php";
	/**
	 * Backs the adapter and is filled only in onPostExecute; row positions index into it and into
	 * its copy in Config.list.
	 */
	final List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_screen);
		setToolbar();
		((TextView) findViewById(R.id.toolbar_text)).setText(R.string.story_list);
		final TextView notice = (TextView) findViewById(R.id.notice);
		final ListView list = (ListView) findViewById(R.id.listview);
		ImageFetcher fetcher = new ImageFetcher(this, 144);
		fetcher.setLoadingImage(R.drawable.nullpic_story);
		fetcher.setImageCache(ImageCache.findOrCreateCache(this, new ImageCache.ImageCacheParams("Menu_thumbs")));
		list.setAdapter(new MyStoryAdapter(data, this, fetcher));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Config.list is replaced, not appended to, so StoryPlay's id and its
				// previous/next buttons match this list row for row.
				Config.list.clear();
				Config.list.addAll(data);
				PlayMusicServer.stop();
				Map<String, Object> map = data.get(position);
				Intent intent = new Intent(StoryList.this, StoryPlay.class);
				intent.putExtra("from", "storylist");
				intent.putExtra("img", map.get("img").toString());
				intent.putExtra("mp3", map.get("mp3").toString());
				intent.putExtra("subject", map.get("subject").toString());
				intent.putExtra("title", map.get("title").toString());
				// The id goes as a string; StoryPlay parses it back with Integer.parseInt.
				intent.putExtra("id", position + "");
				startActivity(intent);
			}
		});
		new AsyncTask<Void, Void, List<HashMap<String, Object>>>() {
			@Override
			protected List<HashMap<String, Object>> doInBackground(Void... params) {
				return Utility.AnalyticalJSON(Utility.PostDatagetlist(URL, StoryList.this),
						new String[] { "title", "subject", "img", "mp3", "time" });
			}

			@Override
			protected void onPostExecute(List<HashMap<String, Object>> result) {
				data.addAll(result);
				((MyStoryAdapter) list.getAdapter()).notifyDataSetChanged();
				// The failure text is set every time but is visible only when nothing was loaded,
				// so an empty result reads as a failed load.
				notice.setText("加载失败，请稍后再试~");
				notice.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}.execute();
	}
}
