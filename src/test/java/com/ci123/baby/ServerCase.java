package com.ci123.baby;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;

import com.ci123.baby.database.DBHelper_diary;
import com.ci123.baby.network.RetrofitNetwork;
import com.ci123.baby.tool.Utility;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** Base of the tests that talk to the stand-in server: a fresh server and diary database each test. */
public abstract class ServerCase {
	protected StubServer server;
	protected Context context;

	@Before
	public void startServer() throws IOException {
		server = new StubServer(0);
		System.setProperty("baby.server", "http://127.0.0.1:" + server.port());
		context = RuntimeEnvironment.getApplication();
		// the diary helper lives on from the last test: let it reopen the new file
		DBHelper_diary.getInstance(context).close();
		TestData.deleteDatabases();
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("baby.server");
	}

	/** Idles the main looper until the condition holds, at most about 10 s. */
	protected static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	protected int hits(String pathEnd) {
		int n = 0;
		synchronized (server.hits) {
			for (String path : server.hits)
				if (path.endsWith(pathEnd))
					n++;
		}
		return n;
	}

	/** Opens a session with the server through the app's own client, as the login screen does. */
	protected void login(String mobile) throws IOException {
		RetrofitNetwork.getInstance().sendCode(mobile).execute();
		assertTrue(RetrofitNetwork.isSuccessful(RetrofitNetwork.getInstance().signIn(mobile, server.code(mobile)).execute()));
		Utility.setSharedStr(context, "mobile", mobile);
	}

	protected void addDiary(String date, String content, String image, Integer synced) throws IOException {
		DBHelper_diary db = DBHelper_diary.getInstance(context);
		db.createDataBase();
		ContentValues cv = new ContentValues();
		cv.put("diarydate", date);
		cv.put("content", content);
		cv.put("image", image);
		cv.put("synced", synced);
		db.insert("diarys", cv);
	}
}
