/*
 * Reuses Entriesfood's list for the menu table, keeping rows whose month range includes the month
 * extra, with both ends inclusive; e.g. month "6" keeps a row with range 4 to 8.
 */
package com.ci123.baby.act;

import android.database.Cursor;

import com.ci123.baby.database.DBHelper_allfood;

/**
 * 该月龄（extra month）的食谱：menu 表中月龄范围含该月的行
 */
public class Menu extends Entriesfood {
	@Override
	protected Cursor query(DBHelper_allfood db) {
		return db.fetchAllData("menu", new String[] { "meal", "content", "month_from", "month_to", "id" }, null,
				"id", null);
	}

	@Override
	protected boolean keep(Cursor cursor) {
		int month = Integer.parseInt(getIntent().getStringExtra("month"));
		return cursor.getInt(2) <= month && month <= cursor.getInt(3);
	}
}
