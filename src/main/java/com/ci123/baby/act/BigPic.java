/*
 * Shows one picture full screen with zoom buttons and a share button. onCreate wires the views and
 * starts a worker thread that decodes the image from a file path or from the app's assets, chosen
 * by the "source" extra. That thread signals handler, which on the main thread hides the progress
 * bar and builds the ZoomState shared by the view, the touch listener and the zoom buttons.
 * Leaving by the back key or the toolbar button sets Config.flagdaily to 1 before finishing.
 */
package com.ci123.baby.act;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ZoomControls;

import com.ci123.baby.ApplicationEx;
import com.ci123.baby.BaseActivity;
import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.imgzoom.ImageZoomView;
import com.ci123.baby.imgzoom.SimpleZoomListener;
import com.ci123.baby.imgzoom.ZoomState;
import com.ci123.baby.tool.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BigPic extends BaseActivity {

	/**
	 * Written by the loading thread, read by handler after its message, and recycled in onDestroy.
	 */
	private Bitmap mBitmap;

	/**
	 * Null until handler runs; the zoom buttons check for that before using it.
	 */
	private ZoomState mZoomState;
	private ImageZoomView mZoomView;
	private ProgressBar progressBar;
	private SimpleZoomListener mZoomListener;
	Button toolbarbuttonbacktomemu;
	RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;

	RelativeLayout.LayoutParams sharedailyparams;
	RelativeLayout toolbarhome;
	ImageView sharedaily;
	int height;
	/**
	 * Guards the pre-draw listener so the toolbar sizes are applied only once.
	 */
	boolean hasMeasured;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bigpic);

		sharedaily = (ImageView) findViewById(R.id.sharedaily);

		mZoomView = (ImageZoomView) findViewById(R.id.zoomView);

		progressBar = (ProgressBar) findViewById(R.id.progress_large);
		progressBar.setVisibility(View.VISIBLE);
		toolbarbuttonbacktomemu = (Button) findViewById(R.id.toolbarbuttonbacktomemu);
		toolbarbuttonbacktomemuparams = (RelativeLayout.LayoutParams) toolbarbuttonbacktomemu.getLayoutParams();
        
		sharedailyparams = (RelativeLayout.LayoutParams) sharedaily.getLayoutParams();
		toolbarhome = (RelativeLayout) findViewById(R.id.toolbarhome);

		ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			// Runs before every draw but acts only on the first, when toolbarhome already has a
			// measured height. Both buttons then take that height, and 1.2 times it as their
			// width, so a height of 80 gives 80 by 96. Returning true lets the draw go on.
			public boolean onPreDraw() {
				if (!hasMeasured) {
					height = toolbarhome.getMeasuredHeight();
					hasMeasured = true;
					toolbarbuttonbacktomemuparams.height = height;
					toolbarbuttonbacktomemuparams.width = (int) (height * 1.2);
					sharedailyparams.height = height;
					sharedailyparams.width = (int) (height * 1.2);
					toolbarbuttonbacktomemu.setLayoutParams(toolbarbuttonbacktomemuparams);
					sharedaily.setLayoutParams(sharedailyparams);
				}
				return true;
			}
		});

		toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Config.flagdaily = 1;
				BigPic.this.finish();

			}

		});
		sharedaily.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String path = getIntent().getExtras().getString("path");
				String content = getIntent().getExtras().getString("content");
				// Other apps open only a file URI; an asset is first copied to the images folder.
				File file = new File(path);
				// Any source other than "sdcard" is treated as an asset path: it is copied into
				// ApplicationEx.imagedirstr under the same file name, and the share uses the copy.
				// If the copy throws, the error is only printed and the share still goes ahead
				// with that file.
				if (!"sdcard".equals(getIntent().getExtras().getString("source"))) {
					file = new File(ApplicationEx.imagedirstr, file.getName());
					try {
						file.getParentFile().mkdirs();
						OutputStream out = new FileOutputStream(file);
						Utility.copy(getAssets().open(path), out);
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("image/*");
				sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "我发现了一款贴心的育儿应用");
				sendIntent.putExtra(Intent.EXTRA_TEXT, content
						+ "—————育儿指南http://downloads.example/android/apk/apk.php?name=baby");
				sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(sendIntent, "分享"));
			}
		});

		// Decoding runs off the main thread, and the empty message to handler hands the bitmap
		// over, because views may only be touched on the main thread.
		Thread t = new Thread(new Runnable() {
			public void run() {
				String path = getIntent().getExtras().getString("path");
				String source = getIntent().getExtras().getString("source");
				System.out.println(path);
				if (source.equals("sdcard")) {
					mBitmap = BitmapFactory.decodeFile(path);
				} else {
					mBitmap = getImageFromAssetsFile(path);
				}
				// 向handler发送消息，更新UI
				handler.sendEmptyMessage(0);
			}
		});
		t.start();
		ZoomControls zoomCtrl = (ZoomControls) this
				.findViewById(R.id.zoomCtrl);
		zoomCtrl.setOnZoomInClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each click moves the zoom by 0.25 from its current value, so 1.0 becomes 1.25.
				// mZoomState is assigned only in the handler, after the image load; until then the
				// click does nothing.
				if (mZoomState == null) {
					return;
				}
				float z = mZoomState.getZoom() + 0.25F;
				mZoomState.setZoom(z);
				// 通知mZoomState的观察者，更新图片状态
				mZoomState.notifyObservers();
			}
		});

		// 实现缩小功能
		zoomCtrl.setOnZoomOutClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mZoomState == null) {
					return;
				}
				// Mirror of zoom in: 1.0 becomes 0.75.
				float z = mZoomState.getZoom() - 0.25F;
				mZoomState.setZoom(z);
				// 通知mZoomState的观察者，更新图片状态
				mZoomState.notifyObservers();
			}
		});

	}

	/**
	 * Created while the activity is being constructed, so it is bound to the main thread's looper
	 * and handleMessage runs there. Any message, whatever its what value, sets up the view, and
	 * mBitmap is passed on even if decoding returned null.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 隐藏进度条
			progressBar.setVisibility(View.GONE);
			// 设置要显示的图片
			mZoomView.setImage(mBitmap);
			// 实例化一个ZoomState对象
			mZoomState = new ZoomState();
			// 设置ZoomState对象
			mZoomView.setZoomState(mZoomState);
			// 实例化一个SimpleZoomListener对象
			mZoomListener = new SimpleZoomListener();
			mZoomListener.setZoomState(mZoomState);
			// 绑定触摸监听，获取TouchEvent并作处理
			mZoomView.setOnTouchListener(mZoomListener);
			// 重置缩放状态
			resetZoomState();
		}
	};

	@Override
	public void onDestroy() {

		super.onDestroy();
		// mBitmap is null when decoding failed or had not finished.
		if (null != mBitmap) {
			mBitmap.recycle();
		}

	}

	/**
	 * Pan 0.5 on both axes centres the image, and zoom 1 is the level the buttons step from;
	 * notifyObservers makes the view redraw. Only called once handler has assigned mZoomState.
	 */
	private void resetZoomState() {
		mZoomState.setPanX(0.5f);
		mZoomState.setPanY(0.5f);
		mZoomState.setZoom(1f);
		mZoomState.notifyObservers();
	}

	/*
	 * 加载assets目录下的图片
	 */
	private Bitmap getImageFromAssetsFile(String fileName) {
		// Returns null if the asset cannot be opened; BitmapFactory also returns null for data it
		// cannot decode.
		Bitmap image = null;
		AssetManager am = getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return image;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Works like the toolbar button: the flag is set before finishing. False is returned for
		// every key, back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Config.flagdaily = 1;
			BigPic.this.finish();

		}
		return false;
	}
}
