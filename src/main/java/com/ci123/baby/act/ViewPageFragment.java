/*
 * Builds one of several screens inside a single fragment, chosen by the static
 * Config.GROUPPOSITION: 1 is a home page of tiles that start other activities, 3 a diary list read
 * from a local database with backup reminders, 5 a community list fetched over HTTP, 6 a settings
 * page and 8 an evaluation page with an animated counter. onCreateView must run first, because it
 * inflates the layout into mView and sizes the toolbar button. onActivityCreated then looks up
 * views and wires listeners, and onResume reloads the data each time the fragment comes back.
 * State is shared through the "childbirth" preferences (settings and editor), static fields on
 * Config and ApplicationEx, and fields such as tv_1, listview and tv_right_1 that
 * onActivityCreated sets and that onResume and the list callbacks later read. Database and network
 * work runs on AsyncTask or RxJava background threads, and the results reach the views from the
 * main thread.
 */
package com.ci123.baby.act;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.old.bitmapfun.util.ImageCache;
import com.android.old.bitmapfun.util.ImageFetcher;
import com.android.old.bitmapfun.util.Utils;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ci123.baby.ApplicationEx;
import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.database.DBHelper_diary;
import com.ci123.baby.database.DBHelper_kidsguide;
import com.ci123.baby.mCustView.OverScrollView;
import com.ci123.baby.slidingmenu.view.BitmapManager;
import com.ci123.baby.slidingmenu.view.ExtendedListView;
import com.ci123.baby.slidingmenu.view.GridViewTrainAdapter;
import com.ci123.baby.slidingmenu.view.MyDiaryListAdapter;
import com.ci123.baby.slidingmenu.view.MyListViewComAdapter;
import com.ci123.baby.slidingmenu.view.MyTaskListViewAdapter;
import com.ci123.baby.tool.DateUtil;
import com.ci123.baby.tool.GetData;
import com.ci123.baby.tool.SwitchButton;
import com.ci123.baby.tool.Utility;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.stay.pull.lib.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements ExtendedListView.OnPositionChangedListener so the diary list can report which row
 * sits beside its scroll-bar panel. onPositionChanged and onScrollPositionChanged below use those
 * reports to fill in and move the floating date panel.
 */
public class ViewPageFragment extends Fragment implements ExtendedListView.OnPositionChangedListener {

	/**
	 * Static, so every instance shares it, and each newInstance call overwrites the value for all
	 * of them.
	 */
	public static int groupId = 1;
	private RelativeLayout clockLayout;
	TextView tv_1;
	TextView tv_right_1;
	TextView tv_right_2;
	ViewPageFragment centerFragment;
	public View mView;
	/**
	 * Set by the pre-draw listener once the toolbar height has been read, so later draws skip the
	 * resize even though the listener stays registered.
	 */
	public Boolean hasMeasured = false;
	// 高度
	public int height;
	/**
	 * Whole days from the birth date to now, computed in onResume. apartday is capped at 359 for
	 * the home text, while weightday keeps the uncapped count for the height and weight lookup.
	 */
	long apartday;
	long weightday;
	/**
	 * One-based day numbers built from apartday and weightday. BornDay also adds the
	 * dayforrightside shift, while BornDayweight never does.
	 */
	int BornDay;
	int BornDayweight;
	String name;
	public int categorys;
	String sex;
	TextView text_item;
	TextView textviewitem;
	int pic;
	String textviewtitle;
	String title;
	List<HashMap<String, String>> list_data;
	int year;
	int month;
	int day;
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	/**
	 * Copied from Config.dayforrightside in onResume. The home toolbar button opens the left menu
	 * only while this value is 0.
	 */
	int dayforrightside;
	TextView plus;
	TextView forword;
	ArrayList<HashMap<String, Object>> hweight_list;
	ArrayList<HashMap<String, Object>> context_list;
	RelativeLayout rela;
	RelativeLayout aboutset;
	RelativeLayout feedbackset;
	RelativeLayout undateset;
	RelativeLayout commendset;
	RelativeLayout sendset;
	RelativeLayout mycollection;
	RelativeLayout mystory;
	SwitchButton switchbutton2;
	ImageView toolbar_right;
	public RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
	public RelativeLayout.LayoutParams adddailybutparams;
	public RelativeLayout.LayoutParams backupparams;
	TextView zheng;
	ImageView pic10;
	RelativeLayout re_02;
	RelativeLayout re;
	ImageView adddailybut;
	ImageView backup;
	TextView month_tv;
	TextView day_tv;
	TextView month_tv_cn;
	TextView day_tv_cn;
	ExtendedListView listview;
	MyDiaryListAdapter adapter;
	List<HashMap<String, Object>> listtestcepingname;
	List<HashMap<String, Object>> listtieshi;
	List<HashMap<String, Object>> list;
	List<HashMap<String, Object>> listoverone;
	RelativeLayout relativetopset;
	RelativeLayout relativebottomset;
	List<HashMap<String, Object>> listtest;
	RelativeLayout number1;
	RelativeLayout number2;
	RelativeLayout number3;
	RelativeLayout number4;
	RelativeLayout number5;
	RelativeLayout number6;
	RelativeLayout number1_;
	RelativeLayout number2_;
	RelativeLayout number3_;
	RelativeLayout number4_;
	RelativeLayout number5_;
	RelativeLayout number6_;

	AnimationDrawable rocketAnimation1;
	AnimationDrawable rocketAnimation2;
	AnimationDrawable rocketAnimation3;
	AnimationDrawable rocketAnimation4;
	AnimationDrawable rocketAnimation5;
	AnimationDrawable rocketAnimation6;
	AnimationDrawable rocketAnimation1_;
	AnimationDrawable rocketAnimation2_;
	AnimationDrawable rocketAnimation3_;
	AnimationDrawable rocketAnimation4_;
	AnimationDrawable rocketAnimation5_;
	AnimationDrawable rocketAnimation6_;

