/*
 * Read-only screen that builds one multi-line text from three "childbirth" preferences: a missing
 * uid_start shows as not logged in, and the birth date comes from childbirthforleft, which
 * CiBabyinfo saves alongside childbirth.
 */
package com.ci123.baby.act;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.ci123.baby.R;

/**
 * 社区资料：社区里用的身份（uid_start）、昵称和宝宝生日
 */
public class CiBabyinfoCom extends SwipeBackActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cibabyinfocom);
		setToolbar();
		((TextView) findViewById(R.id.toolbar_text)).setText(R.string.com_info);
		SharedPreferences settings = getSharedPreferences("childbirth", MODE_PRIVATE);
		String uid = settings.getString("uid_start", "");
		((TextView) findViewById(R.id.cominfo)).setText("社区账号：" + (uid.equals("") ? "未登录" : uid)
				+ "\n昵称：" + settings.getString("Username", "")
				+ "\n宝宝生日：" + settings.getString("childbirthforleft", ""));
	}
}
