package com.dalneto.cfjr.weigth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * An ImageView that loads its image from a URL in the background; decoded bitmaps are kept in a
 * cache shared by all instances.
 */
public class ImageViewWithCache extends ImageView {
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
	private String url;

	public ImageViewWithCache(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(URL imageUrl) {
		url = imageUrl.toString();
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			setImageBitmap(bitmap);
			return;
		}
		setImageDrawable(null);
		new AsyncTask<Object, Object, Bitmap>() {
			private final String key = url;

			@Override
			protected Bitmap doInBackground(Object... params) {
				try {
					InputStream in = new URL(key).openStream();
					try {
						return BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap == null) {
					return;
				}
				cache.put(key, bitmap);
				// A recycled cell may have been given another URL meanwhile.
				if (key.equals(url)) {
					setImageBitmap(bitmap);
				}
			}
		}.execute();
	}
}
