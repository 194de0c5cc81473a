/*
 * Supplies a grid of seven tiles, each an icon drawable and a text label picked by position alone.
 * The list and date values given to the constructor or to notifyDataSetChanged are stored, but
 * getCount and getView never read them, so the tiles stay the same whatever list is passed.
 */
package com.ci123.baby.slidingmenu.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ci123.baby.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GridViewAdapter extends BaseAdapter
{
	public Activity context;
	int year;
	int month;
	int day;
	public ArrayList<HashMap<String, Object>> list;
	int HasBornDay;

	int category;

	public GridViewAdapter(Activity context, ArrayList<HashMap<String, Object>> list, int HasBornDay, int year, int month, int day)
	{
		this.context = context;
		this.year = year;
		this.month = month;
		this.day = day;
		this.list = list;
		this.HasBornDay = HasBornDay;
	}

	public void notifyDataSetChanged(ArrayList<HashMap<String, Object>> list)
	{
		this.list = list;
		super.notifyDataSetChanged();
	}

	/**
	 * Fixed at seven to match the position branches 0 to 6 in getView; a higher count would give
	 * tiles whose icon and label this code never sets.
	 */
	public int getCount()
	{
		return 7;
	}

	public Object getItem(int position)
	{
		return null;
	}

	public long getItemId(int position)
	{
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{

		// A recycled view needs no reset here because every position from 0 to 6 overwrites both
		// the icon and the label.
		if (convertView == null)
		{

			convertView = LayoutInflater.from(context).inflate(R.layout.gridviewitem, null);
		}
		

		ImageView babyguide_developimg = (ImageView) convertView.findViewById(R.id.babyguide_developimg);
		TextView babytext = (TextView) convertView.findViewById(R.id.babytext);
		// Icon numbers do not follow position: position 1 uses babyguideseleter5 and position 2
		// uses babyguideseleter2, so reordering tiles means moving the drawable and the label
		// together.
		if(position == 0)
		{
			babyguide_developimg.setImageDrawable(context.getResources().getDrawable(R.drawable.babyguideseleter1));
			babytext.setText("发育指南");
		}
		else if(position == 1)
		{
			babyguide_developimg.setImageDrawable(context.getResources().getDrawable(R.drawable.babyguideseleter5));
			babytext.setText("食谱推荐");
		}
		else if(position == 2)
		{
			babyguide_developimg.setImageDrawable(context.getResources().getDrawable(R.drawable.babyguideseleter2));
			babytext.setText("喂养指导");
		}
		else if(position == 3)
		{
			babyguide_developimg.setImageDrawable(context.getResources().getDrawable(R.drawable.babyguideseleter6));
			babytext.setText("亲子互动");
		}
		else if(position == 4)
		{
			babyguide_developimg.setImageDrawable(context.getResources().getDrawable(R.drawable.babyguideseleter3));
			babytext.setText("日常护理");
		}
		else if(position == 5)
		{
			babyguide_developimg.setImageDrawable(context.getResources().getDrawable(R.drawable.babyguideseleter4));
			babytext.setText("产后恢复");
		}
		else if(position == 6)
		{
			babyguide_developimg.setImageDrawable(context.getResources().getDrawable(R.drawable.babyguideseleter7));
			babytext.setText("医疗健康");
		}
		
		return convertView;
	}
}
