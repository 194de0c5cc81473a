/*
 * Tests GridViewTrainAdapter with the icons from GetData.gettrainicon, one named cell each. It
 * also tests that BitmapManager fetches a picture from a local HTTP server, found through the
 * baby.server property, and puts it into an ImageView at the requested size.
 */
package com.ci123.baby.slidingmenu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ci123.baby.R;
import com.ci123.baby.TestData;
import com.ci123.baby.tool.GetData;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class TrainPicturesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void adapterShowsOneCellPerIcon() {
		TestData.deleteDatabases();
		List<HashMap<String, Object>> icons = GetData.gettrainicon("1", context);
		GridView grid = new GridView(context);
		GridViewTrainAdapter adapter = new GridViewTrainAdapter(context, icons);
		grid.setAdapter(adapter);
		// At least two icons are needed so that the loop checks more than one cell.
		assertTrue(icons.size() > 1);
		assertEquals(icons.size(), grid.getCount());
		for (int i = 0; i < icons.size(); i++) {
			TextView name = (TextView) adapter.getView(i, null, grid).findViewById(R.id.trainiconname);
			assertEquals(icons.get(i).get("name"), name.getText().toString());
		}
	}

	@Test
	public void bitmapManagerPutsServedPictureIntoView() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8×8 PNG is served for every path.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		final byte[] body = png.toByteArray();
		// Requests are handled on the server's thread while the test thread reads the list, so a
		// concurrent list is used.
		final List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			asked.add(exchange.getRequestURI().getPath());
			exchange.getResponseHeaders().add("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// The picture's host is replaced by the local server. The first path asked for must equal
		// the URL's path.
		System.setProperty("baby.server", "http://127.0.0.1:" + server.getAddress().getPort());
		try {
			ImageView view = new ImageView(context);
			// The picture is 8 px wide but 32 px is asked for, and the bitmap is expected 32 wide,
			// so it is scaled up.
			BitmapManager.INSTANCE.loadBitmap("http://www.content.example/api/baby/xunlian_images/xl_3.jpg", view, 32, 32);
			// Polls at most 200 times, idling the main looper for 50 ms of shadow time and
			// sleeping 25 ms of real time, so that a load on another thread can reach the view.
			for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(25);
			}
			assertTrue(view.getDrawable() instanceof BitmapDrawable);
			assertEquals(32, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
			assertEquals("/api/baby/xunlian_images/xl_3.jpg", asked.get(0));
		} finally {
			// Both run in finally so that a failed check leaves no property or open server behind
			// for other tests.
			System.clearProperty("baby.server");
			server.stop(0);
		}
	}
}
