/*
 * Shows one group's posts. The adapter is attached to an empty list first; a background task
 * fetches the JSON and keeps the listed fields, then onPostExecute appends the rows and notifies
 * the adapter. Avatars are loaded through an ImageFetcher with a placeholder drawable. The notice
 * appears only when no posts arrived.
 */
package com.ci123.baby.act;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.old.bitmapfun.util.ImageFetcher;
import com.ci123.baby.R;
import com.ci123.baby.slidingmenu.view.PostAdapter;
import com.ci123.baby.tool.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 圈子（gid, gtitle）的帖子列表，点一帖进入 PostDetail
 */
public class PostList extends SwipeBackActivity {
	static final String URL = "http://www.community.example/ios/api/iy_post_list.php?gid=";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_screen);
		setToolbar();
		final int gid = getIntent().getIntExtra("gid", 0);
		((TextView) findViewById(R.id.toolbar_text)).setText(getIntent().getStringExtra("gtitle"));
		final TextView notice = (TextView) findViewById(R.id.notice);
		final ListView list = (ListView) findViewById(R.id.listview);
		// The same list object the adapter holds, so appending to it and notifying updates the
		// rows without a new adapter.
		final List<Map<String, Object>> posts = new ArrayList<Map<String, Object>>();
		ImageFetcher fetcher = new ImageFetcher(this, 80);
		fetcher.setLoadingImage(R.drawable.bbs_default_icon);
		list.setAdapter(new PostAdapter(this, R.layout.postlistitem, posts, fetcher));
		new AsyncTask<Void, Void, List<HashMap<String, Object>>>() {
			@Override
			protected List<HashMap<String, Object>> doInBackground(Void... params) {
				// Only these keys are taken from each item of the response.
				return Utility.AnalyticalJSON(Utility.PostDatagetlist(URL + gid, PostList.this),
						new String[] { "id", "title", "nickname", "age_str", "re_num", "avatar" });
			}

			@Override
			protected void onPostExecute(List<HashMap<String, Object>> result) {
				posts.addAll(result);
				((PostAdapter) list.getAdapter()).notifyDataSetChanged();
				notice.setText("这里还没有帖子哦~");
				// The notice shows only when the fetched list added nothing.
				notice.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}.execute();
	}
}
