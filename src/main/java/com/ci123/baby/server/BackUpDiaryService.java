/*
 * Uploads the diaries that GetData.getDiaryDatabackup returns, one multipart request each, and
 * counts the outstanding requests in waiting. Each success or error calls answered, which lowers
 * the count. When the count reaches zero, or when there was nothing to upload, finished clears the
 * first-run backup flag and stops the service. A failed upload still counts as an answer, so the
 * flag is cleared even if some diaries stay unsynced.
 */
package com.ci123.baby.server;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ci123.baby.ApplicationEx;
import com.ci123.baby.database.DBHelper_diary;
import com.ci123.baby.tool.GetData;
import com.ci123.baby.tool.MultipartRequest;
import com.ci123.baby.tool.Utility;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 日记备份：把没有同步过的日记逐篇上传，服务器答 "1" 的标为 synced=1；
 * 全部有了回音后，日记页不再提示首次备份（"BackUpDairyService" 设置的 isFirstRunBackup）
 */
public class BackUpDiaryService extends Service {
	private static final String URL = "https://api.diary.example/api/baby/ios_backup_diary/test/synchronizeNormalDiary.php";
	/**
	 * Outstanding requests; every start command adds to it, so a second start while uploads are
	 * running extends the same count.
	 */
	private int waiting = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		List<HashMap<String, Object>> diarys = GetData.getDiaryDatabackup(this);
		String email = Utility.getSharedStr(getApplicationContext(), "email");
		waiting += diarys.size();
		for (HashMap<String, Object> diary : diarys) {
			upload(diary, email);
		}
		if (waiting == 0) {
			finished();
		}
		// With START_NOT_STICKY the service is not restarted if its process is killed, and the
		// flag stays as it was.
		return START_NOT_STICKY;
	}

	private void upload(final HashMap<String, Object> diary, String email) {
		String time = diary.get("diarydate").toString();
		String content = diary.get("content").toString();
		String image = diary.get("image").toString();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("email", email);
		// The token is the MD5 of time, content and a fixed suffix, joined in that order.
		params.put("token", Utility.MD5(time + content + "YOUR_TOKEN_SALT"));
		params.put("time", time);
		params.put("content", content);
		// An empty image path sends no file and a hasimage of 0; otherwise the path is sent as the
		// image part.
		int hasimage = image.equals("") ? 0 : 1;
		MultipartRequest req = new MultipartRequest(URL, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				answered();
			}
		}, new Response.Listener<String>() {
			@Override
			public void onResponse(String answer) {
				// Only the exact body 1 marks the diary synced; any other answer leaves it for the
				// next backup.
				if (answer.equals("1")) {
					ContentValues cv = new ContentValues();
					cv.put("synced", 1);
					DBHelper_diary.getInstance(BackUpDiaryService.this)
							.update("diarys", "id", diary.get("id").toString(), cv);
				}
				answered();
			}
		}, hasimage == 1 ? new File(image) : null, "image", hasimage, params);
		ApplicationEx.getInstance().addToRequestQueue(req);
	}

	private void answered() {
		if (--waiting == 0) {
			finished();
		}
	}

	private void finished() {
		getSharedPreferences("BackUpDairyService", MODE_PRIVATE).edit()
				.putBoolean("isFirstRunBackup", false).commit();
		stopSelf();
	}
}
