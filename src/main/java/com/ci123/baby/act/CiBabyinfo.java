/*
 * onCreate fills the form from the "childbirth" preferences. Picking a picture runs a two-pass
 * decode and keeps the result only in image64 until the user saves. The save button writes every
 * field in one commit, then calls loadBirth so the static birth date and Config's month age match
 * before the screen closes. Welcome reads the same "childbirth" key after this screen finishes to
 * decide whether to continue.
 */
package com.ci123.baby.act;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.ci123.baby.ApplicationEx;
import com.ci123.baby.R;
import com.ci123.baby.tool.Utility;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Locale;

/**
 * The baby's name, sex, birth date and avatar. Saving writes them to the "childbirth"
 * preferences the other screens read ("Username", "sex", "childbirth" and "childbirthforleft" as
 * yyyy-MM-dd, "image" as Base64 text) and reloads ApplicationEx's birth date and sex.
 */
public class CiBabyinfo extends SwipeBackActivity {
	static final int PICK_IMAGE = 1;
	SharedPreferences settings;
	EditText babyname;
	RadioButton sexgirl;
	DatePicker babybirth;
	ImageView babyhead;
	/**
	 * Starts as the stored avatar text, or empty when there is none; saving always writes it back,
	 * so an avatar that was not changed is kept.
	 */
	String image64;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cibabyinfo);
		setToolbar();
		settings = getSharedPreferences("childbirth", MODE_PRIVATE);
		babyname = (EditText) findViewById(R.id.babyname);
		sexgirl = (RadioButton) findViewById(R.id.sexgirl);
		babybirth = (DatePicker) findViewById(R.id.babybirth);
		babyhead = (ImageView) findViewById(R.id.babyhead);

		babyname.setText(settings.getString("Username", ""));
		// Any stored value other than "girl" shows as boy, matching the "boy" default used
		// elsewhere.
		sexgirl.setChecked("girl".equals(settings.getString("sex", "boy")));
		String childbirth = settings.getString("childbirth", "");
		if (!childbirth.equals("")) {
			String[] parts = childbirth.split("[-]");
			// The stored month is 1-based and DatePicker's is 0-based, so "2020-03-15" sets month
			// index 2.
			babybirth.updateDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1,
					Integer.parseInt(parts[2]));
		}
		image64 = settings.getString("image", "");
		if (!image64.equals("")) {
			byte[] bytes = Base64.decode(image64, Base64.DEFAULT);
			babyhead.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
		}

		babyhead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
			}
		});
		findViewById(R.id.savebabyinfo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker month is 0-based, e.g. (2020, 0, 5) becomes "2020-01-05"; the same
				// text goes to both date keys.
				String birth = String.format(Locale.US, "%04d-%02d-%02d", babybirth.getYear(),
						babybirth.getMonth() + 1, babybirth.getDayOfMonth());
				settings.edit().putString("Username", babyname.getText().toString().trim())
						.putString("sex", sexgirl.isChecked() ? "girl" : "boy")
						.putString("childbirth", birth).putString("childbirthforleft", birth)
						.putString("image", image64).commit();
				// loadBirth reads from the preferences, so it has to run after the commit above.
				ApplicationEx.loadBirth(CiBabyinfo.this);
				finish();
			}
		});
	}

	/** The picked picture, sampled down and scaled to 200x200, is kept as Base64 JPEG text until saved. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null) {
			return;
		}
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass reads only the size; the stream is consumed by it, so it is closed
			// and reopened for the real decode.
			opts.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(data.getData());
			BitmapFactory.decodeStream(in, null, opts);
			in.close();
			// The pixel budget here is 400*400 = 160000, chosen before the image is scaled to
			// 200x200.
			opts.inSampleSize = Utility.computeSampleSize(opts, -1, 400 * 400);
			opts.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(data.getData());
			Bitmap bitmap = Utility.zoomBitmap(BitmapFactory.decodeStream(in, null, opts), 200, 200);
			in.close();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			// NO_WRAP produces one unbroken line of text, and that is what the "image" preference
			// stores.
			image64 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
			babyhead.setImageBitmap(bitmap);
		} catch (Exception e) {
			ApplicationEx.displayMsg(this, "图片读取失败");
		}
	}
}
