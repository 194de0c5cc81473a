package com.ci123.baby.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.imgzoom.ZoomState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BigPicTest {
	private Context context;
	private String path;

	@Before
	public void writePicture() throws Exception {
		context = RuntimeEnvironment.getApplication();
		path = new File(context.getCacheDir(), "big.png").getPath();
		FileOutputStream out = new FileOutputStream(path);
		out.write(AddDailyTest.png(Color.RED));
		out.close();
		Config.flagdaily = 0;
	}

	private BigPic show(String path, String source) throws Exception {
		Intent intent = new Intent(context, BigPic.class).putExtra("path", path)
				.putExtra("source", source).putExtra("content", "宝宝的照片");
		BigPic screen = Robolectric.buildActivity(BigPic.class, intent).setup().get();
		for (int i = 0; i < 500 && screen.findViewById(R.id.progress_large).getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.GONE, screen.findViewById(R.id.progress_large).getVisibility());
		return screen;
	}

	private static int centrePixel(View view) {
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		return shot.getPixel(view.getWidth() / 2, view.getHeight() / 2);
	}

	private static View zoomButton(BigPic screen, String name) {
		return screen.findViewById(R.id.zoomCtrl).findViewById(
				Resources.getSystem().getIdentifier(name, "id", "android"));
	}

	@Test
	public void showsFileAndAssetPicturesAndZoomsByAQuarter() throws Exception {
		BigPic screen = show(path, "sdcard");
		View zoomView = screen.findViewById(R.id.zoomView);
		assertEquals(Color.RED, centrePixel(zoomView));
		java.lang.reflect.Field field = BigPic.class.getDeclaredField("mZoomState");
		field.setAccessible(true);
		ZoomState state = (ZoomState) field.get(screen);
		zoomButton(screen, "zoomIn").performClick();
		assertEquals(1.25f, state.getZoom(), 0.001f);
		zoomButton(screen, "zoomOut").performClick();
		zoomButton(screen, "zoomOut").performClick();
		assertEquals(0.75f, state.getZoom(), 0.001f);

		BigPic asset = show("images/android-logo-mask.png", "assets");
		assertTrue(centrePixel(asset.findViewById(R.id.zoomView)) != 0);
	}

	@Test
	public void backAndToolbarButtonSetFlagdailyAndShareStartsAChooser() throws Exception {
		BigPic screen = show(path, "sdcard");
		screen.findViewById(R.id.sharedaily).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", send.getType());
		assertEquals(Uri.parse(path), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertNotNull(send.getStringExtra(Intent.EXTRA_TEXT));

		screen.findViewById(R.id.toolbarbuttonbacktomemu).performClick();
		assertEquals(1, Config.flagdaily);
		assertTrue(screen.isFinishing());

		Config.flagdaily = 0;
		BigPic back = show(path, "sdcard");
		back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, Config.flagdaily);
		assertTrue(back.isFinishing());
	}
}