	TextView toolbar_text;
	RelativeLayout toolbarhome;
	public Button toolbarbuttonbacktomemu;
	String category;
	ListView listviewtask;
	LinearLayout taskbom;
	MyTaskListViewAdapter adaptertasklist;
	ListView listviewcommunity;
	ListView listviewnotify;
	List<HashMap<String, Object>> listtrain;
	List<HashMap<String, Object>> listtrainname;
	GridView gridviewguide;
	ScrollView scroll;
	MyListViewComAdapter adaptercom;
	GridViewTrainAdapter adaptertrain;
	boolean switchbutton1State;
	boolean switchbutton2State;
	TextView upto;
	int wanshang;
	int zhongwu;
	int xiawu;
	int shangwu;
	String content = null;
	ImageView babytesthelpbtn;
	int length;
	int temp;
	String stringmonth;
	String en = null;
	ImageView babyguide_dailynurseimg;
	ImageView babyguide_developimg;
	ImageView babyguide_interactionimg;
	ImageView babyguide_healthimg;
	ImageView babyguide_cookbookimg;
	ImageView babyguide_rebuilding;
	RelativeLayout babyinfo;
	public ImageCache.ImageCacheParams cacheParams;
	public ImageFetcher mImageFetcher;
	Cursor cursor;
	ImageView guidefeed;
	String image64;
	DBHelper_kidsguide kidsguide;
	View listviewhead;
	String numberall;
	ImageView taskcurrent;
	int taskcurrentcount;
	/**
	 * Request code passed with startActivityForResult when the add-diary screen is opened from the
	 * toolbar.
	 */
	final int NEW_REQUEST_CODE = 2;
	final int EDIT_REQUEST_CODE = 3;
	HashMap<String, String> hashmap = null;
	List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
	int dailyid = 0;
	/**
	 * Three-letter month abbreviations; index 0 is January.
	 */
	String[] str = new String[] { "JAN", "FEB", "MAR", "APR", "MAY", "JUN",
			"JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };
	int week = 0;
	List<HashMap<String, Object>> listdaily = null;
	/**
	 * Used for the default birthday sent at visitor login and for the next-evaluation date, whose
	 * text is later split on '-' into year, month and day.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
	/**
	 * Directory name handed to ImageCacheParams when the community screen builds its image cache.
	 */
	public final String IMAGE_CACHE_DIR = "thumbs";

	/**
	 * Stores the group in the static groupId, then creates a plain instance. The screen that is
	 * actually built depends on Config.GROUPPOSITION as read in onCreateView, not on this
	 * argument.
	 */
	public static ViewPageFragment newInstance(int groupId_) {
		  groupId = groupId_;
		  ViewPageFragment f = new ViewPageFragment();
		  return f;
		 }

	/**
	 * Public no-argument constructor, which the framework needs in order to re-create the
	 * fragment.
	 */
	public ViewPageFragment() {
	}
	
	int apartdayformore;
	int currentweek;
	int BornDayformore;
	//取app编号数组
	int[] appnumber=new int[]{R.drawable.number_0,R.drawable.number_1,R.drawable.number_2,R.drawable.number_3,R.drawable.number_4
			,R.drawable.number_5,R.drawable.number_6,R.drawable.number_7,R.drawable.number_8,R.drawable.number_9};
	//社区当前列表
	String communitylisthome="";

	/**
	 * Spinner shown while the community list loads. onResume on the home screen looks it up again
	 * from that layout.
	 */
	ProgressBar progressBar;

	/**
	 * Number of diary rows loaded by the last onResume, shown in the tv_1 summary.
	 */
	int count;

	/**
	 * Inflates the layout for the current Config.GROUPPOSITION into mView, which every later
	 * lifecycle method reads, and returns it. Layouts are inflated with a null parent, so the
	 * root's layout params are not resolved against the container.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Every view creation clears these flags in "childbirth" before any layout is built.
		settings = getActivity().getSharedPreferences("childbirth", Context.MODE_PRIVATE);
		editor = settings.edit();
		editor.putBoolean("firstLaunch2", false);
		editor.putBoolean("flagvar3", false);
		editor.putBoolean("firstLaunch", false);
		editor.putBoolean("flagfornew5", false);
		editor.putBoolean("flagfornew7", false);
		editor.putBoolean("flagfornew9", false);
		editor.putBoolean("flagfor256", false);
		editor.putBoolean("flagfor303", false);
		editor.commit();

		// Starts a sync with the feedback service each time the view is built. The settings page
		// uses the same agent class to open the feedback screen.
		FeedbackAgent agent = new FeedbackAgent(getActivity());
		agent.sync();

		// Groups 1, 3, 5, 6 and 7 share this else-if chain, with 7 inflating the same settings
		// layout as 6. Group 8 is tested separately just below.
		if (com.ci123.baby.Config.GROUPPOSITION == 1) {
			mView = inflater.inflate(R.layout.home, null);
			toolbarhome = (RelativeLayout) mView.findViewById(R.id.toolbarhome);
			toolbarbuttonbacktomemu = (Button) mView
					.findViewById(R.id.toolbarbuttonbacktomemu);
			toolbarbuttonbacktomemuparams = (android.widget.RelativeLayout.LayoutParams) toolbarbuttonbacktomemu
					.getLayoutParams();
			// Reads the toolbar height on the first draw, after measuring has finished, and stores
			// it in Config.TOOLBAR_HEIGHT for other screens. It then makes the menu button as tall
			// as the toolbar and 1.2 times as wide; for example, a height of 48 px gives a width
			// of 57 px after the int cast.
			ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
			vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

				@Override
				public boolean onPreDraw() {
					if (!hasMeasured) {
						height = toolbarhome.getMeasuredHeight();
						com.ci123.baby.Config.TOOLBAR_HEIGHT = height;
						hasMeasured = true;
						com.ci123.baby.Config.TOOLBAR_HEIGHT = toolbarbuttonbacktomemuparams.height = height;
						toolbarbuttonbacktomemuparams.width = (int) (1.2 * height);
						toolbarbuttonbacktomemu
								.setLayoutParams(toolbarbuttonbacktomemuparams);
					}
					// Returning true lets the pending draw go ahead unchanged.
					return true;
				}
			});
		} else if (com.ci123.baby.Config.GROUPPOSITION == 3) {

			mView = inflater.inflate(R.layout.adddailydetail, null);
		} else if (com.ci123.baby.Config.GROUPPOSITION == 5) {

			mView = inflater.inflate(R.layout.comci123, null);
		} else if (com.ci123.baby.Config.GROUPPOSITION == 6) {

			mView = inflater.inflate(R.layout.set, null);
		} else if (com.ci123.baby.Config.GROUPPOSITION == 7) {
			mView = inflater.inflate(R.layout.set, null);
		}
		if (com.ci123.baby.Config.GROUPPOSITION == 8) {
			mView = inflater.inflate(R.layout.test, null);
		}

		// These views are looked up for every layout, so each inflatable layout needs views with
		// the ids toolbarhome and toolbarbuttonbacktomemu.
		toolbarhome = (RelativeLayout) mView.findViewById(R.id.toolbarhome);
		toolbarbuttonbacktomemu = (Button) mView
				.findViewById(R.id.toolbarbuttonbacktomemu);
		toolbarbuttonbacktomemuparams = (android.widget.RelativeLayout.LayoutParams) toolbarbuttonbacktomemu
				.getLayoutParams();
		ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				// hasMeasured is a field, so the resize happens only once per fragment instance,
				// even though this listener is called on every draw.
				if (!hasMeasured) {
					height = toolbarhome.getMeasuredHeight();
					com.ci123.baby.Config.TOOLBAR_HEIGHT = height;
					hasMeasured = true;
					com.ci123.baby.Config.TOOLBAR_HEIGHT = toolbarbuttonbacktomemuparams.height = height;
					toolbarbuttonbacktomemuparams.width = (int) (1.2 * height);
					toolbarbuttonbacktomemu
							.setLayoutParams(toolbarbuttonbacktomemuparams);
				}
				return true;
			}
		});

		// The returned view stays in mView for onActivityCreated and onResume.
		return mView;
	}

	/**
	 * Runs after onCreateView, so mView and toolbarbuttonbacktomemu are already set. Each group
	 * block finds its own views and attaches click listeners, and group 5 also starts the first
	 * network load.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (com.ci123.baby.Config.GROUPPOSITION == 1) {
			RelativeLayout guide1 = (RelativeLayout) mView.findViewById(R.id.guide1);
			RelativeLayout guide2 = (RelativeLayout) mView.findViewById(R.id.guide2);
			RelativeLayout guide3 = (RelativeLayout) mView.findViewById(R.id.guide3);
			RelativeLayout guide4 = (RelativeLayout) mView.findViewById(R.id.guide4);
			RelativeLayout guide5 = (RelativeLayout) mView.findViewById(R.id.guide5);
			RelativeLayout guide6 = (RelativeLayout) mView.findViewById(R.id.guide6);
			RelativeLayout guide7 = (RelativeLayout) mView.findViewById(R.id.guide7);
			RelativeLayout guide8 = (RelativeLayout) mView.findViewById(R.id.guide8);
			RelativeLayout guide9 = (RelativeLayout) mView.findViewById(R.id.guide9);

			guide1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The analytics event is sent before navigating. From Config.month 12 on,
					// guide1 and guide3 open Picinner without a from extra; below month 12 they
					// open Pic with from "0". Both paths pass the tile's category id.
					MobclickAgent.onEvent(getActivity(), "fayuzhinan");
					if (com.ci123.baby.Config.month >= 12) {
						Intent intent = new Intent(getActivity(),
								Picinner.class);
						intent.putExtra("category", "1");
						getActivity().startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), Pic.class);
						intent.putExtra("category", "1");
						intent.putExtra("from", "0");
						getActivity().startActivity(intent);
					}

				}
			});

			guide2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tiles 2, 4, 5 and 6 always open Pic. They differ only in the category extra
					// and the event name.
					MobclickAgent.onEvent(getActivity(), "qinzihudong");
					Intent intent = new Intent(getActivity(), Pic.class);
					intent.putExtra("category", "4");
					intent.putExtra("from", "0");
					getActivity().startActivity(intent);
				}
			});

			guide3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(getActivity(), "baobaohuli");
					if (com.ci123.baby.Config.month >= 12) {
						Intent intent = new Intent(getActivity(),
								Picinner.class);
						intent.putExtra("category", "5");
						getActivity().startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), Pic.class);
						intent.putExtra("category", "5");
						intent.putExtra("from", "0");
						getActivity().startActivity(intent);
					}

				}
			});

			guide4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(getActivity(), "yiliaojiankang");
					Intent intent = new Intent(getActivity(), Pic.class);
					intent.putExtra("category", "7");
					intent.putExtra("from", "0");
					getActivity().startActivity(intent);
				}
			});

			guide5.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(getActivity(), "chanhouyinshi");
					Intent intent = new Intent(getActivity(), Pic.class);
					intent.putExtra("category", "2");
					intent.putExtra("from", "0");
					getActivity().startActivity(intent);

				}
			});

			guide6.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(getActivity(), "chanhouhuifu");
					Intent intent = new Intent(getActivity(), Pic.class);
					intent.putExtra("category", "6");
					intent.putExtra("from", "0");
					getActivity().startActivity(intent);

				}
			});
			guide7.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(getActivity(), "jinrishipu");

					// When offline, only a message is shown. When online,
					// Config.monthformorethan36 values up to 6 open the first activity; larger
					// values open the second one, with the month passed as a string extra.
					if (!ApplicationEx.isNetworkConnected(getActivity())) {
						ApplicationEx.displayMsg(getActivity(), "请检查网络连接~");
					} else if (Config.monthformorethan36 <= 6) {
						Intent intent = new Intent(getActivity(),
								Entriesfood.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), Menu.class);
						intent.putExtra("month", Config.monthformorethan36 + "");
						startActivity(intent);
					}

				}
			});
			guide8.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(getActivity(), "meizhourenwu");
					Intent intent = new Intent(getActivity(),
							TaskAllSelectone.class);
					// Maps the day within the month to a week number: days 0 to 6 are week 1, 7 to
					// 13 week 2, 14 to 20 week 3, and 21 or more week 4. For example, dayfortask
					// 10 sends zhou "2".
					int currentweek = 0;
					if (com.ci123.baby.Config.dayfortask <= 6) {
						currentweek = 1;
					} else if ((com.ci123.baby.Config.dayfortask > 6)
							&& (com.ci123.baby.Config.dayfortask <= 13)) {
						currentweek = 2;
					} else if ((com.ci123.baby.Config.dayfortask > 13)
							&& (com.ci123.baby.Config.dayfortask <= 20)) {
						currentweek = 3;
					} else {
						currentweek = 4;
					}
					intent.putExtra("month", com.ci123.baby.Config.monthformorethan36 + "");
					intent.putExtra("zhou", currentweek+"");
					ViewPageFragment.this.startActivity(intent);

				}
			});

			guide9.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(getActivity(), "ergeguzhi");
					// Same network check as guide7: when offline, the message is shown and no
					// activity starts.
					if (!ApplicationEx.isNetworkConnected(getActivity())) {
						ApplicationEx.displayMsg(getActivity(), "请检查网络连接~");
						} else {
					Intent intent = new Intent(getActivity(), StoryList.class);
						ViewPageFragment.this.startActivity(intent);
						}
				}
			});
			toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// dayforrightside holds the value onResume last copied from Config. While it
					// is non-zero, the home page shows a shifted day, so the button resets the
					// shift and rebuilds the page instead of opening the menu.
					if (dayforrightside == 0) {
						((Main) getActivity()).showLeft();
					} else {
						com.ci123.baby.Config.dayforrightside = 0;
						FragmentTransaction t = getFragmentManager()
								.beginTransaction();
						centerFragment = (ViewPageFragment) getFragmentManager()
								.findFragmentById(R.id.center_frame);
						t.setCustomAnimations(android.R.anim.fade_in,
								android.R.anim.fade_out);
						// The fragment just found is replaced by a fresh group-1 instance. That
						// instance re-runs onCreateView and onResume with Config.dayforrightside
						// now 0.
						centerFragment = ViewPageFragment.newInstance(1);

						t.replace(R.id.center_frame, centerFragment);
						t.commit();
						// Applies the replace immediately instead of on a later pass of the main
						// loop.
						getFragmentManager().executePendingTransactions();
					}
				}
			});
		}

		// Diary screen: the menu button opens the left menu, two reminder dialogs may appear, and
		// the list rows open the edit screen.
		if (com.ci123.baby.Config.GROUPPOSITION == 3) {
			MobclickAgent.onEvent(getActivity(), "riji");
			toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((Main) getActivity()).showLeft();
				}
			});

			//进行一次日记备份提醒
			SharedPreferences sharedPref = this.getActivity()
					.getSharedPreferences("BackUpDairyService", Context.MODE_PRIVATE) ;
			// The flag defaults to true, so this dialog appears until something stores false under
			// isFirstRunBackup. The dialog can't be cancelled, only confirmed, and confirming
			// opens the backup screen.
			boolean isFirstRun = sharedPref.getBoolean("isFirstRunBackup", true);
			if (isFirstRun) {
				new AlertDialog.Builder(getActivity()).setTitle("前往日记备份")
						.setMessage("亲爱的宝妈/爸："
								+ "育儿指南正在进行系统升级，为了避免宝宝的日记信息丢失，请点这里备份哦~")
						.setPositiveButton("好的",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent = new Intent(getActivity(),
												BackUpDiary.class);
										startActivity(intent);
									}
								}).setCancelable(false).show();
			}
			//进行日记备份提醒
			rx.Observable.create(
				new Observable.OnSubscribe<Integer>() {
					@Override
					public void call(Subscriber<? super Integer> subscriber) {
						// Runs on an io thread. It counts diary rows whose synced column is null,
						// closes the cursor and emits the count. The subscriber runs on the main
						// thread because it builds a dialog.
						DBHelper_diary diary = DBHelper_diary.getInstance(getActivity());
						SQLiteDatabase database = diary.getWritableDatabase();
						Cursor cursor = database.rawQuery("select * from diarys where synced is null order by diarydate desc", null);
						int count = cursor.getCount();
						cursor.close();
						subscriber.onNext(count);
					}
				}).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<Integer>() {
			  @Override
			  public void call(Integer count) {
							  // No dialog appears when no row is unsynced. Otherwise the count
							  // fills the %d, so 3 unsynced rows produce a message naming 3; this
							  // dialog can show together with the first-run one.
							  if (count>0) {
								  new AlertDialog.Builder(getActivity())
										  .setTitle("前往日记备份")
										  .setMessage(String.format("您有%d条日记没有备份成功，现在点击备份",count))
										  .setPositiveButton("好的",
												  new DialogInterface.OnClickListener() {
													  @Override
													  public void onClick(DialogInterface dialog,
																		  int which) {
														  Intent intent = new Intent(getActivity(),
																  BackUpDiary.class);
														  startActivity(intent);
													  }
												  }).setCancelable(false).show();
							  }
			  }
			});


			// Toolbar views are looked up again here because the diary layout has two more toolbar
			// buttons that must match the toolbar height.
			adddailybut = (ImageView) mView.findViewById(R.id.adddailybut);
			backup = (ImageView) mView.findViewById(R.id.backup);
			toolbarhome = (RelativeLayout) mView.findViewById(R.id.toolbarhome);
			re_02 = (RelativeLayout) mView.findViewById(R.id.re_02);
			re = (RelativeLayout) mView.findViewById(R.id.re);
			toolbarbuttonbacktomemu = (Button) mView
					.findViewById(R.id.toolbarbuttonbacktomemu);
			toolbarbuttonbacktomemuparams = (android.widget.RelativeLayout.LayoutParams) toolbarbuttonbacktomemu
					.getLayoutParams();
			adddailybutparams = (android.widget.RelativeLayout.LayoutParams) adddailybut
					.getLayoutParams();
			backupparams = (RelativeLayout.LayoutParams) backup.getLayoutParams();
			ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
			vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				// Its own flag: the common listener from onCreateView runs first and sets hasMeasured.
				boolean diaryMeasured = false;

				@Override
				public boolean onPreDraw() {
					// Sizes all three toolbar buttons once: each is as tall as the toolbar and 1.2
					// times as wide, so a 50 px toolbar gives 60 px wide buttons.
					if (!diaryMeasured) {
						height = toolbarhome.getMeasuredHeight();
						diaryMeasured = true;
						adddailybutparams.height = height;
						adddailybutparams.width = (int) (1.2 * height);
						backupparams.height = height;
						backupparams.width = (int) (1.2 * height);
						toolbarbuttonbacktomemuparams.height = height;
						toolbarbuttonbacktomemuparams.width = (int) (1.2 * height);
						toolbarbuttonbacktomemu
								.setLayoutParams(toolbarbuttonbacktomemuparams);
						adddailybut.setLayoutParams(adddailybutparams);
						backup.setLayoutParams(backupparams);
					}
					return true;
				}
			});

			adddailybut.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(getActivity(), AddDaily.class);
					// Started for a result with NEW_REQUEST_CODE, unlike the row-click edit path
					// below, which uses plain startActivity.
					startActivityForResult(intent, NEW_REQUEST_CODE);

				}
			});
			backup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), BackUpDiary.class);
					startActivity(intent);
				}
			});

			clockLayout = (RelativeLayout) mView.findViewById(R.id.clock);

			tv_right_1 = (TextView) mView.findViewById(R.id.tv_right_1);
			tv_right_2 = (TextView) mView.findViewById(R.id.tv_right_2);
			tv_1 = (TextView) mView.findViewById(R.id.tv_1);
			listview = (ExtendedListView) mView.findViewById(R.id.list);
			// The re panel is the scroll-bar panel that ExtendedListView moves beside the visible
			// rows. onPositionChanged fills its text views and onScrollPositionChanged moves the
			// clock with it.
			listview.setScrollBarPanel(mView.findViewById(R.id.re));

			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					TextView hidden_date = (TextView) view
							.findViewById(R.id.hidden_date);
					TextView hidden_id = (TextView) view
							.findViewById(R.id.hidden_id);
					TextView hidden_image = (TextView) view
							.findViewById(R.id.hidden_image);
					TextView content_2 = (TextView) view
							.findViewById(R.id.content_2);
					TextView content_1 = (TextView) view
							.findViewById(R.id.content_1);
					String str = null;
					// An empty hidden_image text selects content_2 and any image path selects
					// content_1. The other hidden fields carry the row's id, date and image path
					// to the edit screen, marked from "SQL".
					if (hidden_image.getText().equals("")
							|| hidden_image.getText().length() == 0
							|| hidden_image.getText() == null) {
						str = content_2.getText().toString();
					} else {
						str = content_1.getText().toString();
					}
					Intent intent = new Intent(getActivity(),
							AddDaily.class);
					intent.putExtra("from", "SQL");
					intent.putExtra("content", str);
					intent.putExtra("id", hidden_id.getText().toString());
					intent.putExtra("date", hidden_date.getText().toString());
					intent.putExtra("imagePath", hidden_image.getText()
							.toString());
					startActivity(intent);

				}
			});

		}
		// Community screen: it sets up the image cache, makes sure a visitor uid exists, then
		// loads the group list. The retry panel can run the same load again.
		if (com.ci123.baby.Config.GROUPPOSITION == 5) {
			MobclickAgent.onEvent(getActivity(), "shequ");

			// The cache parameters and fetcher are created before any list adapter, because each
			// adapter is handed mImageFetcher with its nullpic placeholder. For example, a memory
			// class of 48 gives 1024*1024*48/3 bytes, or 16 MB, in int arithmetic.
			cacheParams = new ImageCache.ImageCacheParams(
					IMAGE_CACHE_DIR);

			// Set memory cache to a third of the app memory
			cacheParams.memCacheSize = 1024 * 1024 * Utils
					.getMemoryClass(getActivity()) / 3;

			// The ImageFetcher takes care of loading images into our ImageView
			// children asynchronously
			mImageFetcher = new ImageFetcher(getActivity(), 72 * 2);
			mImageFetcher.setLoadingImage(R.drawable.nullpic);
			mImageFetcher.setImageCache(ImageCache.findOrCreateCache(
					getActivity(), cacheParams));

			toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((Main) getActivity()).showLeft();
				}
			});

			rela = (RelativeLayout) mView.findViewById(R.id.rela);

			if (!ApplicationEx.isNetworkConnected(getActivity())) {
				// rela is the retry panel shown while offline.
				rela.setVisibility(View.VISIBLE);
				ApplicationEx.displayMsg(getActivity(), "请检查网络连接~");
			} else {
				rela.setVisibility(View.GONE);

				// A visitor login is requested only while no uid is stored, "0" being the default.
				// Its response saves uid and then calls getuserstart, so the second request reads
				// the new uid.
				if (settings.getString("uid", "0").equals("0")) {
					StringRequest req = new StringRequest(
							Request.Method.POST,
							"https://login.example/yunqi/connect/oauth/visit_login_iy.php",
							new Response.Listener<String>() {
								@Override
								public void onResponse(String jsonResult) {
									try {
										JSONObject getuid = new JSONObject(
												jsonResult);
										editor.putString("uid",
												getuid.get("uid") + "");
										editor.commit();
										getuserstart();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
								}
							}) {
						@Override
						protected Map<String, String> getParams()
								throws AuthFailureError {
							Map<String, String> params = new HashMap<String, String>();
							// Both device identifiers are prefixed with "ay". The birthday falls
							// back to today in yyyy-MM-dd form when childbirthforleft is unset,
							// and the nickname falls back to an empty string.
							params.put(
									"mobile_id",
									"ay"
											+ ((TelephonyManager) getActivity()
													.getSystemService(Context.TELEPHONY_SERVICE))
													.getDeviceId());
							params.put(
									"sim_id",
									"ay"
											+ ((TelephonyManager) getActivity()
													.getSystemService(Context.TELEPHONY_SERVICE))
													.getSimSerialNumber());
							params.put(
									"birthday",
									settings.getString("childbirthforleft",
											sdf.format(new Date())));
							params.put("nickname",
									settings.getString("Username", ""));
							return params;
						}
					};
					// Queued on the application's shared request queue. The error listener does
					// nothing, so a failed login leaves uid at "0" and the next visit to this
					// screen tries again.
					ApplicationEx.getInstance().addToRequestQueue(req);
				} else {

					System.out.println("uidddddddddddddddddddddd");
				}
			}

			PullToRefreshListView listviewcommunitypull = (PullToRefreshListView) mView
					.findViewById(R.id.list);
			// The pull-to-refresh widget wraps a plain ListView, and the adapter and item clicks
			// are set on that inner view.
			listviewcommunity = listviewcommunitypull.getRefreshableView();

			progressBar = (ProgressBar) mView.findViewById(R.id.progressBar);
			// Stays visible until the load's onPostExecute hides it.
			progressBar.setVisibility(View.VISIBLE);
			
			toolbar_right = (ImageView) mView.findViewById(R.id.toolbar_right);
			toolbar_right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(getActivity(), CiBabyinfoCom.class);
					startActivity(intent);
				}
			});
            // The retry panel does nothing while offline. When online, it hides itself, shows the
            // spinner and repeats the same load that is started unconditionally below.
            rela.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!ApplicationEx.isNetworkConnected(getActivity())) {
						} else {
					rela.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);
					new AsyncTask<String, Void, Void>() {
						@Override
						protected Void doInBackground(String... params) {
							String url = "http://www.community.example/ios/api/iy_quan_list.php";
							// The raw response is kept in communitylisthome so that item clicks
							// can parse it again to find the group id and title.
							communitylisthome = Utility.PostDatagetlist(url,
									getActivity());
							String[] array = new String[] { "id", "name",
									"new_post", "pic" };
							// The adapter is built on the background thread from the parsed id,
							// name, new_post and pic fields. Only setAdapter and the click wiring
							// wait for the main thread in onPostExecute.
							adaptercom = new MyListViewComAdapter(
									Utility.AnalyticalJSON(communitylisthome,
											array), getActivity(),mImageFetcher);
							try {
								// Short pause before returning; an InterruptedException is only
								// logged.
								Thread.sleep(300);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							super.onPostExecute(result);
							listviewcommunity.setAdapter(adaptercom);

							listviewcommunity
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent, View view,
												int position, long id) {
											Intent intent = new Intent(
													getActivity(),
													PostList.class);
											Bundle bundle = new Bundle();
											String[] array = new String[] {
													"id", "name", "new_post",
													"pic" };
											// Each click re-parses the stored response and takes
											// the row at position, so the list must be in parse
											// order. The id must parse as an int for the gid
											// extra.
											bundle.putInt(
													"gid",
													Integer.parseInt(Utility
															.AnalyticalJSON(
																	communitylisthome,
																	array)
															.get(position)
															.get("id")
															.toString()));
											bundle.putString("gtitle",
													Utility.AnalyticalJSON(
															communitylisthome,
															array).get(position)
															.get("name")
															.toString());
											intent.putExtras(bundle);
											startActivity(intent);
										}
									});
							progressBar.setVisibility(View.GONE);

						}
					}.execute("");
				}
           }	
		});
			
			// Initial load, started whether or not the device is online. With no connection, the
			// rela panel is already visible so the user can retry.
			new AsyncTask<String, Void, Void>() {
				@Override
				protected Void doInBackground(String... params) {
					String url = "http://www.community.example/ios/api/iy_quan_list.php";
					communitylisthome = Utility.PostDatagetlist(url,
							getActivity());
					String[] array = new String[] { "id", "name", "new_post",
							"pic" };
					adaptercom = new MyListViewComAdapter(
							Utility.AnalyticalJSON(communitylisthome, array),
							getActivity(),mImageFetcher);
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					listviewcommunity.setAdapter(adaptercom);

					listviewcommunity
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									Intent intent = new Intent(getActivity(),
											PostList.class);
									Bundle bundle = new Bundle();
									String[] array = new String[] { "id",
											"name", "new_post", "pic" };
									bundle.putInt(
											"gid",
											Integer.parseInt(Utility
													.AnalyticalJSON(
															communitylisthome,
															array).get(position)
													.get("id").toString()));
									bundle.putString(
											"gtitle",
											Utility.AnalyticalJSON(
													communitylisthome, array)
													.get(position).get("name")
													.toString());
									intent.putExtras(bundle);
									startActivity(intent);
								}
							});
					progressBar.setVisibility(View.GONE);

				}
			}.execute("");

		}

		// Settings screen: the menu button opens the left menu, one switch stores a preference,
		// and each row opens another screen or runs an update check.
		if (com.ci123.baby.Config.GROUPPOSITION == 6) {

			toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((Main) getActivity()).showLeft();
				}
			});

			// Both keys are read, but only switchbutton2State sets the switch. It defaults to on,
			// while switchbutton1State defaults to off.
			switchbutton2State = settings.getBoolean("switchbutton2State",
					true);
			switchbutton1State = settings.getBoolean("switchbutton1State",
					false);

			babyinfo = (RelativeLayout) mView.findViewById(R.id.babyinfo);
			aboutset = (RelativeLayout) mView.findViewById(R.id.aboutset);
			feedbackset = (RelativeLayout) mView.findViewById(R.id.feedbackset);
			undateset = (RelativeLayout) mView.findViewById(R.id.undateset);
			commendset = (RelativeLayout) mView.findViewById(R.id.commendset);
			sendset = (RelativeLayout) mView.findViewById(R.id.sendset);
			mystory = (RelativeLayout) mView.findViewById(R.id.mystory);
			mycollection = (RelativeLayout) mView
					.findViewById(R.id.mycollection);
			relativebottomset = (RelativeLayout) mView
					.findViewById(R.id.relativebottomset);
			relativetopset = (RelativeLayout) mView
					.findViewById(R.id.relativetopset);

			switchbutton2 = (SwitchButton) mView
					.findViewById(R.id.Switchmbtn2);
			switchbutton2.setChecked(switchbutton2State);

			pic10 = (ImageView) mView.findViewById(R.id.pic10);

			switchbutton2
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(
								CompoundButton buttonView, boolean isChecked) {
							// The switch writes the same value to both keys: switchbutton2State
							// is read back for the display, switchbutton1State by BabyService;
							// both are on until the switch stores off.
							editor.putBoolean("switchbutton1State", isChecked);
							editor.putBoolean("switchbutton2State", isChecked);
							editor.commit();
						}
					});
			babyinfo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(getActivity(), "shezhibaobaoinxi");
					Intent intent = new Intent(getActivity(),
							CiBabyinfo.class);
					startActivity(intent);
				}
			});

			aboutset.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(getActivity(), About.class);
					startActivity(intent);
				}
			});

			feedbackset.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A new agent is created on each click to open the feedback screen.
					FeedbackAgent agent = new FeedbackAgent(getActivity());
				    agent.startFeedbackActivity();
					
				}
			});

			TextView version_name = (TextView) mView.findViewById(R.id.version_name);
			
			version_name.setText("3.3.2");

			undateset.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Plays the input_rotate animation on pic10 as feedback, then asks the update
					// agent to check on any network type, with automatic popups turned off so the
					// listener below decides what to show.
					Animation myAnimation = AnimationUtils.loadAnimation(
							getActivity(), R.anim.input_rotate);
					pic10.startAnimation(myAnimation);
					UmengUpdateAgent.setUpdateOnlyWifi(false);
					UmengUpdateAgent.update(getActivity());
					UmengUpdateAgent.setUpdateAutoPopup(false);
					UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
					    @Override
					    public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
					      // Status 0 opens the update dialog with the returned info, and statuses
					      // 1, 2 and 3 show centred short toasts. Any other status is ignored.
					      switch (updateStatus) {
					      case 0: // has update
					    	  UmengUpdateAgent.showUpdateDialog(getActivity(), updateInfo);  
					        break;
					      case 1: // has no update
					    	  Toast toast = Toast.makeText(getActivity(),"没有更新",
										Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
					        break;
					      case 2: // none wifi
					    	  Toast toast1 = Toast.makeText(getActivity(),"没有wifi连接， 只在wifi下更新",
										Toast.LENGTH_SHORT);
									toast1.setGravity(Gravity.CENTER, 0, 0);
									toast1.show();
					        break;
					      case 3: // time out
					    	  Toast toast2 = Toast.makeText(getActivity(),"超时",
										Toast.LENGTH_SHORT);
									toast2.setGravity(Gravity.CENTER, 0, 0);
									toast2.show();
					        break;
					      }
					    }
					});  
					}
			});

			commendset.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							CiRecommendedApp.class);
					startActivity(intent);
				}
			});
            mystory.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(getActivity(), "wodegushi");
					Intent intent = new Intent(getActivity(),MyStoryListAll.class);
					startActivity(intent);
				}
            	});
            mycollection.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				MobclickAgent.onEvent(getActivity(), "wodeshoucang");
    				Intent intent = new Intent(getActivity(),CiMycollection.class);
    				startActivity(intent);
    			}
                	});
          }
		// Evaluation screen: the menu button opens the left menu, the test image starts a test for
		// the current month, and the help button opens help.
		if (com.ci123.baby.Config.GROUPPOSITION == 8) {
			MobclickAgent.onEvent(getActivity(), "ceping");
			toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((Main) getActivity()).showLeft();
				}
			});
			babytesthelpbtn = (ImageView) mView
					.findViewById(R.id.babytesthelpbtn);

			ImageView imgviewtest = (ImageView) mView
					.findViewById(R.id.imgviewtest);
			imgviewtest.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), Testcontent.class);
					// Clamps the shared Config.month to the range 1 to 36 before passing it, so 0
					// becomes 1 and 40 becomes 36. The change stays in Config for the rest of the
					// app.
					if (com.ci123.baby.Config.month == 0) {
						com.ci123.baby.Config.month = 1;
					}
					
					if (com.ci123.baby.Config.month >= 36) {
						com.ci123.baby.Config.month = 36;
					}
					
					intent.putExtra("month", com.ci123.baby.Config.month);
					ViewPageFragment.this.startActivity(intent);

				}
			});

			babytesthelpbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(getActivity(),
							Help.class);
					ViewPageFragment.this.startActivity(intent);

				}
			});

		}

	}

	/**
	 * Writes the diary count into tv_1 as coloured HTML, the same text onResume builds. tv_1 is
	 * looked up only in the diary block of onActivityCreated, so this needs the diary screen.
	 */
	public void setDiaryCount(int count) {
		tv_1.setText(Html
				.fromHtml("<font color='#8692a4'>已记录了</font><font color='#e7b316'>"
						+ count + "</font><font color='#8692a4'>篇日记</font>"));
	}

	/**
	 * Refreshes the current screen each time the fragment comes back: age and body size on the
	 * home page, the diary list, or the evaluation page with its counter and next date.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();
		
		 // Same 1 to 36 clamp as the evaluation button, applied to Config.month for every group
		 // before any block reads it.
		 if(com.ci123.baby.Config.month == 0){
         	com.ci123.baby.Config.month = 1;
         }
        if(com.ci123.baby.Config.month >= 36){
        	com.ci123.baby.Config.month = 36;
        }
		if (com.ci123.baby.Config.GROUPPOSITION == 1) {
			year = ApplicationEx.year;
			month = ApplicationEx.month;
			day = ApplicationEx.day;
			sex = ApplicationEx.sex;
			dayforrightside = com.ci123.baby.Config.dayforrightside;
			list_data = ApplicationEx.list_data;
			
			Calendar calendar = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
			Calendar calendar_previous = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
			// ApplicationEx.month goes straight into Calendar.MONTH, so it is used as a zero-based
			// month, unlike the one-based month in diary date strings.
			calendar_previous.set(Calendar.YEAR, year);
			calendar_previous.set(Calendar.MONTH, month);
			calendar_previous.set(Calendar.DAY_OF_MONTH, day);
			calendar_previous.set(Calendar.HOUR_OF_DAY, 0);
			calendar_previous.set(Calendar.MINUTE, 0);
			calendar_previous.set(Calendar.SECOND, 0);
			long a = calendar_previous.getTimeInMillis();
			long b = calendar.getTimeInMillis();
			// Integer division drops the partial day, so 10.5 days' worth of milliseconds gives
			// 10.
			apartday = (b - a) / (24 * 60 * 60 * 1000);
			weightday = apartday;

			// Past day 359, the display is pinned to 359, Config.oldabove is set to 1 and the day
			// shift is dropped. weightday still keeps the real count.
			if (apartday > 359) {
				apartday = 359;
				com.ci123.baby.Config.oldabove = 1;
				dayforrightside = 0;

			} else {
				com.ci123.baby.Config.oldabove = 0;
			}

			// Ten whole days since birth with no shift give BornDay 11 and BornDayweight 11. A
			// shift of 3 would make BornDay 14 while BornDayweight stays 11.
			BornDay = (int) apartday + 1 + dayforrightside;
			BornDayweight = (int) weightday + 1;
			// Lookups by day number: the first row of hweight_list holds the boy and girl heights
			// and weights read below, and context_list holds the content for BornDay.
			hweight_list = GetData.getHweight(BornDayweight, getActivity());

			context_list = GetData.getContextData(BornDay, getActivity());

			progressBar = (ProgressBar) mView.findViewById(R.id.progressBar);

			TextView tv_height = (TextView) mView.findViewById(R.id.height);
			TextView tv_weight = (TextView) mView.findViewById(R.id.weight);

			// Any sex value other than "boy" reads the girl columns. sex is dereferenced here, so
			// it must be set in ApplicationEx.
			if (sex.equals("boy")) {
				tv_height.setText("身高："
						+ (String) hweight_list.get(0).get("boy_h") + "cm");
				tv_weight.setText("体重："
						+ (String) hweight_list.get(0).get("boy_w") + "kg");

			} else {
				tv_height.setText("身高："
						+ (String) hweight_list.get(0).get("girl_h") + "cm");
				tv_weight.setText("体重："
						+ (String) hweight_list.get(0).get("girl_w") + "kg");
			}

			ImageView imagehead = (ImageView) mView.findViewById(R.id.imagehead);

			// The stored head image is a Base64 string. An empty value skips decoding and leaves
			// the layout's own image.
			String image64 = settings.getString("image", "");
			if (!"".equals(image64)) {
				// 创建位图
				byte[] images = Base64.decodeBase64(image64.getBytes());
				ByteArrayInputStream bais = new ByteArrayInputStream(images);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// The sampling factor comes from Utility for a budget of 128*128 pixels, and the
				// decoded bitmap is then scaled to 200 by 200.
				opts.inSampleSize = Utility.computeSampleSize(opts, -1, 128 * 128);
				Bitmap bitmap = BitmapFactory.decodeStream(bais, null, opts);

				bitmap = Utility.zoomBitmap(bitmap, 200, 200);
				
				File imagedir = new File(ApplicationEx.imagedirstr);
				if (!imagedir.exists()) {
					imagedir.mkdirs();
				}

				// 保存路径
				String fileName = ApplicationEx.imagedirstr + "/head.jpg";
				File headFile = new File(fileName);
				// head.jpg is written only when it is missing, so an existing file is kept as it
				// is.
				if (!headFile.exists()) {
					try {
						headFile.createNewFile();
						FileOutputStream fos = new FileOutputStream(headFile);
						bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
						fos.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}

				}

				// Rounded corners are applied after saving, so the file holds the square 200 by
				// 200 image and only the view shows the rounded one.
				bitmap = Utility.getRoundedCornerBitmap(bitmap);
				imagehead.setImageBitmap(bitmap);
			}

			imagehead.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							CiBabyinfo.class);
					startActivity(intent);
				}
			});

			TextView textusername = (TextView) mView
					.findViewById(R.id.textusername);

			// An apartday of 0 gives a fixed one-day text, and 99 (the hundredth day when the
			// birth day counts as day one) has its own text. Any other value shows a DateUtil
			// interval string between now and the birth date.
			if (apartday == 0) {
				textusername.setText("您的" + settings.getString("Username", "")
						+ "已经1天了");
			} else if (apartday == 99) {
				textusername.setText("您的" + settings.getString("Username", "")
						+ "满百天了");
			} else {
				textusername.setText("您的"
						+ settings.getString("Username", "")
						+ "已经"
						+ DateUtil.getIntervalString(calendar.getTime(),
								calendar_previous.getTime(), false) + "了");
			}

		}

		if (com.ci123.baby.Config.GROUPPOSITION == 3) {

			// A Config.flagdaily of 1 skips one reload and is cleared, so the following resume
			// loads the list again.
			if (com.ci123.baby.Config.flagdaily == 1) {
				com.ci123.baby.Config.flagdaily = 0;
			} else {
				
				// Diary rows are read on the main thread; only building the adapter runs in the
				// background.
				listdaily = GetData.getDiaryData(getActivity());
				
				count = listdaily.size();

				// The adapter is built after a 300 ms pause and wrapped in a bottom-in animation
				// adapter on the main thread. The tv_1 text below is set at once from count,
				// before the list appears.
				new AsyncTask<String, Void, Void>() {
					@Override
					protected Void doInBackground(String... params) {
						// 实例化一个适配器
						adapter = new MyDiaryListAdapter(
								getActivity(), listdaily);
						try {
							Thread.sleep(300);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);

						// setAbsListView must come before setAdapter so the slide-in animation knows
						// its list.
						SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
								adapter);
						swingBottomInAnimationAdapter.setAbsListView(listview);
						// 启动下方进入动画
						listview.setAdapter(swingBottomInAnimationAdapter);
					}
				}.execute("");

				tv_1.setText(Html
						.fromHtml("<font color='#8692a4'>已记录了</font><font color='#e7b316'>"
								+ count + "</font><font color='#8692a4'>篇日记</font>"));

				// Once rows exist, position callbacks drive the date panel through
				// onPositionChanged and onScrollPositionChanged.
				listview.setOnPositionChangedListener(this);

			}
		}
		if (com.ci123.baby.Config.GROUPPOSITION == 8) {

			RelativeLayout rela2 = (RelativeLayout) mView.findViewById(R.id.rela2);
			OverScrollView scrollviewfortest = (OverScrollView) mView.findViewById(R.id.scrollviewfortest);
			TextView textxulianitem = (TextView) mView
					.findViewById(R.id.textxulianitem);
			TextView textnexttime = (TextView) mView
					.findViewById(R.id.textnexttime);

			GridView gridviewpic = (GridView) mView
					.findViewById(R.id.gridviewpic);
			ImageView imgview = (ImageView) mView.findViewById(R.id.imgview);
			RelativeLayout relatop = (RelativeLayout) mView
					.findViewById(R.id.relatop);
			RelativeLayout imgceping = (RelativeLayout) mView
					.findViewById(R.id.imgceping);
			ImageView cepingresult = (ImageView) mView
					.findViewById(R.id.cepingresult);

			RelativeLayout relativemid = (RelativeLayout) mView
					.findViewById(R.id.relativemid);
			TextView textview2 = (TextView) mView
					.findViewById(R.id.textview2);
			
			TextView toolbar_text = (TextView) mView
					.findViewById(R.id.toolbar_text);
			
			// The title shows Config.month as it stands after the clamp at the top of onResume.
			toolbar_text.setText("深入了解您的宝宝("+com.ci123.baby.Config.month+"个月)");
			
			rela2.setFocusable(true);
			
			scrollviewfortest.setFocusable(true);
			
			rela2.setClickable(true);
			
			scrollviewfortest.setClickable(true);
			
			relativemid.setFocusable(true);
			
			textview2.setFocusable(true);
			
			relativemid.setClickable(true);
			
			textview2.setClickable(true);
					
			
			number1 = (RelativeLayout) mView.findViewById(R.id.number1);
			number2 = (RelativeLayout) mView.findViewById(R.id.number2);
			number3 = (RelativeLayout) mView.findViewById(R.id.number3);
			number4 = (RelativeLayout) mView.findViewById(R.id.number4);
			number5 = (RelativeLayout) mView.findViewById(R.id.number5);
			number6 = (RelativeLayout) mView.findViewById(R.id.number6);
			number1_ = (RelativeLayout) mView.findViewById(R.id.number1_);
			number2_ = (RelativeLayout) mView.findViewById(R.id.number2_);
			number3_ = (RelativeLayout) mView.findViewById(R.id.number3_);
			number4_ = (RelativeLayout) mView.findViewById(R.id.number4_);
			number5_ = (RelativeLayout) mView.findViewById(R.id.number5_);
			number6_ = (RelativeLayout) mView.findViewById(R.id.number6_);
			
			//为动画设置背景图片
			number1.setBackgroundResource(R.drawable.anni_number);
			number1_.setBackgroundResource(R.drawable.anni_number2);
			number2.setBackgroundResource(R.drawable.anni_number2);
			number2_.setBackgroundResource(R.drawable.anni_number);
			number3.setBackgroundResource(R.drawable.anni_number);
			number3_.setBackgroundResource(R.drawable.anni_number2);
			number4.setBackgroundResource(R.drawable.anni_number2);
			number4_.setBackgroundResource(R.drawable.anni_number);
			number5.setBackgroundResource(R.drawable.anni_number);
			number5_.setBackgroundResource(R.drawable.anni_number2);
			number6.setBackgroundResource(R.drawable.anni_number2);
			number6_.setBackgroundResource(R.drawable.anni_number);
			
			
			//开始播放动画
			rocketAnimation1 =(AnimationDrawable) number1.getBackground();
			// Both sets of six frame animations restart on every resume. Digits found by the task
			// below replace some of them with fixed images.
			rocketAnimation1.start();
			rocketAnimation1_ =(AnimationDrawable) number1_.getBackground();
			rocketAnimation1_.start();
			
			rocketAnimation2 =(AnimationDrawable) number2.getBackground();
			rocketAnimation2.start();
			rocketAnimation2_ =(AnimationDrawable) number2_.getBackground();
			rocketAnimation2_.start();
			
			rocketAnimation3 =(AnimationDrawable) number3.getBackground();
			rocketAnimation3.start();
			rocketAnimation3_ =(AnimationDrawable) number3_.getBackground();
			rocketAnimation3_.start();
			
			rocketAnimation4 =(AnimationDrawable) number4.getBackground();
			rocketAnimation4.start();
			rocketAnimation4_ =(AnimationDrawable) number4_.getBackground();
			rocketAnimation4_.start();
			
			rocketAnimation5 =(AnimationDrawable) number5.getBackground();
			rocketAnimation5.start();
			rocketAnimation5_ =(AnimationDrawable) number5_.getBackground();
			rocketAnimation5_.start();
			
			rocketAnimation6 =(AnimationDrawable) number6.getBackground();
			rocketAnimation6.start();
			rocketAnimation6_ =(AnimationDrawable) number6_.getBackground();
			rocketAnimation6_.start();
			// Fetches the evaluation count in the background; onPostExecute turns it into digit
			// images, either from the server value or from the saved one.
			new AsyncTask<String, Void, Void>() {
				@Override
				protected Void doInBackground(String... params) {
					
					String url = "http://www.content.example/api/baby/ceping/test_count.php";
					// The result stays null when the request fails, and onPostExecute treats that
					// as offline.
					numberall = Utility.SendPost(url);
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					if (numberall == null) {
						//探测到没有网络，走原来的流程
						int numbercount = settings.getInt("numberall",10066);
						
						// Splits the count into decimal digits. For example, 10066 gives 1, 0, 0,
						// 6, 6, and the first slot is set to 0, so the six slots read 010066.
						// Counts of 9999 or less match neither branch and leave the animations
						// running.
						if (numbercount > 9999 && numbercount <= 99999) {
							
							int wanwei=numbercount/10000;
							int qianwei=numbercount/1000%10;
							int baiwei=numbercount/100%10;
							int shiwei=numbercount/10%10;
							int gewei=numbercount%10;
							
							// cepingflag picks the digit set: false updates number1 to number6,
							// and true updates number1_ to number6_. The same flag chooses between
							// rela2 and the scroll view below.
							if (!settings.getBoolean("cepingflag", true)) {
								
								  // Any exception is swallowed, so a failed lookup leaves that
								  // slot and the later ones unchanged.
								  try {
									  number1.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[0]));
									  number2.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[wanwei]));
									  number3.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[qianwei]));				  
									  number4.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[baiwei]));
									  number5.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[shiwei]));
									  number6.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[gewei]));
								
								  } catch (Exception e) {
								  }	
									
							} else {
								
								try {
								  	number1_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[0]));
								  	number2_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[wanwei]));
								  	number3_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[qianwei]));
								  	number4_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[baiwei]));
								  	number5_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[shiwei]));
								  	number6_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[gewei]));
								  } catch (Exception e) {
								  }
							}
							
						} else if (numbercount > 99999) {
							
							// Six-digit counts fill every slot; for example, 123456 gives 1, 2, 3,
							// 4, 5, 6.
							int baiwanwei=numbercount/100000;
							int wanwei=numbercount/10000%10;
							int qianwei=numbercount/1000%10;
							int baiwei=numbercount/100%10;
							int shiwei=numbercount/10%10;
							int gewei=numbercount%10;
							
							if (!settings.getBoolean("cepingflag", true)) {
								
								try {
									 number1.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[baiwanwei]));
									 number2.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[wanwei]));
									 number3.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[qianwei]));
									 number4.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[baiwei]));
									 number5.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[shiwei]));
									 number6.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[gewei]));
								 } catch (Exception e) {
								 }
							} else {
								
								try {
						               number1_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[baiwanwei]));
						               number2_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[wanwei]));
						               number3_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[qianwei]));
						               number4_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[baiwei]));
						               number5_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[shiwei]));
						               number6_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[gewei]));
						            } catch (Exception e) {
						              }  
							}
					
						}
						
					} else {
						//探测到有网络，走现在的流程
						float aa = Float.parseFloat(numberall);
						int numbercount = (int) aa;
						
						// Saved so the offline path can show the last known value next time.
						editor.putInt("numberall", numbercount);
						editor.commit();
						
						if (numbercount > 9999 && numbercount <= 99999) {
							
							int wanwei=numbercount/10000;
							int qianwei=numbercount/1000%10;
							int baiwei=numbercount/100%10;
							int shiwei=numbercount/10%10;
							int gewei=numbercount%10;
							
							if (!settings.getBoolean("cepingflag", true)) {
								
								  try {
									  number1.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[0]));
									  number2.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[wanwei]));
									  number3.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[qianwei]));				  
									  number4.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[baiwei]));
									  number5.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[shiwei]));
									  number6.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[gewei]));
								
								  } catch (Exception e) {
								  }	
									
							} else {
								
								try {
								  	number1_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[0]));
								  	number2_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[wanwei]));
								  	number3_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[qianwei]));
								  	number4_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[baiwei]));
								  	number5_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[shiwei]));
								  	number6_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[gewei]));
								  } catch (Exception e) {
								  }
							}
							
						} else if (numbercount > 99999) {
							
							int baiwanwei=numbercount/100000;
							int wanwei=numbercount/10000%10;
							int qianwei=numbercount/1000%10;
							int baiwei=numbercount/100%10;
							int shiwei=numbercount/10%10;
							int gewei=numbercount%10;
							
							if (!settings.getBoolean("cepingflag", true)) {
								
								try {
									 number1.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[baiwanwei]));
									 number2.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[wanwei]));
									 number3.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[qianwei]));
									 number4.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[baiwei]));
									 number5.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[shiwei]));
									 number6.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[gewei]));
								 } catch (Exception e) {
								 }
							} else {
								
								try {
						               number1_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[baiwanwei]));
						               number2_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[wanwei]));
						               number3_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[qianwei]));
						               number4_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[baiwei]));
						               number5_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[shiwei]));
						               number6_.setBackgroundDrawable(getActivity().getResources().getDrawable(appnumber[gewei]));
						            } catch (Exception e) {
						              }  
							}
					
						}
					}
					
				}
			}.execute("");
			
			// cepingflag defaults to true, which shows the scroll view. Only a stored false shows
			// rela2 with the next evaluation date and the training item.
			if (!settings.getBoolean("cepingflag", true)) {
				rela2.setVisibility(View.VISIBLE);
				scrollviewfortest.setVisibility(View.GONE);
				Calendar calendar_previous = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);

				calendar_previous.set(Calendar.YEAR, ApplicationEx.year);
				calendar_previous.set(Calendar.MONTH, ApplicationEx.month);
				calendar_previous.set(Calendar.DAY_OF_MONTH, ApplicationEx.day);
				calendar_previous.set(Calendar.HOUR_OF_DAY, 0);
				calendar_previous.set(Calendar.MINUTE, 0);
				calendar_previous.set(Calendar.SECOND, 0);
				
				if(com.ci123.baby.Config.month < 36){
			      // The next evaluation date is the birth date plus month+1 months. With
			      // Config.month 3, it lands four months after birth on the same day of the month.
			      calendar_previous.add(Calendar.MONTH, com.ci123.baby.Config.month + 1);  
				}else{
			      calendar_previous.add(Calendar.MONTH, com.ci123.baby.Config.monthformorethan36 + 1);
				}

				String date1 = sdf.format(calendar_previous.getTime());

				// Parsing each part drops leading zeros, so 07 is shown as 7.
				String[] str = date1.split("[-]");
				
				textnexttime.setVisibility(View.VISIBLE);

				textnexttime.setText("下次测评时间："
						+ (Integer.parseInt(str[0])) + "-"
						+ (Integer.parseInt(str[1])) + "-"
						+ (Integer.parseInt(str[2])));

				imgceping
						.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.test_nottime));
				
				// The start button is enabled only while fewer evaluations are recorded than the
				// current month. Otherwise it keeps the not-yet image, and taps are ignored.
				if(settings.getInt("cepingcount", 0)<(com.ci123.baby.Config.month)){
					imgceping
					.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.babycepingstartseleter));
					textnexttime.setVisibility(View.GONE);
					imgceping.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									Testcontent.class);
							if (com.ci123.baby.Config.month == 0) {
								com.ci123.baby.Config.month = 1;
							}
							
							if (com.ci123.baby.Config.month >= 36) {
								com.ci123.baby.Config.month = 36;
							}
							
							intent.putExtra("month", com.ci123.baby.Config.month);
							ViewPageFragment.this.startActivity(intent);
						}
					});
					
					imgceping.setClickable(true);
				}else{
					imgceping.setClickable(false);
				}

				
				// Only the first training item for the month is shown: its title, its image loaded
				// at 32 by 32, and its icons in a three-column grid that is disabled so it takes
				// no taps.
				listtrain = GetData.getxunlianlist("" + com.ci123.baby.Config.month, getActivity());

				listtrainname = GetData.gettrainicon(
						(Integer) listtrain.get(0).get("id") + "",
						getActivity());

				textxulianitem.setText((String) listtrain.get(0).get("title"));

				String pic_url = (String) listtrain.get(0).get("pic");

				pic_url = "http://www.content.example/api/baby/xunlian_images/" + pic_url;

				BitmapManager.INSTANCE.loadBitmap(pic_url, imgview, 32 * 1, 32 * 1);

				gridviewpic.setNumColumns(3);

				adaptertrain = new GridViewTrainAdapter(getActivity(),
						listtrainname);

				gridviewpic.setAdapter(adaptertrain);

				gridviewpic.setClickable(false);
				gridviewpic.setPressed(false);
				gridviewpic.setEnabled(false);

				relatop.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								Train.class);
						startActivity(intent);

					}
				});
				
				cepingresult.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								Testresultoflist.class);
						startActivity(intent);
					}
				});

			} else {
				rela2.setVisibility(View.GONE);
				scrollviewfortest.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Called by the list as it scrolls. It reads the date from the row at position, shows it, and
	 * writes the baby's age on that date in weeks and days.
	 */
	@Override
	public void onPositionChanged(ExtendedListView listView, int position,
			View scrollBarPanel) {

		// getItemAtPosition is cast to a View, so the adapter's items must be row views holding a
		// hidden_date text view in yyyy-MM-dd form.
		TextView hidden_date = (TextView) ((View) listView.getItemAtPosition(position))
				.findViewById(R.id.hidden_date);
		String date = hidden_date.getText().toString();

		String[] s = date.split("[-]");
		tv_right_1.setText(date);

		Calendar calendar = Calendar
				.getInstance(Locale.SIMPLIFIED_CHINESE);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.YEAR, ApplicationEx.year);
		calendar.set(Calendar.MONTH, ApplicationEx.month);
		calendar.set(Calendar.DAY_OF_MONTH, ApplicationEx.day);

		long b = calendar.getTimeInMillis();

		calendar = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.YEAR, Integer.parseInt(s[0]));
		// Diary dates use one-based months, so one is subtracted before setting Calendar.MONTH.
		calendar.set(Calendar.MONTH, Integer.parseInt(s[1]) - 1);
		calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(s[2]));

		long a = calendar.getTimeInMillis();

		// The absolute difference is used, so dates before birth also count up. Adding 1 makes the
		// birth day itself day 1.
		int yigongtianshu = (int) (Math.abs(a - b) / (24 * 60 * 60 * 1000));
		yigongtianshu = yigongtianshu + 1;

		// For example, dates 10 days apart give 11, shown as 1周+4天; 6 apart give 7, shown as 1周; 3
		// apart give 4, shown as 4天.
		int xingqi = yigongtianshu / 7;
		int tianshu = yigongtianshu % 7;

		if (xingqi == 0) {
			tv_right_2.setText(tianshu + "天");
		} else {

			if (tianshu == 0) {
				tv_right_2.setText(xingqi + "周");
			} else {

				tv_right_2.setText(xingqi + "周+" + tianshu + "天");

			}
		}

	}

	/**
	 * Moves the clock panel so that its top margin follows the scroll-bar panel's top offset.
	 */
	@Override
	public void onScrollPositionChanged(View scrollBarPanel, int top) {
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) clockLayout
				.getLayoutParams();
		layoutParams.setMargins(0, top, 0, 0);
		clockLayout.setLayoutParams(layoutParams);
	}

	/**
	 * Asks the VM to run a garbage collection before the fragment is torn down; the call is only a
	 * hint.
	 */
	@Override
	public void onDestroy() {

		System.gc();
		super.onDestroy();

	}
	/**
	 * Second step of the visitor login: it sends the stored uid with type "adr" and, when ret is
	 * 1, saves data.user_id under uid_start. Other ret values, parse failures and network errors
	 * leave the preferences unchanged.
	 */
	private void getuserstart() {
		StringRequest req = new StringRequest(Request.Method.POST,
				"https://www.community.example/ios/api/iy_user_start.php",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String jsonResult) {
						try {
							JSONObject result = new JSONObject(jsonResult);

							if (result.getInt("ret") == 1) {

								JSONObject data = result.getJSONObject("data");
								editor.putString("uid_start", data.get("user_id") + "");
								editor.commit();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("o_user_id", settings.getString("uid", ""));
				params.put("type", "adr");
				return params;
			}
		};
		ApplicationEx.getInstance().addToRequestQueue(req);
	}

}
