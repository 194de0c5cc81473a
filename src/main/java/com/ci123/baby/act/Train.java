/*
 * Shows the training rows for Config.month, as returned by GetData.getxunlianlist, with each row's
 * title as text and its picture loaded through BitmapManager.
 */
package com.ci123.baby.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.slidingmenu.view.BitmapManager;
import com.ci123.baby.tool.GetData;

import java.util.HashMap;
import java.util.List;

/**
 * The training rows of the current month (Config.month), each with its title and picture.
 */
public class Train extends SwipeBackActivity {
	ListView trainlist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.train);
		setToolbar();
		((TextView) findViewById(R.id.toolbar_text)).setText("宝宝训练(" + Config.month + "个月)");
		List<HashMap<String, Object>> list = GetData.getxunlianlist("" + Config.month, this);
		SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.trainitem,
				new String[] { "title", "pic" }, new int[] { R.id.traintitle, R.id.trainpic });
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, String text) {
				// For the picture view, the pic value is appended to the server's image path and
				// loaded at 64 by 64; returning true stops SimpleAdapter from binding it itself.
				if (view instanceof ImageView) {
					BitmapManager.INSTANCE.loadBitmap("http://www.content.example/api/baby/xunlian_images/" + text,
							(ImageView) view, 64, 64);
					return true;
				}
				// Other views, here the title, fall through to SimpleAdapter's default text
				// binding.
				return false;
			}
		});
		trainlist = (ListView) findViewById(R.id.trainlist);
		trainlist.setAdapter(adapter);
	}
}
