/*
 * Opens group 1's post list against the inherited test server and waits for its two posts. It
 * checks the second row's title and that the server saw a request for that row's avatar, then
 * opens the post and checks PostDetail's content and author line.
 */
package com.ci123.baby.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ci123.baby.R;
import com.ci123.baby.ServerCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PostListTest extends ServerCase {

	@Test
	public void groupPostsListWithAvatarsAndOpenTheirDetail() throws Exception {
		Intent intent = new Intent(context, PostList.class).putExtra("gid", 1).putExtra("gtitle", "新手妈妈");
		PostList posts = Robolectric.buildActivity(PostList.class, intent).setup().get();
		final ListView list = (ListView) posts.findViewById(R.id.listview);
		until(() -> list.getCount() == 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("第一次带宝宝打疫苗", ((TextView) row.findViewById(R.id.bbspostlisttitle)).getText().toString());
		// The avatar is checked through hits on the server path, not through the ImageView.
		until(() -> hits("/community/avatar2.png") > 0);

		// Clicking the row view itself starts PostDetail, and id 102 belongs to the second post.
		row.performClick();
		Intent open = shadowOf(posts).getNextStartedActivity();
		assertEquals(102, open.getIntExtra("id", 0));
		final PostDetail detail = Robolectric.buildActivity(PostDetail.class, open).setup().get();
		final TextView content = (TextView) detail.findViewById(R.id.postcontent);
		// The post content arrives after the detail screen is built, so only its opening text is
		// matched.
		until(() -> content.getText().toString().startsWith("今天带宝宝打了疫苗"));
		assertEquals("乐乐妈  宝宝5个月", ((TextView) detail.findViewById(R.id.postauthor)).getText().toString());
	}
}
