/*
 * Plays one story and lets the user move through Config.list, download an online story, or add it
 * to a named collection. onCreate shows the row passed in the intent. show stores the row's
 * fields, updates the screen and starts playback through PlayMusicServer, and step, download and
 * collect all work on these stored fields. id is the position in the Config.list that StoryList
 * filled, so previous and next reach only as far as that list goes.
 */
package com.ci123.baby.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.old.bitmapfun.util.ImageFetcher;
import com.ci123.baby.ApplicationEx;
import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.tool.Musicdb;
import com.ci123.baby.tool.StoryAdb;
import com.ci123.baby.tool.Utility;
import com.hck.music.server.PlayMusicServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;

/**
 * 播放一首故事（mp3 是文件或网址）；上一首/下一首按 id 在 Config.list 中移动；网上的故事可以下载、收藏
 */
public class StoryPlay extends SwipeBackActivity {
	/**
	 * Position of the current story in Config.list; step moves it and show reads the row's time
	 * through it.
	 */
	int id;
	String img, mp3, subject, title, time;
	ImageFetcher mImageFetcher;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storyplay);
		setToolbar();
		mImageFetcher = new ImageFetcher(this, 320);
		mImageFetcher.setLoadingImage(R.drawable.nullpic_story);
		Intent intent = getIntent();
		id = Integer.parseInt(intent.getStringExtra("id"));
		show(intent.getStringExtra("img"), intent.getStringExtra("mp3"), intent.getStringExtra("subject"),
				intent.getStringExtra("title"));
		findViewById(R.id.previous).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				step(-1);
			}
		});
		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				step(1);
			}
		});
		findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				download();
			}
		});
		findViewById(R.id.collect).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				collect();
			}
		});
	}

	/** 显示并播放一首 */
	void show(String img, String mp3, String subject, String title) {
		this.img = img;
		this.mp3 = mp3;
		this.subject = subject;
		this.title = title;
		// The time field is not passed in the intent, so it is taken from Config.list; when id is
		// out of range, for example with an empty list, time becomes the empty string.
		Object t = id < Config.list.size() ? Config.list.get(id).get("time") : null;
		time = t == null ? "" : t.toString();
		((TextView) findViewById(R.id.toolbar_text)).setText(title);
		((TextView) findViewById(R.id.storytitle)).setText(title);
		mImageFetcher.loadImage(img, (ImageView) findViewById(R.id.storyimg));
		// Only values starting with http can be downloaded; a local file path hides the download
		// button.
		findViewById(R.id.download).setVisibility(mp3.startsWith("http") ? View.VISIBLE : View.GONE);
		play();
	}

	void play() {
		// Playback runs in PlayMusicServer; the mp3 extra carries either a file path or a URL.
		startService(new Intent(this, PlayMusicServer.class).putExtra("mp3", mp3));
	}

	void step(int by) {
		int to = id + by;
		// Example: with 5 rows and id 4, step(1) gives to = 5, which is out of range, so the
		// last-story message shows and id stays 4.
		if (to < 0 || to >= Config.list.size()) {
			ApplicationEx.displayMsg(this, by < 0 ? "已经是第一首了" : "已经是最后一首了");
			return;
		}
		id = to;
		Map<String, Object> map = Config.list.get(id);
		show(map.get("img").toString(), map.get("mp3").toString(), map.get("subject").toString(),
				map.get("title").toString());
	}

	void download() {
		// Copies the current story's fields now, because step may change them while the download
		// runs.
		final String url = mp3, img = this.img, subject = this.subject, title = this.title, time = this.time;
		final File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ci123/baby/mp3/"
				+ subject + ".mp3");
		// The target name is built from subject alone, so two stories with the same subject share
		// one file, and the second reports as already downloaded.
		if (file.exists()) {
			ApplicationEx.displayMsg(this, "已经下载过了");
			return;
		}
		ApplicationEx.displayMsg(this, "开始下载");
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				// Writes to a .part file and renames it only after the copy ends, so the exists
				// check above never sees a half-written file; on any exception the .part file is
				// deleted.
				File part = new File(file.getPath() + ".part");
				try {
					file.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(part);
					Utility.copy(new URL(Config.url(url)).openStream(), out);
					out.close();
					// A failed rename returns false without recording the story in Musicdb.
					if (!part.renameTo(file)) {
						return false;
					}
					Musicdb adb = new Musicdb(StoryPlay.this);
					adb.insertFileSet(time, img, subject, title);
					adb.close();
					return true;
				} catch (Exception e) {
					part.delete();
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean ok) {
				ApplicationEx.displayMsg(StoryPlay.this, ok ? title + " 下载完成" : "下载失败，请稍后再试~");
			}
		}.execute();
	}

	/** 收藏到输入的收藏夹 */
	void collect() {
		final EditText name = new EditText(this);
		name.setText(R.string.story_mycollection);
		new AlertDialog.Builder(this).setTitle("收藏到").setView(name)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// An empty or blank name falls back to the default collection name, the
						// same text the field starts with.
						String list = name.getText().toString().trim();
						StoryAdb adb = new StoryAdb(StoryPlay.this);
						adb.insertFileSet(list.equals("") ? getString(R.string.story_mycollection) : list, time, img,
								subject, title, mp3);
						adb.close();
						ApplicationEx.displayMsg(StoryPlay.this, "已收藏");
					}
				}).setNegativeButton("取消", null).show();
	}
}
