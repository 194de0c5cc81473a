/*
 * Same list and click behavior as Pic; only the row adapter differs, built from the inherited list
 * and the category.
 */
package com.ci123.baby.act;

import android.widget.ListAdapter;

import com.ci123.baby.slidingmenu.view.MyListViewpicinnerAdapter;

/**
 * 同 Pic，行带图片和岁数提示（MyListViewpicinnerAdapter）
 */
public class Picinner extends Pic {
	@Override
	protected ListAdapter adapter(int category) {
		return new MyListViewpicinnerAdapter(list, this, category);
	}
}
