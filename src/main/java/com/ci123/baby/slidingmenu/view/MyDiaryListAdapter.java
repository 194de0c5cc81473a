package com.ci123.baby.slidingmenu.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ci123.baby.R;
import com.ci123.baby.tool.Utility;

import java.util.HashMap;
import java.util.List;

/**
 * One row per diary entry (keys id, diarydate, content, image as GetData.getDiaryData gives them).
 * An entry with a picture shows it beside content_1; one without shows content_2 alone. The
 * hidden_* views carry the entry for the diary section. Each row view is built once and kept,
 * and getItem returns it, because the diary section reads the row under the scroll thumb.
 */
public class MyDiaryListAdapter extends BaseAdapter {
	private final Context context;
	private final List<HashMap<String, Object>> list;
	private final View[] rows;

	public MyDiaryListAdapter(Context context, List<HashMap<String, Object>> list) {
		this.context = context;
		this.list = list;
		this.rows = new View[list.size()];
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return getView(position, null, null);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (rows[position] != null) {
			return rows[position];
		}
		HashMap<String, Object> entry = list.get(position);
		String date = String.valueOf(entry.get("diarydate"));
		String content = String.valueOf(entry.get("content"));
		String image = entry.get("image") == null ? "" : entry.get("image").toString();

		View row = LayoutInflater.from(context).inflate(R.layout.diarylistitem, null);
		((TextView) row.findViewById(R.id.daily_date)).setText(date);
		((TextView) row.findViewById(R.id.hidden_date)).setText(date);
		((TextView) row.findViewById(R.id.hidden_id)).setText(String.valueOf(entry.get("id")));
		((TextView) row.findViewById(R.id.hidden_image)).setText(image);
		if (image.equals("")) {
			row.findViewById(R.id.layout_1).setVisibility(View.GONE);
			((TextView) row.findViewById(R.id.content_2)).setText(content);
		} else {
			row.findViewById(R.id.content_2).setVisibility(View.GONE);
			((TextView) row.findViewById(R.id.content_1)).setText(content);
			// a thumbnail of about 100x100 px is enough for the row
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(image, opts);
			opts.inSampleSize = Utility.computeSampleSize(opts, -1, 100 * 100);
			opts.inJustDecodeBounds = false;
			((ImageView) row.findViewById(R.id.daily_pic)).setImageBitmap(BitmapFactory
					.decodeFile(image, opts));
		}
		rows[position] = row;
		return row;
	}
}
