/*
 * Confirms the deletion of one diary entry, named by the "diary_id" extra, together with its
 * picture path in "dailypicintent". exitbutton0 removes the row from the "diarys" table and
 * deletes the picture file, sets Config.FLAG to 1 and closes. exitbutton1, and any touch that
 * reaches the activity, close it without changes.
 */
package com.ci123.baby.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ci123.baby.BaseActivity;
import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.database.DBHelper_diary;

import java.io.File;

public class CiClearAll extends BaseActivity {
	private RelativeLayout layout;
	String diary_id;
	String dailypicintent;
	Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clearall);
		layout = (RelativeLayout) findViewById(R.id.clear_layout);
		intent = getIntent();
		diary_id = intent.getStringExtra("diary_id");
		dailypicintent = intent.getStringExtra("dailypicintent");
		System.out.println("diary_id1111" + diary_id);

		// A tap on the panel is consumed here and only shows a hint, so it never reaches
		// onTouchEvent.
		layout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"提示：点击窗口外部关闭窗口！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}

		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;

	}

	public void exitbutton1(View v) {
		finish();
	}

	public void exitbutton0(View v) {
		Config.FLAG = 1;
		DBHelper_diary diary = DBHelper_diary.getInstance(this);
		System.out.println("diary_id" + diary_id);
		diary.delete("diarys", "id", "" + diary_id);
		// An empty path means the entry has no picture; the extra must not be null, because equals
		// is called on it.
		if(!dailypicintent.equals("")){
			File picfile=new File(dailypicintent);
			picfile.delete();
		}

		finish();
	}

}
