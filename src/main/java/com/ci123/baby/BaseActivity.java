package com.ci123.baby;

import android.app.Activity;

/**
 * 各页面的基类
 */
public class BaseActivity extends Activity {
}
