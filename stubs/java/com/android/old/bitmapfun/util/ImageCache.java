/*
 * Stand-in for the bitmapfun ImageCache the app was built with (not served by Maven Central):
 * only the members the app calls. The memory cache itself is Picasso's, which ImageFetcher uses.
 */
package com.android.old.bitmapfun.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ImageCache {
	private static final Map<String, ImageCache> caches = new HashMap<String, ImageCache>();
	public final ImageCacheParams params;

	private ImageCache(ImageCacheParams params) {
		this.params = params;
	}

	/** One cache per unique name, kept across screens. */
	public static synchronized ImageCache findOrCreateCache(Context context, ImageCacheParams params) {
		ImageCache cache = caches.get(params.uniqueName);
		if (cache == null) {
			cache = new ImageCache(params);
			caches.put(params.uniqueName, cache);
		}
		return cache;
	}

	public static class ImageCacheParams {
		public final String uniqueName;
		public int memCacheSize = 1024 * 1024 * 5;

		public ImageCacheParams(String uniqueName) {
			this.uniqueName = uniqueName;
		}
	}
}
