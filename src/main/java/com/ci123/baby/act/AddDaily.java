/*
 * Between opening and saving, the entry lives in the views plus imagePath. Picking a picture
 * copies it to a new timestamped file, and showPic decodes a downsampled preview from it. save
 * writes one row to the "diarys" table, updating by id or inserting, then clears Config.flagdaily
 * and returns RESULT_OK. onResume checks Config.FLAG every time the screen comes back, which is
 * how a deletion made in CiClearAll closes this screen.
 */
package com.ci123.baby.act;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ci123.baby.ApplicationEx;
import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.database.DBHelper_diary;
import com.ci123.baby.tool.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes one diary entry: text, date (yyyy-MM-dd) and an optional picture copied from the
 * gallery into ApplicationEx.imagedirstr. With from="SQL" it edits the stored entry given by
 * id, content, date and imagePath; otherwise it adds a new one. Delete goes through CiClearAll,
 * which sets Config.FLAG; this screen then closes.
 */
public class AddDaily extends SwipeBackActivity {
	static final int PICK_REQUEST_CODE = 1;
	TextView dailydate;
	EditText dailycontent;
	ImageView dailypic;
	String id;
	/**
	 * An empty string means no picture: showPic hides the view, and save stores the empty string
	 * in the image column.
	 */
	String imagePath = "";
	/**
	 * True only when the "from" extra is exactly "SQL"; a missing extra means a new entry.
	 */
	boolean edit;
	/**
	 * The same yyyy-MM-dd pattern that the date click handler parses back and that is stored in
	 * diarydate.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adddaily);
		setToolbar();
		dailydate = (TextView) findViewById(R.id.dailydate);
		dailycontent = (EditText) findViewById(R.id.dailycontent);
		dailypic = (ImageView) findViewById(R.id.dailypic);
		Button deletedaily = (Button) findViewById(R.id.deletedaily);

		Intent intent = getIntent();
		edit = "SQL".equals(intent.getStringExtra("from"));
		if (edit) {
			id = intent.getStringExtra("id");
			dailycontent.setText(intent.getStringExtra("content"));
			dailydate.setText(intent.getStringExtra("date"));
			// A missing imagePath extra leaves the empty string rather than null, so showPic's
			// equals check cannot fail.
			if (intent.getStringExtra("imagePath") != null) {
				imagePath = intent.getStringExtra("imagePath");
			}
		} else {
			dailydate.setText(sdf.format(new Date()));
			// A new entry has no stored row, so the delete button is hidden.
			deletedaily.setVisibility(View.GONE);
		}
		showPic();

		dailydate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The date is read back from the label, so the label must stay yyyy-MM-dd; e.g.
				// "2021-07-04" opens the dialog on year 2021, month index 6, day 4.
				String[] s = dailydate.getText().toString().split("[-]");
				new DatePickerDialog(AddDaily.this, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int month, int day) {
						// The picker's month is 0-based, so (2021, 6, 4) becomes "2021-07-04";
						// zero padding keeps the text parseable by the handler above.
						dailydate.setText(String.format(Locale.US, "%04d-%02d-%02d", year,
								month + 1, day));
					}
				}, Integer.parseInt(s[0]), Integer.parseInt(s[1]) - 1, Integer.parseInt(s[2]))
						.show();
			}
		});
		findViewById(R.id.addpic).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent pick = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(pick, PICK_REQUEST_CODE);
			}
		});
		dailypic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent big = new Intent(AddDaily.this, BigPic.class);
				// The picture view is hidden while imagePath is empty, so a click here always
				// passes a real file path.
				big.putExtra("path", imagePath);
				big.putExtra("source", "sdcard");
				big.putExtra("content", dailycontent.getText().toString());
				startActivity(big);
			}
		});
		findViewById(R.id.savedaily).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save();
			}
		});
		deletedaily.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent clear = new Intent(AddDaily.this, CiClearAll.class);
				// For new entries id is null, but the button is hidden then.
				clear.putExtra("diary_id", id);
				clear.putExtra("dailypicintent", imagePath);
				startActivity(clear);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// CiClearAll deleted this entry: nothing is left to edit.
		if (Config.FLAG == 1) {
			// Reset before finishing so the next AddDaily does not close as soon as it resumes.
			Config.FLAG = 0;
			Config.flagdaily = 0;
			finish();
		}
	}

	private void save() {
		DBHelper_diary diary = DBHelper_diary.getInstance(getApplicationContext());
		try {
			// A failure here is only logged and the write below still goes ahead.
			diary.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		ContentValues cv = new ContentValues();
		cv.put("diarydate", dailydate.getText().toString());
		cv.put("content", dailycontent.getText().toString());
		cv.put("image", imagePath);
		if (edit) {
			// Updates the row whose "id" column equals the id extra; the new values replace date,
			// content and picture together.
			diary.update("diarys", "id", id, cv);
		} else {
			diary.insert("diarys", cv);
		}
		// The diary list must reload, even if BigPic (opened from here) asked it to skip once.
		Config.flagdaily = 0;
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, cancelled picks and results without a content URI leave the current
		// picture unchanged.
		if (requestCode != PICK_REQUEST_CODE || resultCode != RESULT_OK || data == null
				|| data.getData() == null) {
			return;
		}
		File dir = new File(ApplicationEx.imagedirstr);
		// The result of mkdirs is ignored; if the folder cannot exist, FileOutputStream throws and
		// the failure branch runs.
		dir.mkdirs();
		// The millisecond timestamp gives each pick its own file, so an earlier picture file is
		// not overwritten.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		try {
			OutputStream out = new FileOutputStream(file);
			Utility.copy(getContentResolver().openInputStream(data.getData()), out);
			out.close();
			// imagePath changes only after a full copy; on failure the partial file is deleted and
			// the previous picture stays.
			imagePath = file.getPath();
		} catch (IOException e) {
			file.delete();
			ApplicationEx.displayMsg(this, "图片读取失败");
		}
		showPic();
	}

	private void showPic() {
		if (imagePath.equals("")) {
			dailypic.setVisibility(View.GONE);
			return;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, opts);
		// The first decode only filled in the image size; computeSampleSize uses it with a budget
		// of 480*480 = 230400 pixels to choose the sample size for the real decode.
		opts.inSampleSize = Utility.computeSampleSize(opts, -1, 480 * 480);
		opts.inJustDecodeBounds = false;
		dailypic.setImageBitmap(BitmapFactory.decodeFile(imagePath, opts));
		dailypic.setVisibility(View.VISIBLE);
	}
}
