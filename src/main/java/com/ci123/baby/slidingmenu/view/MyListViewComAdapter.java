/*
 * Binds community-circle row maps to list items. Each row shows the "name" value, the "new_post"
 * value after a fixed label, and the "pic" value loaded into the row image by an ImageFetcher that
 * the caller supplies.
 */
package com.ci123.baby.slidingmenu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.old.bitmapfun.util.ImageFetcher;
import com.ci123.baby.R;

import java.util.HashMap;
import java.util.List;

/**
 * 社区圈子列表：每行圈子名（name）、新帖数（new_post）和图标（pic）
 */
public class MyListViewComAdapter extends BaseAdapter {
	List<HashMap<String, Object>> list;
	Context context;
	ImageFetcher mImageFetcher;

	public MyListViewComAdapter(List<HashMap<String, Object>> list, Context context, ImageFetcher mImageFetcher) {
		this.list = list;
		this.context = context;
		this.mImageFetcher = mImageFetcher;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with the parent and attachToRoot false applies the layout's own size
			// parameters without adding the row to the list a second time.
			convertView = LayoutInflater.from(context).inflate(R.layout.listviewcomitem, parent, false);
		}
		HashMap<String, Object> map = list.get(position);
		((TextView) convertView.findViewById(R.id.com_name)).setText(String.valueOf(map.get("name")));
		((TextView) convertView.findViewById(R.id.com_new_post)).setText("新帖 " + map.get("new_post"));
		// The fetcher comes from the constructor and is neither created nor closed here. It gets
		// the raw "pic" value from the map, so the value passes through unconverted.
		mImageFetcher.loadImage(map.get("pic"), (ImageView) convertView.findViewById(R.id.com_pic));
		return convertView;
	}
}
