/*
 * Startup sequence: all database helpers copy or create their databases first, and only then are
 * the recopy flags cleared, so later createDataBase calls elsewhere do not overwrite the fresh
 * copies. BabyService is started, then the stored birth date decides between opening Main and
 * asking for it through CiBabyinfo, with the same check repeated when that screen returns.
 */
package com.ci123.baby;

import android.content.Intent;
import android.os.Bundle;

import com.ci123.baby.act.BabyService;
import com.ci123.baby.act.CiBabyinfo;
import com.ci123.baby.act.Main;
import com.ci123.baby.database.DBHelper_allfood;
import com.ci123.baby.database.DBHelper_ceping;
import com.ci123.baby.database.DBHelper_diary;
import com.ci123.baby.database.DBHelper_kidsguide;
import com.ci123.baby.database.DBHelper_mamatask_new;

import java.io.IOException;

/**
 * 启动页：拷贝数据库，启动每周提醒，读出生日和月龄后打开 Main；还没有生日时先打开 CiBabyinfo
 */
public class Welcome extends BaseActivity {
	static final int BABYINFO_REQUEST_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// All five calls share one try block, so an IOException from one helper skips the
			// helpers after it.
			DBHelper_diary.getInstance(this).createDataBase();
			DBHelper_kidsguide.getInstance(this).createDataBase();
			DBHelper_ceping.getInstance(this).createDataBase();
			DBHelper_allfood.getInstance(this).createDataBase();
			DBHelper_mamatask_new.getInstance(this).createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 新版本的数据库已拷贝，之后不再覆盖（测评结果存在 ceping 库里）
		ApplicationEx.recopyCeping = ApplicationEx.recopyKidsguide = ApplicationEx.recopyAllfood = false;
		startService(new Intent(this, BabyService.class));
		if (hasBirth()) {
			openMain();
		} else {
			startActivityForResult(new Intent(this, CiBabyinfo.class), BABYINFO_REQUEST_CODE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The check runs whatever the result code is, so the saved preference decides: leaving
		// CiBabyinfo without saving leaves no date and this screen finishes.
		if (hasBirth()) {
			openMain();
		} else {
			finish();
		}
	}

	private boolean hasBirth() {
		// An empty value means CiBabyinfo has not saved a birth date yet.
		return !getSharedPreferences("childbirth", MODE_PRIVATE).getString("childbirth", "").equals("");
	}

	private void openMain() {
		// Reloads the birth date so Config's month age also reflects a date saved just now in
		// CiBabyinfo.
		ApplicationEx.loadBirth(this);
		startActivity(new Intent(this, Main.class));
		finish();
	}
}
