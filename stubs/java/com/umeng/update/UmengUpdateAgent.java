// Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent): it logs what it is asked
// and answers every check with "no update" (1). Like the real check, the answer comes after
// update() returns, on the main thread, to the listener set by then.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UmengUpdateAgent {
	private static UmengUpdateListener listener;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		Log.i("UmengUpdateAgent", "only wifi " + onlyWifi);
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
		Log.i("UmengUpdateAgent", "auto popup " + autoPopup);
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(Context context) {
		Log.i("UmengUpdateAgent", "update check");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(1, null);
				}
			}
		});
	}

	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
		Log.i("UmengUpdateAgent", "update dialog");
	}
}
