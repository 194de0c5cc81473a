/*
 * Fetches one post's JSON in the background using the int id extra and fills the toolbar, title,
 * author line and body once it returns. Any failure while parsing or filling the views shows a
 * retry message instead.
 */
package com.ci123.baby.act;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.ci123.baby.ApplicationEx;
import com.ci123.baby.R;
import com.ci123.baby.tool.Utility;

import org.json.JSONObject;

/**
 * 帖子（int id）的标题、作者和正文
 */
public class PostDetail extends SwipeBackActivity {
	static final String URL = "http://www.community.example/ios/api/iy_post_detail.php?id=";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postdetail);
		setToolbar();
		// A missing extra gives id 0, which is still sent in the request.
		final int id = getIntent().getIntExtra("id", 0);
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// The network call runs off the main thread and returns the raw response text.
				return Utility.PostDatagetlist(URL + id, PostDetail.this);
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					// onPostExecute runs on the main thread, so views can be set here; a response
					// that is not a JSON object, or one lacking title, nickname or content, ends
					// in the catch.
					JSONObject post = new JSONObject(result);
					((TextView) findViewById(R.id.toolbar_text)).setText(post.getString("title"));
					((TextView) findViewById(R.id.posttitle)).setText(post.getString("title"));
					((TextView) findViewById(R.id.postauthor)).setText(post.getString("nickname") + "  " + post.optString("age_str"));
					((TextView) findViewById(R.id.postcontent)).setText(post.getString("content"));
				} catch (Exception e) {
					// Fields already set before a failure stay on screen.
					ApplicationEx.displayMsg(PostDetail.this, "加载失败，请稍后再试~");
				}
			}
		}.execute();
	}
}
