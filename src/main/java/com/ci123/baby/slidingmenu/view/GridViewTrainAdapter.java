/*
 * Binds a list of training-icon row maps to grid cells. Each cell shows the "name" value as text
 * and a picture loaded through BitmapManager from a fixed address prefix plus the "pic" value.
 */
package com.ci123.baby.slidingmenu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ci123.baby.R;

import java.util.HashMap;
import java.util.List;

/**
 * One grid cell per training icon (rows of GetData.gettrainicon): its picture and name.
 */
public class GridViewTrainAdapter extends BaseAdapter {
	Context context;
	List<HashMap<String, Object>> list;

	public GridViewTrainAdapter(Context context, List<HashMap<String, Object>> list) {
		this.context = context;
		this.list = list;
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
			// Only a missing cell is inflated. A recycled convertView gets both its text and its
			// picture set again below, so nothing from its old position stays.
			convertView = LayoutInflater.from(context).inflate(R.layout.gridviewtrainitem, null);
		}
		ImageView trainiconimg = (ImageView) convertView.findViewById(R.id.trainiconimg);
		TextView trainiconname = (TextView) convertView.findViewById(R.id.trainiconname);
		trainiconname.setText((String) list.get(position).get("name"));
		// The picture is resized to 32x32 px, so it is decoded small whatever the size of the
		// source image.
		BitmapManager.INSTANCE.loadBitmap("http://www.content.example/api/baby/xunlian_images/"
				+ list.get(position).get("pic"), trainiconimg, 32, 32);
		return convertView;
	}
}
