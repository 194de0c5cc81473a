/*
 * Stand-in for the bitmapfun ImageFetcher the app was built with (not served by Maven Central):
 * only the members the app calls. Loading is handed on to Picasso, at the given size, with the
 * loading image as placeholder; the URL goes through Config.url (the baby.server setting).
 */
package com.android.old.bitmapfun.util;

import android.content.Context;
import android.widget.ImageView;

import com.ci123.baby.Config;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ImageFetcher {
	private final Context context;
	private final int size;
	private int loadingImage;

	public ImageFetcher(Context context, int imageSize) {
		this.context = context;
		this.size = imageSize;
	}

	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void setImageCache(ImageCache cache) {
	}

	/** Shows the loading image, then the picture at data (a URL) once it arrives. */
	public void loadImage(Object data, ImageView imageView) {
		String url = data == null ? "" : Config.url(data.toString());
		RequestCreator request = Picasso.with(context).load(url.length() == 0 ? null : url)
				.resize(size, size).centerInside().onlyScaleDown();
		if (loadingImage != 0) {
			request.placeholder(loadingImage);
		}
		request.into(imageView);
	}
}
