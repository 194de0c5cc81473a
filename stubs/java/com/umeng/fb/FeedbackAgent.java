// Stand-in for the Umeng feedback SDK (com.umeng.fb.FeedbackAgent): it logs what it is asked;
// no feedback is sent or shown.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void sync() {
		Log.i("FeedbackAgent", "sync for " + context.getPackageName());
	}

	public void startFeedbackActivity() {
		Log.i("FeedbackAgent", "feedback screen asked for by " + context.getClass().getSimpleName());
	}
}
