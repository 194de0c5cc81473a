package com.ci123.baby.slidingmenu.view;

import android.widget.ImageView;

import com.ci123.baby.Config;
import com.squareup.picasso.Picasso;

/**
 * Loads a picture from the web into an ImageView; Picasso does the fetching, caching and
 * decoding. The URL goes through Config.url, so the baby.server setting applies to it.
 */
public enum BitmapManager {
	INSTANCE;

	public void loadBitmap(String url, ImageView imageView, int width, int height) {
		Picasso.with(imageView.getContext()).load(Config.url(url))
				.resize(width, height).into(imageView);
	}
}
