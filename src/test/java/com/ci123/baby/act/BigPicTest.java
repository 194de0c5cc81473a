/*
 * Tests the picture viewer BigPic. It decodes a file or asset picture in the background behind a
 * progress view and zooms it in steps of 0.25 through its zoom control, ignoring the buttons until
 * decoding ends. Share starts a chooser around an image send intent, and an asset is first written
 * to a file. The toolbar and the back key both set the static Config.flagdaily to 1 and finish.
 */
package com.ci123.baby.act;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.imgzoom.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.*;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class BigPicTest {
	private String path;

	@Before
	public void writePicture() throws Exception {
		// Each test starts from an 8x8 red PNG in the app's cache directory.
		path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.png").getPath();
		FileOutputStream out = new FileOutputStream(path);
		out.write(AddDailyTest.png(Color.RED));
		out.close();
		// flagdaily is static, so it is reset so that the back checks see it change from 0 to 1.
		Config.flagdaily = 0;
	}

	private BigPic show(String path, String source) throws Exception {
		return shown(open(path, source));
	}

	private BigPic open(String path, String source) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BigPic.class).putExtra("path", path)
				.putExtra("source", source).putExtra("content", "宝宝的照片");
		return Robolectric.buildActivity(BigPic.class, intent).setup().get();
	}

	/**
	 * The progress view stays visible until the decoded picture is handed back. This polls for up
	 * to about 5 s and idles the main looper so that the posted result can run.
	 */
	private BigPic shown(BigPic screen) throws Exception {
		View progress = screen.findViewById(R.id.progress_large);
		for (int i = 0; i < 500 && progress.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return screen;
	}

	// what the zoom view draws (legacy graphics draw no pixels to look at) and its state
	private static Object field(Object owner, Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/**
	 * The zoom control's buttons carry platform ids, looked up by name in the android package
	 * ("zoomIn" or "zoomOut").
	 */
	private static void zoom(BigPic screen, String button) {
		screen.findViewById(R.id.zoomCtrl).findViewById(
				Resources.getSystem().getIdentifier(button, "id", "android")).performClick();
	}

	@Test
	public void showsFileAndAssetPicturesAndZoomsByAQuarter() throws Exception {
		BigPic screen = show(path, "sdcard");
		Bitmap shown = (Bitmap) field(screen.findViewById(R.id.zoomView), ImageZoomView.class, "mBitmap");
		assertEquals(Color.RED, shown.getPixel(4, 4));
		ZoomState state = (ZoomState) field(screen, BigPic.class, "mZoomState");
		zoom(screen, "zoomIn");
		// Each press moves the zoom 0.25 from 1: in gives 1.25, then two outs give 0.75.
		assertEquals(1.25f, state.getZoom(), 0.001f);
		zoom(screen, "zoomOut");
		zoom(screen, "zoomOut");
		assertEquals(0.75f, state.getZoom(), 0.001f);

		// With source "assets", the path is read from the app's assets rather than from files.
		BigPic asset = show("images/android-logo-mask.png", "assets");
		assertNotNull(field(asset.findViewById(R.id.zoomView), ImageZoomView.class, "mBitmap"));
	}

	@Test
	public void zoomButtonsDoNothingUntilThePictureIsDecoded() throws Exception {
		// a pipe holds the decoding thread until the picture is written into it
		File pipe = new File(path + ".pipe");
		// A named pipe makes a reader block until a writer opens it, so decoding cannot finish
		// before the click.
		new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor();
		BigPic screen = open(pipe.getPath(), "sdcard");
		try {
			// This click happens while decoding is held up.
			zoom(screen, "zoomIn");
		} finally {
			// Writing in finally releases the decoding thread even if the click throws, so it is
			// never left blocked.
			FileOutputStream out = new FileOutputStream(pipe);
			out.write(AddDailyTest.png(Color.RED));
			out.close();
		}
		// After decoding, a single zoom in must give exactly 1.25, which shows that the early
		// click changed nothing.
		shown(screen);
		zoom(screen, "zoomIn");
		assertEquals(1.25f, ((ZoomState) field(screen, BigPic.class, "mZoomState")).getZoom(), 0.001f);
	}

	@Test
	public void backAndToolbarButtonSetFlagdailyAndShareStartsAChooser() throws Exception {
		BigPic screen = show(path, "sdcard");
		screen.findViewById(R.id.sharedaily).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent, which carries the image type and the stream.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", send.getType());
		// A file picture is shared as a file URI of its own path.
		assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// an asset is shared as a file that other apps can open
		BigPic asset = show("images/android-logo-mask.png", "assets");
		asset.findViewById(R.id.sharedaily).performClick();
		send = shadowOf(asset).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// For an asset, the stream URI points to a non-empty file written from it.
		assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

		screen.findViewById(R.id.toolbarbuttonbacktomemu).performClick();
		assertEquals(1, Config.flagdaily);
		assertTrue(screen.isFinishing());

		Config.flagdaily = 0;
		BigPic back = show(path, "sdcard");
		// The back key must act like the toolbar button: flag set to 1 and the screen finishing.
		back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, Config.flagdaily);
		assertTrue(back.isFinishing());
	}
}
