/*
 * Binds a list of content entries to rows that show a section label, an icon, a cleaned title and
 * a body; each entry is a map with category, title, content and pic keys. getCount and getView
 * both check the category of the second entry. When it is 2, that entry is left out, the row count
 * drops by one, and rows after the first read one entry further on. Each row stores its category,
 * title, body, picture number and weekly reminder in its TextViews, and the click listeners read
 * those views back to start Entries, or Pic with just the category. The list must hold at least
 * two entries before any count or view is requested.
 */
package com.ci123.baby.slidingmenu.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ci123.baby.R;
import com.ci123.baby.act.Entries;
import com.ci123.baby.act.Pic;
import com.ci123.baby.tool.GetData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class MyListAdapter extends BaseAdapter
{
	String title;
	String content = null;
	String en = null;
	public Activity context;
	int year;
	int month;
	int day;
	public ArrayList<HashMap<String, Object>> list;
	int HasBornDay;

	RelativeLayout relative;
	RelativeLayout relat;
	ListView listView;
	Cursor cursor;

	/**
	 * Scratch state for the row currently in getView: category, textviewtitle, content, pic and
	 * the view references are overwritten on every call, so they hold only the last bound row and
	 * must not be read for any other row.
	 */
	int category;
	String name;
	ImageView imghomeitem;
	int pic;
	String textviewtitle;

	/**
	 * HasBornDay feeds the weekly reminder of category 1 rows; the list is kept by reference, so
	 * it must keep at least two entries while the adapter is attached.
	 */
	public MyListAdapter(Activity context, ArrayList<HashMap<String, Object>> list, int HasBornDay, int year, int month, int day, ListView listView)
	{
		this.context = context;
		this.year = year;
		this.month = month;
		this.day = day;
		this.list = list;
		this.HasBornDay = HasBornDay;
		this.listView = listView;
	}

	/**
	 * Replaces the list before the base class tells the ListView to query getCount and getView
	 * again, so the second-entry check is redone against the new list.
	 */
	public void notifyDataSetChanged(ArrayList<HashMap<String, Object>> list)
	{
		this.list = list;
		super.notifyDataSetChanged();
	}

	public int getCount()
	{
		// Worked example: with five entries and list.get(1) in category 2 there are four rows; any
		// other category there gives five rows. With fewer than two entries, get(1) throws
		// IndexOutOfBoundsException.
		int category = (Integer) list.get(1).get("category");
		if (category == 2)
		{
			return list.size() - 1;
		}
		else
		{
			return list.size();
		}
	}

	public Object getItem(int position)
	{
		return null;
	}

	public long getItemId(int position)
	{
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{

		if (convertView == null)
		{

			convertView = LayoutInflater.from(context).inflate(R.layout.groupcontext, null);
		}
		relat = (RelativeLayout) convertView.findViewById(R.id.relat);
		imghomeitem = (ImageView) convertView.findViewById(R.id.imghomeitem);
		final TextView textviewitem = (TextView) convertView.findViewById(R.id.textviewitem);
		final TextView text_item = (TextView) convertView.findViewById(R.id.text_item);
		final TextView textviewitemcate = (TextView) convertView.findViewById(R.id.textviewitemcate);
		final TextView textviewitempic = (TextView) convertView.findViewById(R.id.textviewitempic);
		TextView textviewid_home = (TextView) convertView.findViewById(R.id.textviewid_home);
		final TextView noti1 = (TextView) convertView.findViewById(R.id.noti1);
		final TextView noti2 = (TextView) convertView.findViewById(R.id.noti2);
		relative = (RelativeLayout) convertView.findViewById(R.id.relative);
		// A recycled view drops the closing background and the weekly reminder of its last row.
		relat.setBackgroundResource(R.color.shell_guide);
		noti1.setText("");
		noti2.setText("");
		// when the second entry has category 2, that entry is skipped and later rows read one index ahead
		int listCategory = (Integer) list.get(1).get("category");

		// The closing background marks the last row. With the skip, five entries give positions 0
		// to 3, and 5 - 2 = 3 is the last; without it, they give positions 0 to 4, and 5 - 1 = 4
		// is the last.
		if (listCategory == 2)
		{
			if (position == list.size() - 2)
			{
				relat.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bakc_last));
			}
		}
		else
		{
			if (position == list.size() - 1)
			{
				relat.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bakc_last));
			}
		}

		if (listCategory == 2)
		{
			// Position 0 stays on entry 0 and every later position reads position + 1, so with
			// five entries positions 0, 1, 2, 3 read entries 0, 2, 3, 4.
			int entry = position;
			if (position == 0)
			{
				category = (Integer) list.get(position).get("category");
			}
			else
			{
				entry = position + 1;
				category = (Integer) list.get(entry).get("category");
			}
			// Only categories 1, 3, 4, 5, 6 and 7 are bound; any other value sets no title, body,
			// icon or label, so a recycled row keeps what its previous row showed.
			if (category == 1)
			{

				textviewid_home.setText("发育指南");
				textviewitemcate.setText("1");
				imghomeitem.setImageDrawable(context.getResources().getDrawable(R.drawable.babyguideseleter1));
				textviewtitle = (String) list.get(entry).get("title");

				// Only category 1 rows fill the reminder; rows of every other category leave noti1
				// and noti2 empty, and Entries then receives empty notikey and notistring extras.
				noti1.setText("每周提醒");
				try
				{
					// The week number uses integer division: days 1 to 7 give week 1 and day 8
					// gives week 2. Day 0 gives (-1) / 7 = 0 in Java, so it is week 1 too.
					noti2.setText(GetData.NotifyString(context, (HasBornDay - 1) / 7 + 1));
				}
				catch (IOException e)
				{

					// The failure is only printed, and noti2 stays empty.
					e.printStackTrace();
				}

				// The title and body each pass through GetData.getStringNoBlank, and the body also
				// through GetData.ToDBC, before display; the click listener sends these processed
				// strings, not the raw map values.
				textviewtitle = GetData.getStringNoBlank(textviewtitle);
				textviewitem.setText(textviewtitle);
				content = (String) list.get(entry).get("content");
				content = GetData.getStringNoBlank(content);
				content = GetData.ToDBC(content);
				text_item.setText(content);
				pic = (Integer) list.get(entry).get("pic");

				// The picture number is kept as text in a row view so the click listener can send
				// it without reaching back into the list; pic must be a non-null Integer, or the
				// unboxing assignment fails.
				textviewitempic.setText(pic + "");
			}
			else if (category == 3)
			{
				textviewid_home.setText("喂养指导");
				textviewitemcate.setText("3");
				imghomeitem.setImageDrawable(context.getResources().getDrawable(R.drawable.babyguideseleter2));
				textviewtitle = (String) list.get(entry).get("title");
				textviewtitle = GetData.getStringNoBlank(textviewtitle);
				textviewitem.setText(textviewtitle);
				content = (String) list.get(entry).get("content");
				content = GetData.getStringNoBlank(content);
				content = GetData.ToDBC(content);
				text_item.setText(content);
				pic = (Integer) list.get(entry).get("pic");
				textviewitempic.setText(pic + "");
			}
			else if (category == 4)
			{
				textviewid_home.setText("亲子互动");
				textviewitemcate.setText("4");
				imghomeitem.setImageDrawable(context.getResources().getDrawable(R.drawable.babyguideseleter6));
				textviewtitle = (String) list.get(entry).get("title");
				textviewtitle = GetData.getStringNoBlank(textviewtitle);
				textviewitem.setText(textviewtitle);
				content = (String) list.get(entry).get("content");
				content = GetData.getStringNoBlank(content);
				content = GetData.ToDBC(content);
				text_item.setText(content);
				pic = (Integer) list.get(entry).get("pic");
				textviewitempic.setText(pic + "");
			}
			else if (category == 5)
			{
				textviewid_home.setText("日常护理");
				textviewitemcate.setText("5");
				imghomeitem.setImageDrawable(context.getResources().getDrawable(R.drawable.babyguideseleter3));
				textviewtitle = (String) list.get(entry).get("title");
				textviewtitle = GetData.getStringNoBlank(textviewtitle);
				textviewitem.setText(textviewtitle);
				content = (String) list.get(entry).get("content");
				content = GetData.getStringNoBlank(content);
				content = GetData.ToDBC(content);
				text_item.setText(content);
				pic = (Integer) list.get(entry).get("pic");
				textviewitempic.setText(pic + "");
			}
			else if (category == 6)
			{
				textviewid_home.setText("产后恢复");
				textviewitemcate.setText("6");
				imghomeitem.setImageDrawable(context.getResources().getDrawable(R.drawable.babyguideseleter4));
				textviewtitle = (String) list.get(entry).get("title");
				textviewtitle = GetData.getStringNoBlank(textviewtitle);
				textviewitem.setText(textviewtitle);
				content = (String) list.get(entry).get("content");
				content = GetData.getStringNoBlank(content);
				content = GetData.ToDBC(content);
				text_item.setText(content);
				pic = (Integer) list.get(entry).get("pic");
				textviewitempic.setText(pic + "");

			}
			else if (category == 7)
			{
				textviewid_home.setText("医疗健康");
				textviewitemcate.setText("7");
				imghomeitem.setImageDrawable(context.getResources().getDrawable(R.drawable.babyguideseleter7));
				textviewtitle = (String) list.get(entry).get("title");
				textviewtitle = GetData.getStringNoBlank(textviewtitle);
				textviewitem.setText(textviewtitle);
				content = (String) list.get(entry).get("content");
				content = GetData.getStringNoBlank(content);
				content = GetData.ToDBC(content);
				text_item.setText(content);
				pic = (Integer) list.get(entry).get("pic");
				textviewitempic.setText(pic + "");
			}

		}
		else
		{
			// Without the skip, each position reads the entry with the same index, so positions
			// run from 0 to list.size() - 1.
			category = (Integer) list.get(position).get("category");
			if (category == 1)
			{

				textviewid_home.setText("发育指南");
				textviewitemcate.setText("1");
				imghomeitem.setImageDrawable(context.getResources().getDrawable(R.drawable.babyguideseleter1));
				textviewtitle = (String) list.get(position).get("title");

				noti1.setText("每周提醒");
				try
				{
					noti2.setText(GetData.NotifyString(context, (HasBornDay - 1) / 7 + 1));
				}
				catch (IOException e)
				{

					e.printStackTrace();
				}

				textviewtitle = GetData.getStringNoBlank(textviewtitle);
				textviewitem.setText(textviewtitle);
				content = (String) list.get(position).get("content");
				content = GetData.getStringNoBlank(content);
				content = GetData.ToDBC(content);
				text_item.setText(content);
				pic = (Integer) list.get(position).get("pic");
				textviewitempic.setText(pic + "");
			}
			else if (category == 3)
			{
				textviewid_home.setText("喂养指导");
				textviewitemcate.setText("3");
				imghomeitem.setImageDrawable(context.getResources().getDrawable(R.drawable.babyguideseleter2));
				textviewtitle = (String) list.get(position).get("title");
				textviewtitle = GetData.getStringNoBlank(textviewtitle);
				textviewitem.setText(textviewtitle);
				content = (String) list.get(position).get("content");
				content = GetData.getStringNoBlank(content);
				content = GetData.ToDBC(content);
				text_item.setText(content);
				pic = (Integer) list.get(position).get("pic");
				textviewitempic.setText(pic + "");
			}
			else if (category == 4)
			{
				textviewid_home.setText("亲子互动");
				textviewitemcate.setText("4");
				imghomeitem.setImageDrawable(context.getResources().getDrawable(R.drawable.babyguideseleter6));
				textviewtitle = (String) list.get(position).get("title");
				textviewtitle = GetData.getStringNoBlank(textviewtitle);
				textviewitem.setText(textviewtitle);
				content = (String) list.get(position).get("content");
				content = GetData.getStringNoBlank(content);
				content = GetData.ToDBC(content);
				text_item.setText(content);
				pic = (Integer) list.get(position).get("pic");

				textviewitempic.setText(pic + "");
			}
			else if (category == 5)
			{
				textviewid_home.setText("日常护理");
				textviewitemcate.setText("5");
				imghomeitem.setImageDrawable(context.getResources().getDrawable(R.drawable.babyguideseleter3));
				textviewtitle = (String) list.get(position).get("title");
				textviewtitle = GetData.getStringNoBlank(textviewtitle);
				textviewitem.setText(textviewtitle);
				content = (String) list.get(position).get("content");
				content = GetData.getStringNoBlank(content);
				content = GetData.ToDBC(content);
				text_item.setText(content);
				pic = (Integer) list.get(position).get("pic");
				textviewitempic.setText(pic + "");
			}
			else if (category == 6)
			{
				textviewid_home.setText("产后恢复");
				textviewitemcate.setText("6");
				imghomeitem.setImageDrawable(context.getResources().getDrawable(R.drawable.babyguideseleter4));
				textviewtitle = (String) list.get(position).get("title");
				textviewtitle = GetData.getStringNoBlank(textviewtitle);
				textviewitem.setText(textviewtitle);
				content = (String) list.get(position).get("content");
				content = GetData.getStringNoBlank(content);
				content = GetData.ToDBC(content);
				text_item.setText(content);
				pic = (Integer) list.get(position).get("pic");
				textviewitempic.setText(pic + "");
			}
			else if (category == 7)
			{
				textviewid_home.setText("医疗健康");
				textviewitemcate.setText("7");
				imghomeitem.setImageDrawable(context.getResources().getDrawable(R.drawable.babyguideseleter7));
				textviewtitle = (String) list.get(position).get("title");
				textviewtitle = GetData.getStringNoBlank(textviewtitle);
				textviewitem.setText(textviewtitle);
				content = (String) list.get(position).get("content");
				content = GetData.getStringNoBlank(content);
				content = GetData.ToDBC(content);
				text_item.setText(content);
				pic = (Integer) list.get(position).get("pic");
				textviewitempic.setText(pic + "");
			}
		}

		// The listener is set again on every bind and reads the final TextViews at click time, so
		// after recycling it sends the row the view currently shows, not the row it was first
		// created for.
		relative.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(context, Entries.class);
				intent.putExtra("category", textviewitemcate.getText().toString());
				intent.putExtra("title", textviewitem.getText().toString());
				intent.putExtra("content", text_item.getText().toString());
				intent.putExtra("pic", textviewitempic.getText().toString());
				intent.putExtra("notikey", noti1.getText().toString());
				intent.putExtra("notistring", noti2.getText().toString());
				context.startActivity(intent);
			}
		});
		// Tapping the icon opens Pic with only the row's category text, for example "1" for a
		// category 1 row; the title, body and reminder are not passed.
		imghomeitem.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(context, Pic.class);
				intent.putExtra("category", textviewitemcate.getText().toString());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

}
