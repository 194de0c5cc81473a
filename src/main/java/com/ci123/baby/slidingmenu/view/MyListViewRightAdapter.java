/*
 * Shows one row per weekly page, with its title and the day offset from the baby's current day to
 * that page. The row whose week matches the baby's current week is highlighted. The constructor
 * computes bornDay once, and getView and getSelectedIndex both compare against it.
 */
package com.ci123.baby.slidingmenu.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ci123.baby.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

/**
 * 右侧列表：每个每周要点一行，te1 存这一页的天数减去宝宝今天的天数，即首页翻到这一页用的偏移
 */
public class MyListViewRightAdapter extends BaseAdapter {
	Activity context;
	List<HashMap<String, Object>> list;
	int category;
	// 宝宝今天是第几天，出生当天为 1，与首页相同
	int bornDay;

	/**
	 * birthMonth 从 0 开始，month 从 1 开始
	 */
	public MyListViewRightAdapter(List<HashMap<String, Object>> list, Activity context, int category,
			int birthYear, int birthMonth, int birthDay, int year, int month, int day) {
		this.list = list;
		this.context = context;
		this.category = category;
		Calendar birth = new GregorianCalendar(birthYear, birthMonth, birthDay);
		Calendar today = new GregorianCalendar(year, month - 1, day);
		// Dividing by a float day length and rounding absorbs a daylight-saving hour. For example,
		// birth on 1 Jan and today on 8 Jan give 7 days, so bornDay is 8.
		bornDay = Math.round((today.getTimeInMillis() - birth.getTimeInMillis()) / (24f * 60 * 60 * 1000)) + 1;
	}

	/**
	 * 本周的那一行，没有时为 -1
	 */
	public int getSelectedIndex() {
		for (int i = 0; i < list.size(); i++) {
			// Days fall into blocks of seven starting at day 1: days 1-7 are block 0 and days 8-14
			// are block 1. So bornDay 8 matches a page whose day is 10.
			if (((Integer) list.get(i).get("day") - 1) / 7 == (bornDay - 1) / 7) {
				return i;
			}
		}
		return -1;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.rightitem, null);
		}
		HashMap<String, Object> page = list.get(position);
		((TextView) convertView.findViewById(R.id.righttitle)).setText((String) page.get("title"));
		((TextView) convertView.findViewById(R.id.te1)).setText(((Integer) page.get("day") - bornDay) + "");
		// Every row sets its background either way, so a recycled view that was highlighted loses
		// the colour when it is rebound to another week.
		convertView.setBackgroundResource(position == getSelectedIndex() ? R.color.shell_selected
				: R.color.shell_right);
		return convertView;
	}
}
