package com.ci123.baby.act;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ci123.baby.ApplicationEx;
import com.ci123.baby.R;
import com.ci123.baby.database.DBHelper_ceping;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The monthly baby test: the questions of the month given in the "month" extra (table question of
 * ceping.sqlite3), answered one by one with 能 (one point) or 不能. After the last answer the
 * result is stored in table result, "cepingcount" is set to the month and "cepingflag" to false in
 * the "childbirth" preferences that the test section reads, and the screen closes.
 */
public class Testcontent extends SwipeBackActivity {
	TextView testnum;
	TextView testquestion;
	int month;
	int index;
	int score;
	List<String> questions = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testcontent);
		setToolbar();
		month = getIntent().getIntExtra("month", 1);
		((TextView) findViewById(R.id.toolbar_text)).setText(month + "个月测评");
		DBHelper_ceping db = DBHelper_ceping.getInstance(this);
		try {
			db.createDataBase();
		} catch (IOException e) {
		}
		Cursor cursor = db.fetchAllData("question", new String[] { "id", "content" }, "month=" + month, "id", null);
		while (cursor.moveToNext()) {
			questions.add(cursor.getString(1));
		}
		cursor.close();
		db.close();
		if (questions.isEmpty()) {
			ApplicationEx.displayMsg(this, "本月暂无测评题目");
			finish();
			return;
		}
		testnum = (TextView) findViewById(R.id.testnum);
		testquestion = (TextView) findViewById(R.id.testquestion);
		findViewById(R.id.testyes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answer(1);
			}
		});
		findViewById(R.id.testno).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answer(0);
			}
		});
		showQuestion();
	}

	void showQuestion() {
		testnum.setText((index + 1) + "/" + questions.size());
		testquestion.setText(questions.get(index));
	}

	void answer(int point) {
		score += point;
		index++;
		if (index < questions.size()) {
			showQuestion();
			return;
		}
		ContentValues cv = new ContentValues();
		cv.put("month", month);
		cv.put("score", score);
		cv.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE).format(new Date()));
		DBHelper_ceping.getInstance(this).insert("result", cv);
		SharedPreferences.Editor editor = getSharedPreferences("childbirth", MODE_PRIVATE).edit();
		editor.putInt("cepingcount", month);
		editor.putBoolean("cepingflag", false);
		editor.commit();
		ApplicationEx.displayMsg(this, "测评完成，得分：" + score + "/" + questions.size());
		finish();
	}
}
