/*
 * Runs BackUpDiaryService against the test server. A diary the server accepts is sent once with
 * its email and content and then marked synced, while one the server refuses stays in the backup
 * list.
 */
package com.ci123.baby.server;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ci123.baby.ServerCase;
import com.ci123.baby.tool.GetData;
import com.ci123.baby.tool.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackUpDiaryServiceTest extends ServerCase {

	private void backUp() throws Exception {
		Robolectric.buildService(BackUpDiaryService.class, new Intent()).create().startCommand(0, 1);
		// The service works asynchronously, so the test waits until it has written
		// isFirstRunBackup = false to its preferences, which marks the end of the pass.
		until(() -> !context.getSharedPreferences("BackUpDairyService", 0).getBoolean("isFirstRunBackup", true));
	}

	@Test
	public void tokenChecksAndDiaryIsMarkedSynced() throws Exception {
		Utility.setSharedStr(context, "email", "mama@example.com");
		addDiary("2024-05-01", "宝宝第一次叫妈妈！", "", null);
		backUp();
		assertEquals(1, server.diaries.size());
		assertEquals("mama@example.com", server.diaries.get(0).get("email"));
		assertEquals("宝宝第一次叫妈妈！", server.diaries.get(0).get("content"));
		assertEquals(0, GetData.getDiaryDatabackup(context).size());
		assertEquals(1, GetData.getDiaryData(context).get(0).get("synced"));
	}

	@Test
	public void refusedUploadLeavesDiaryUnsynced() throws Exception {
		// The upload route answers "2", the refusal. The diary stays unsynced, and exactly one
		// request shows that there was no retry within the pass.
		server.route("/synchronizeNormalDiary.php", r -> "2");
		addDiary("2024-05-01", "会笑了", "", null);
		backUp();
		assertEquals(1, GetData.getDiaryDatabackup(context).size());
		assertEquals(1, hits("/synchronizeNormalDiary.php"));
	}
}
