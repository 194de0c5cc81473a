/*
 * Covers the monthly assessment screens on a freshly copied ceping database. Testcontent asks the
 * month's questions and, after the last answer, stores a dated result row and settings.
 * Testresultoflist lists the stored results newest first. Train lists the rows GetData gives for
 * Config.month, and Help shows its text and closes from the toolbar.
 */
package com.ci123.baby.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ci123.baby.ApplicationEx;
import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.TestData;
import com.ci123.baby.database.DBHelper_ceping;
import com.ci123.baby.tool.GetData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BabyTestScreensTest {
	private Context context;

	@Before
	public void clean() throws Exception {
		TestData.deleteDatabases();
		context = RuntimeEnvironment.getApplication();
		// as Welcome does at the start: copy once, then keep what the run stores
		DBHelper_ceping.getInstance(context).createDataBase();
		ApplicationEx.recopyCeping = false;
	}

	/**
	 * Opens the question screen for one month through the "month" extra.
	 */
	private Testcontent start(int month) {
		return Robolectric.buildActivity(Testcontent.class,
				new Intent(context, Testcontent.class).putExtra("month", month)).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void month3AnsweredStoresResultAndSettings() {
		Testcontent test = start(3);
		// The counter shows the current question over the total, and month 3 has three questions.
		assertEquals("1/3", text(test, R.id.testnum));
		test.findViewById(R.id.testyes).performClick();
		// Here the score matches the count of yes answers: yes, no, yes gives 2 below. Month 2 all
		// yes gives 3 and month 3 all no gives 0 in the list test.
		test.findViewById(R.id.testno).performClick();
		assertEquals("3/3", text(test, R.id.testnum));
		assertFalse(test.isFinishing());
		test.findViewById(R.id.testyes).performClick();
		// The last answer ends the screen, and by then the result and settings are stored.
		assertTrue(test.isFinishing());

		SharedPreferences settings = context.getSharedPreferences("childbirth", 0);
		assertEquals(3, settings.getInt("cepingcount", 0));
		assertFalse(settings.getBoolean("cepingflag", true));
		Cursor cursor = DBHelper_ceping.getInstance(context).fetchAllData("result",
				new String[] { "month", "score", "date" }, null, null, null);
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals(3, cursor.getInt(0));
		assertEquals(2, cursor.getInt(1));
		// The result row is dated today as yyyy-MM-dd.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), cursor.getString(2));
		cursor.close();
		// Closes the database held by the shared helper so that it is reopened on the file the
		// next test makes.
		DBHelper_ceping.getInstance(context).close();
	}

	@Test
	public void resultListShowsBothStoredResultsNewestFirst() {
		for (int month = 2; month <= 3; month++) {
			Testcontent test = start(month);
			// Answers until the screen finishes, so the loop does not depend on the number of
			// questions.
			while (!test.isFinishing()) {
				test.findViewById(month == 2 ? R.id.testyes : R.id.testno).performClick();
			}
		}
		Testresultoflist list = Robolectric.buildActivity(Testresultoflist.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.resultlist);
		assertEquals(2, listView.getAdapter().getCount());
		// Month 3 was stored last and is listed first.
		assertEquals("3个月测评　得分：0", ((Map<?, ?>) listView.getAdapter().getItem(0)).get("title"));
		assertEquals("2个月测评　得分：3", ((Map<?, ?>) listView.getAdapter().getItem(1)).get("title"));
	}

	@Test
	public void trainListsTheMonthsRows() {
		// Train takes its month from the static Config.month, not from an intent.
		Config.month = 3;
		Train train = Robolectric.buildActivity(Train.class).setup().get();
		ListView listView = (ListView) train.findViewById(R.id.trainlist);
		// Both the row count and the first title come from GetData for month "3".
		assertEquals(GetData.getxunlianlist("3", context).size(), listView.getAdapter().getCount());
		View row = listView.getAdapter().getView(0, null, listView);
		assertEquals(GetData.getxunlianlist("3", context).get(0).get("title"),
				((TextView) row.findViewById(R.id.traintitle)).getText().toString());
	}

	@Test
	public void helpShowsAndBackCloses() {
		Help help = Robolectric.buildActivity(Help.class).setup().get();
		assertEquals("测评说明", text(help, R.id.toolbar_text));
		assertTrue(text(help, R.id.helptext).contains("测评"));
		help.findViewById(R.id.toolbarbuttonbacktomemu).performClick();
		assertTrue(help.isFinishing());
	}
}
