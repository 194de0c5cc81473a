/*
 * Static readers over three prepared SQLite helpers, plus a few text and size helpers. Each query
 * goes through a per-database method that calls createDataBase, runs fetchAllData and passes the
 * cursor to read, which turns each row into a column-to-value map. An IOException from
 * createDataBase is rethrown as a RuntimeException.
 */
package com.ci123.baby.tool;

import android.content.Context;
import android.database.Cursor;

import com.ci123.baby.database.DBHelper_ceping;
import com.ci123.baby.database.DBHelper_diary;
import com.ci123.baby.database.DBHelper_kidsguide;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 读取各数据库的内容
 */
public class GetData {

	public static String getStringNoBlank(String str) {
		return Utility.replaceBlank(str);
	}

	/**
	 * 全角转半角
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// A char strictly between 65280 and 65375 is shifted down by 65248, so 65281 becomes
			// 33. The char 12288 becomes 32, and every other char is kept.
			if (c[i] == 12288) {
				c[i] = (char) 32;
			} else if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3 dp at density
		// 1.5 gives 4.5 + 0.5, which becomes 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 出生第几周，出生当天起算第 1 周
	 */
	public static int getWeek(Context context) {
		String childbirth = context.getSharedPreferences("childbirth", Context.MODE_PRIVATE).getString("childbirth", "");
		Calendar birth = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
		try {
			// An empty or unparsable stored date is caught below and gives week 1.
			birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE).parse(childbirth));
		} catch (ParseException e) {
			return 1;
		}
		Calendar now = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
		// Today is cut to midnight, like the parsed birth date, so days counts whole days. For
		// example, 13 days gives 13 / 7 + 1 = week 2.
		now.set(Calendar.HOUR_OF_DAY, 0);
		now.set(Calendar.MINUTE, 0);
		now.set(Calendar.SECOND, 0);
		now.set(Calendar.MILLISECOND, 0);
		long days = (now.getTimeInMillis() - birth.getTimeInMillis()) / (1000L * 60 * 60 * 24);
		return (int) (days / 7) + 1;
	}

	public static String NotifyString(Context context, int week) throws IOException {
		// Only the first matching row is used. No match gives an empty string.
		List<HashMap<String, Object>> list = kidsguide(context, "notify", "week=" + week, null, null);
		return list.isEmpty() ? "" : (String) list.get(0).get("content");
	}

	/**
	 * 身高体重：不超过 day 的最近一天，day 在表前时取第一行
	 */
	public static ArrayList<HashMap<String, Object>> getHweight(int day, Context context) {
		// Ordering by day descending with limit 1 picks the nearest row at or before day. For
		// example, rows for days 30 and 60 with day 45 give the day-30 row.
		ArrayList<HashMap<String, Object>> list = kidsguide(context, "hweight", "day<=" + day, "day desc", "1");
		if (list.isEmpty()) {
			list = kidsguide(context, "hweight", null, "day", "1");
		}
		return list;
	}

	public static ArrayList<HashMap<String, Object>> getContextData(int day, Context context) {
		return kidsguide(context, "pages", "day=" + day, "id", null);
	}

	public static List<HashMap<String, Object>> getCategoryPages(int category, Context context) {
		return kidsguide(context, "pages", "category=" + category, "day, id", null);
	}

	/**
	 * 日记，新的在前
	 */
	public static List<HashMap<String, Object>> getDiaryData(Context context) {
		return diary(context, null);
	}

	/**
	 * 还没备份的日记
	 */
	public static List<HashMap<String, Object>> getDiaryDatabackup(Context context) {
		return diary(context, "synced is null");
	}

	public static List<HashMap<String, Object>> getxunlianlist(String month, Context context) {
		// The string is parsed to int before it goes into the filter, so a non-numeric month or id
		// throws NumberFormatException.
		return ceping(context, "xunlian", "month=" + Integer.parseInt(month));
	}

	public static List<HashMap<String, Object>> gettrainicon(String id, Context context) {
		return ceping(context, "trainicon", "xunlian_id=" + Integer.parseInt(id));
	}

	private static List<HashMap<String, Object>> diary(Context context, String where) {
		DBHelper_diary db = DBHelper_diary.getInstance(context);
		try {
			db.createDataBase();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		// Newest date first, and for the same date the higher id first.
		List<HashMap<String, Object>> list = read(db.fetchAllData("diarys", null, where,
				"diarydate desc, id desc", null));
		// only the file read here: the diary section counts un-synced entries through the
		// helper's own connection at the same time
		db.getLocalSQLiteDatabase().close();
		return list;
	}

	private static List<HashMap<String, Object>> ceping(Context context, String table, String where) {
		DBHelper_ceping db = DBHelper_ceping.getInstance(context);
		try {
			db.createDataBase();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		List<HashMap<String, Object>> list = read(db.fetchAllData(table, null, where, "id", null));
		db.close();
		return list;
	}

	private static ArrayList<HashMap<String, Object>> kidsguide(Context context, String table,
			String where, String orderBy, String limit) {
		DBHelper_kidsguide db = DBHelper_kidsguide.getInstance(context);
		try {
			db.createDataBase();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		ArrayList<HashMap<String, Object>> list = read(db.fetchAllData(table, null, where, orderBy, limit));
		// The helper is closed after each query. The maps already hold values read out of the
		// cursor, so they stay usable.
		db.close();
		return list;
	}

	/**
	 * 每行一个 map：整数列为 Integer，空值为 null，其余为 String
	 */
	private static ArrayList<HashMap<String, Object>> read(Cursor cursor) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// Starting before the first row, moveToNext visits every row, and an empty result gives an
		// empty list.
		while (cursor.moveToNext()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				int type = cursor.getType(i);
				map.put(cursor.getColumnName(i), type == Cursor.FIELD_TYPE_NULL ? null
						: type == Cursor.FIELD_TYPE_INTEGER ? (Object) cursor.getInt(i) : cursor.getString(i));
			}
			list.add(map);
		}
		// The cursor is closed here, so no caller has to close it.
		cursor.close();
		return list;
	}
}
