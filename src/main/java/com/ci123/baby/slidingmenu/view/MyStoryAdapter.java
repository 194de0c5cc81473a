/*
 * Binds story row maps to list items, showing title, duration and picture. The picture is loaded
 * by an ImageFetcher that the caller supplies.
 */
package com.ci123.baby.slidingmenu.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.old.bitmapfun.util.ImageFetcher;
import com.ci123.baby.R;

import java.util.List;
import java.util.Map;

/**
 * 故事列表：每行标题（title）、时长（time）和图片（img）
 */
public class MyStoryAdapter extends BaseAdapter {
	List<Map<String, Object>> data;
	Activity activity;
	ImageFetcher mImageFetcher;

	public MyStoryAdapter(List<Map<String, Object>> data, Activity activity, ImageFetcher mImageFetcher) {
		this.data = data;
		this.activity = activity;
		this.mImageFetcher = mImageFetcher;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The activity's inflater gives the row the activity's theme. The parent with
			// attachToRoot false keeps the root layout's size parameters.
			convertView = activity.getLayoutInflater().inflate(R.layout.mystorylistitem, parent, false);
		}
		Map<String, Object> map = data.get(position);
		((TextView) convertView.findViewById(R.id.story_title)).setText(String.valueOf(map.get("title")));
		((TextView) convertView.findViewById(R.id.story_time)).setText(map.get("time") == null ? "" : map.get("time").toString());
		// The "img" value is passed to the fetcher exactly as it is stored in the map.
		mImageFetcher.loadImage(map.get("img"), (ImageView) convertView.findViewById(R.id.story_img));
		return convertView;
	}
}
