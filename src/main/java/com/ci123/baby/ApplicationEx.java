/*
 * Holds process-wide state set up when the app starts: the folder for diary pictures, the baby's
 * birth date and sex, and flags that tell the database helpers whether to recopy their bundled
 * data after an upgrade. onCreate compares the installed version code with the one stored in the
 * "childbirth" preferences and stores the new one. It then calls loadBirth, which fills the static
 * birth fields and Config's month age. Volley requests all go through one lazily built queue whose
 * URLs pass through Config.url, and two static helpers check connectivity and show short toasts.
 */
package com.ci123.baby;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.ci123.baby.tool.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ApplicationEx extends Application {
	/**
	 * Set in onCreate, so getInstance returns null until the Application object has been created.
	 */
	private static ApplicationEx instance;
	private RequestQueue requestQueue;

	// 宝宝生日，month 从 0 开始
	public static int year, month, day;
	public static String sex = "boy";
	public static List<HashMap<String, String>> list_data = new ArrayList<HashMap<String, String>>();
	public static String imagedirstr;
	// 版本变化后重新拷贝测评、育儿百科、食物数据库
	public static boolean recopyCeping, recopyKidsguide, recopyAllfood;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		imagedirstr = Environment.getExternalStorageDirectory().getPath() + "/ci123/baby/images";

		SharedPreferences settings = getSharedPreferences("childbirth", Context.MODE_PRIVATE);
		int version = 0;
		try {
			// If the lookup fails, version stays 0 and is compared and stored like any other code.
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A first run has no stored value, so the -1 default differs from any real version code
		// and all three flags become true; e.g. stored 5 and installed 6 also gives true, while
		// stored 6 and installed 6 gives false.
		recopyCeping = recopyKidsguide = recopyAllfood = settings.getInt("version", -1) != version;
		// commit writes synchronously, so the new version is on disk before loadBirth runs and
		// before any screen reads these preferences.
		settings.edit().putInt("version", version).commit();
		loadBirth(this);
	}

	public static ApplicationEx getInstance() {
		return instance;
	}

	/**
	 * 从 childbirth 设置读取生日（yyyy-MM-dd）和性别，未设置时为今天；再算出月龄
	 */
	public static void loadBirth(Context context) {
		SharedPreferences settings = context.getSharedPreferences("childbirth", Context.MODE_PRIVATE);
		// Today's date is the fallback when no birth date is stored, which gives an age of 0
		// months and 0 days.
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		String childbirth = settings.getString("childbirth", "");
		if (!childbirth.equals("")) {
			String[] parts = childbirth.split("[-]");
			year = Integer.parseInt(parts[0]);
			// The stored month is 1-based (yyyy-MM-dd) and Calendar's is 0-based, e.g.
			// "2020-03-15" gives year 2020, month 2, day 15.
			month = Integer.parseInt(parts[1]) - 1;
			day = Integer.parseInt(parts[2]);
		}
		sex = settings.getString("sex", "boy");
		Calendar birth = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
		birth.set(year, month, day);
		// 满月数，和距最近一次满月日的天数
		int[] age = DateUtil.getMonthsAndDays(new Date(), birth.getTime());
		// Both month fields receive the same count here.
		Config.month = Config.monthformorethan36 = age[0];
		Config.dayfortask = age[1];
	}

	public <T> void addToRequestQueue(Request<T> req) {
		// The queue is built on the first call and reused, so every later request joins the same
		// queue and the same URL rewriter.
		if (requestQueue == null) {
			// 设置了 baby.server 时请求改发到它
			requestQueue = Volley.newRequestQueue(this, new HurlStack(new HurlStack.UrlRewriter() {
				@Override
				public String rewriteUrl(String originalUrl) {
					// Config.url returns the URL unchanged when baby.server is not set, so
					// requests then go to their own host.
					return Config.url(originalUrl);
				}
			}));
		}
		requestQueue.add(req);
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which counts as
		// disconnected here.
		return info != null && info.isConnected();
	}

	public static void displayMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
