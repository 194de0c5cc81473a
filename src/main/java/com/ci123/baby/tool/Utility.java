/*
 * Static helpers for preference strings in the "baby" file, MD5 hex, sample sizes for bitmaps,
 * scaling and oval cropping, whitespace removal, JSON-array parsing, stream copying and a bare
 * POST. Both PostDatagetlist and SendPost go through post, which passes the URL through
 * Config.url.
 */
package com.ci123.baby.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ci123.baby.Config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 常用工具
 */
public class Utility {

	public static int GetScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static String getSharedStr(Context context, String key) {
		// A missing key reads as an empty string.
		return context.getSharedPreferences("baby", Context.MODE_PRIVATE).getString(key, "");
	}

	public static void setSharedStr(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences("baby", Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// commit writes synchronously and returns only after the write is done.
		editor.commit();
	}

	public static String MD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Each of the 16 digest bytes becomes two lower-case hex digits, so the result has
				// 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 计算 inSampleSize：2 的幂，使图片像素不超过 maxNumOfPixels，短边不小于 minSideLength（-1 表示不限）
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength,
			int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// Example: 400x300 with maxNumOfPixels 10000 gives sqrt(120000 / 10000) = 3.46, so
		// lowerBound is 4. With minSideLength -1, upperBound is 128 and initialSize is 4. The
		// power-of-two loop then leaves 4.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128
				: (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		int initialSize = upperBound < lowerBound ? lowerBound
				: (maxNumOfPixels == -1 && minSideLength == -1) ? 1
				: (minSideLength == -1) ? lowerBound : upperBound;
		int roundedSize = 1;
		if (initialSize <= 8) {
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			// Above 8, the size rounds up to a multiple of 8 instead of a power of two, so 13
			// gives 16 and 17 gives 24.
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		Matrix matrix = new Matrix();
		// Each axis is scaled on its own, so the result is exactly width by height, and the aspect
		// ratio changes when the two ratios differ.
		matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 圆形头像
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		// Radii of half the width and half the height make an oval filling the bitmap. SRC_IN then
		// keeps source pixels only where that oval was drawn.
		canvas.drawRoundRect(new RectF(rect), bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 去掉空格、回车、换行、制表符
	 */
	public static String replaceBlank(String str) {
		return str == null ? "" : str.replaceAll("\\s*|\t|\r|\n", "");
	}

	/**
	 * JSON 数组中每个对象按 keys 取值，格式不对时返回空列表
	 */
	public static List<HashMap<String, Object>> AnalyticalJSON(String json, String[] keys) {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				for (String key : keys) {
					// opt returns null for a missing key, so each map holds every requested key.
					map.put(key, object.opt(key));
				}
				list.add(map);
			}
		} catch (JSONException | NullPointerException e) {
			// Any failure throws away rows already read, so the result is either complete or
			// empty.
			list.clear();
		}
		return list;
	}

	public static String PostDatagetlist(String url, Context context) {
		return post(url);
	}

	public static String SendPost(String url) {
		return post(url);
	}

	/**
	 * 把 in 全部写进 out，之后关闭 in
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int length;
		while ((length = in.read(buffer)) > 0) {
			out.write(buffer, 0, length);
		}
		in.close();
	}

	/**
	 * 请求失败时返回 null
	 */
	private static String post(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(Config.url(url)).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status other than 200 gives null without reading the body. An exception, such as
			// a 10 s timeout, also gives null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(conn.getInputStream(), out);
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				// disconnect runs on every path, including the early returns.
				conn.disconnect();
			}
		}
	}
}
