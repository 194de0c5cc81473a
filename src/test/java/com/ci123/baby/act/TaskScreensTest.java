/*
 * Robolectric tests of the task screens: the week list in TaskAllSelectone, the icon on each row
 * that opens that task's screen, and the AllTask overview of every week. Screens are started
 * through GuideScreensTest.start with string extras, and list rows are read through
 * GuideScreensTest.row. Stored state is checked in the "renwu" table of DBHelper_mamatask_new
 * through done(). The checks depend on the static Config month fields, so each test resets them
 * first.
 */
package com.ci123.baby.act;

import static com.ci123.baby.act.GuideScreensTest.row;
import static com.ci123.baby.act.GuideScreensTest.start;
import static com.ci123.baby.act.GuideScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.TestData;
import com.ci123.baby.database.DBHelper_mamatask_new;
import com.stay.pull.lib.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskScreensTest {
	@Before
	public void clean() {
		// Config.month and Config.monthformorethan36 are static, so a value set by one test, such
		// as 40 in the icon test, would reach the next test without this reset.
		TestData.deleteDatabases();
		Config.month = 0;
		Config.monthformorethan36 = 0;
	}

	@Test
	public void weekTasksAreListedAndCheckingStoresDone() {
		// Month 0 and week ("zhou") 1 select the first week; this week is expected to have three
		// tasks, the first titled as below.
		Activity activity = start(TaskAllSelectone.class, "month", "0", "zhou", "1");
		ListView list = (ListView) activity.findViewById(R.id.tasklistview);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("给宝宝做抚触", ((TextView) row(list, 0).findViewById(R.id.tv)).getText().toString());

		CheckBox check = (CheckBox) row(list, 0).findViewById(R.id.check);
		// Clicking the check box stores done = 1 for task id 1. A click on the row itself is
		// expected to set it back to 0, so both controls toggle the same stored flag.
		check.performClick();
		assertEquals(1, done(1));
		row(list, 0).performClick();
		assertEquals(0, done(1));

		activity.findViewById(R.id.alltaskbutton).performClick();
		// The all-tasks button puts a "count" string extra on the screen it starts; after the two
		// toggles above it is expected to be "1".
		assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("count"));
	}

	@Test
	public void theIconOpensTheScreenOfTheTaskType() {
		Activity activity = start(TaskAllSelectone.class, "month", "0", "zhou", "1");
		ListView list = (ListView) activity.findViewById(R.id.tasklistview);
		// In week 1, row 1's icon opens AddDaily and row 2 has no icon at all (tv2 is GONE).
		row(list, 1).findViewById(R.id.tv2).performClick();
		assertEquals(AddDaily.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.tv2).getVisibility());

		row(list, 0).findViewById(R.id.tv2).performClick();
		Intent task = shadowOf(activity).getNextStartedActivity();
		// TaskContext is built from the exact intent the list started, so what the intent carries
		// must be enough to show task id 1's title and its "重要任务" label.
		Activity context = Robolectric.buildActivity(TaskContext.class, task).setup().get();
		assertEquals("给宝宝做抚触", text(context, R.id.entrytitle));
		assertEquals("重要任务", text(context, R.id.entrynoti));
		assertEquals(1, task.getIntExtra("id", 0));

		// questionnaire: the month goes out clamped into 1..36
		Config.month = 40;
		// The screen is started again after Config.month is set, and row 0 of week 4 is expected
		// to open Testcontent with the clamped month.
		activity = start(TaskAllSelectone.class, "month", "0", "zhou", "4");
		list = (ListView) activity.findViewById(R.id.tasklistview);
		row(list, 0).findViewById(R.id.tv2).performClick();
		Intent test = shadowOf(activity).getNextStartedActivity();
		assertEquals(Testcontent.class.getName(), test.getComponent().getClassName());
		assertEquals(36, test.getIntExtra("month", 0));
	}

	@Test
	public void allTaskHasMonthHeadersHighlightsTheWeekAndOpensARow() {
		// AllTask is expected to list 288 rows, four per month (position 48 is headed 1岁 and
		// position 52 is headed 1岁1个月), and to open scrolled so that position 8 is first.
		Config.monthformorethan36 = 3;
		Activity activity = start(AllTask.class, "count", "5");
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.list)).getRefreshableView();
		assertEquals(288, list.getAdapter().getCount());
		assertEquals(8, list.getFirstVisiblePosition());
		assertEquals("0个月", header(list, 0));
		assertEquals("1岁", header(list, 48));
		assertEquals("1岁1个月", header(list, 52));
		// With "count" 5, the fifth row (position 4) is the one labelled as this week and given
		// the babyalltaskseleter2 background.
		View week = list.getAdapter().getView(4, null, list);
		assertEquals("本周任务", ((TextView) week.findViewById(R.id.textmouth)).getText().toString());
		assertEquals(R.drawable.babyalltaskseleter2,
				shadowOf(week.findViewById(R.id.rela2).getBackground()).getCreatedFromResId());
		// Position 5 is week 2 of the same month; rows other than this week's hide their "linear"
		// part.
		View other = list.getAdapter().getView(5, null, list);
		assertEquals("第2周任务", ((TextView) other.findViewById(R.id.textmouth)).getText().toString());
		assertEquals(View.GONE, other.findViewById(R.id.linear).getVisibility());

		// The two clicks show the mapping from position to extras, at four rows per month:
		// position 3 gives month "0" week "4", and position 4 gives month "1" week "1".
		list.performItemClick(null, 3, 3);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("0", next.getStringExtra("month"));
		assertEquals("4", next.getStringExtra("zhou"));
		list.performItemClick(null, 4, 4);
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals("1", next.getStringExtra("month"));
		assertEquals("1", next.getStringExtra("zhou"));
	}

	/**
	 * A new row view is built for the position, and its texttop field gives the month heading.
	 */
	private String header(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.texttop)).getText()
				.toString();
	}

	/**
	 * Reads column 0 straight away, so the cursor from fetchOneData must already be on the
	 * matching row. The helper is closed afterwards, which the DBHelperTest shows releases the
	 * shared connection.
	 */
	private int done(int id) {
		DBHelper_mamatask_new db = DBHelper_mamatask_new.getInstance(null);
		Cursor cursor = db.fetchOneData("renwu", "id", "" + id, new String[] { "done" });
		int done = cursor.getInt(0);
		cursor.close();
		db.close();
		return done;
	}
}
