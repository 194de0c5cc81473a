/*
 * Exercises the diary-backup screen against the server after an optional login. On start it checks
 * the session behind a dialog and opens the login screen if none exists. Backup starts
 * BackUpDiaryService, which must upload each unsynced diary once, with its picture bytes when it
 * has one. The account view shows the number and opens the bind and info screens, and the bind
 * link is hidden once an email is stored.
 */
package com.ci123.baby.act;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ci123.baby.R;
import com.ci123.baby.ServerCase;
import com.ci123.baby.server.BackUpDiaryService;
import com.ci123.baby.tool.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BackUpDiaryTest extends ServerCase {
	private Intent next;

	/** Starts the screen and waits for its login check to end. */
	private BackUpDiary start() throws Exception {
		// Setup shows a dialog while the session is checked. Its closing means the screen has the
		// answer, so later clicks see the final state.
		final BackUpDiary a = Robolectric.buildActivity(BackUpDiary.class).setup().get();
		final Dialog check = ShadowDialog.getLatestDialog();
		until(() -> !check.isShowing());
		return a;
	}

	private String nextClass(BackUpDiary a) {
		next = shadowOf(a).getNextStartedActivity();
		// null when the screen started nothing.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void notLoggedInOpensLogin() throws Exception {
		assertEquals(BackUpDiaryLogin.class.getName(), nextClass(start()));
	}

	@Test
	public void backupSendsEachUnsyncedDiaryOnceWithItsPicture() throws Exception {
		login("13800138000");
		File pic = File.createTempFile("diary", ".jpg");
		Files.write(pic.toPath(), new byte[] {1, 2, 3, 4});
		// Two rows are unsynced (synced null), one with a picture file. The third is marked synced
		// and must not be sent.
		addDiary("2024-05-01", "第一次翻身", pic.getPath(), null);
		addDiary("2024-05-02", "会笑了", "", null);
		addDiary("2024-04-30", "早已备份", "", 1);
		BackUpDiary a = start();
		// Logged in, so the screen stays instead of opening the login.
		assertNull(nextClass(a));
		a.findViewById(R.id.diary_backup_start).performClick();
		// The negative button is the one that confirms the backup here.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("备份已开始", ShadowToast.getTextOfLatestToast());
		Intent service = shadowOf(a).getNextStartedService();
		assertEquals(BackUpDiaryService.class.getName(), service.getComponent().getClassName());

		// The service is run by hand with the intent the screen started.
		Robolectric.buildService(BackUpDiaryService.class, service).create().startCommand(0, 1);
		// Waits until the service has cleared isFirstRunBackup, taken as the end of its run.
		until(() -> !a.getSharedPreferences("BackUpDairyService", 0).getBoolean("isFirstRunBackup", true));
		List<String> got = new ArrayList<>();
		for (Map<String, Object> d : server.diaries) {
			got.add(d.get("time") + " " + d.get("content"));
			if (d.get("time").equals("2024-05-01"))
				assertArrayEquals(new byte[] {1, 2, 3, 4}, (byte[]) d.get("image"));
			else
				assertNull(d.get("image"));
		}
		// Sorted so that the upload order does not matter.
		got.sort(null);
		assertEquals("[2024-05-01 第一次翻身, 2024-05-02 会笑了]", got.toString());
	}

	@Test
	public void accountSeeBindAndInfo() throws Exception {
		login("13800138000");
		BackUpDiary a = start();
		assertEquals("您正在使用账号13800138000来备份日记", ((TextView) a.findViewById(R.id.diary_userinfo_text)).getText().toString());
		a.findViewById(R.id.diary_backup_see).performClick();
		assertEquals("功能完善中", ShadowToast.getTextOfLatestToast());
		// Waits until exactly one /getDiary request has reached the server before going on.
		until(() -> hits("/getDiary") == 1);
		a.findViewById(R.id.bind_txt).performClick();
		assertEquals(BindActivity.class.getName(), nextClass(a));
		a.findViewById(R.id.backup_about).performClick();
		assertEquals(BackUpDiaryInfo.class.getName(), nextClass(a));
		assertFalse(a.findViewById(R.id.bind_txt).getVisibility() == View.GONE);

		// With an email stored, a freshly started screen hides the bind link.
		Utility.setSharedStr(a, "email", "mama@example.com");
		assertEquals(View.GONE, start().findViewById(R.id.bind_txt).getVisibility());
	}
}
