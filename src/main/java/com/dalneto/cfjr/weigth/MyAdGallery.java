/*
 * start stores the URLs, switch interval and dot layout, builds one dot per URL, sets an adapter
 * of NetworkImageViews and starts the timer. The switcher runnable then advances the selection
 * every switchMs, wrapping from the last image to the first, and the selection listener moves the
 * focused dot to match. Images load through a single Volley ImageLoader shared by all instances,
 * created on the first start with an in-memory cache. A click reaches MyOnItemClickListener with
 * the item's position.
 */
package com.dalneto.cfjr.weigth;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.dalneto.cfjr.net.RequestManager;

/**
 * Advert banner: shows the images of a list of URLs, moves to the next one every few seconds and
 * marks the current one with a dot in the given layout.
 */
public class MyAdGallery extends Gallery {
	/**
	 * Static, so every banner shares it and its cache; it is built once, on the first start, on
	 * the RequestManager queue.
	 */
	private static ImageLoader imageLoader;
	private String[] urls;
	private int switchMs;
	private LinearLayout ovalLayout;
	private int focusedDotRes;
	private int normalDotRes;
	private MyOnItemClickListener myOnItemClickListener;

	/**
	 * Reposts itself after each run, so it keeps going until startTimer or onDetachedFromWindow
	 * removes it; with one image or none it only reschedules.
	 */
	private final Runnable switcher = new Runnable() {
		@Override
		public void run() {
			if (getCount() > 1) {
				// Example: with 4 images, position 3 moves to (3 + 1) % 4 = 0.
				setSelection((getSelectedItemPosition() + 1) % getCount());
			}
			postDelayed(this, switchMs);
		}
	};

	public interface MyOnItemClickListener {
		void onItemClick(int curIndex);
	}

	public MyAdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (myOnItemClickListener != null) {
					myOnItemClickListener.onItemClick(position);
				}
			}
		});
		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (ovalLayout == null) {
					return;
				}
				// Dots are matched to positions by index, and each child is cast to ImageView, so
				// ovalLayout should hold only the dots that start added.
				for (int i = 0; i < ovalLayout.getChildCount(); i++) {
					((ImageView) ovalLayout.getChildAt(i))
							.setImageResource(i == position ? focusedDotRes : normalDotRes);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void setMyOnItemClickListener(MyOnItemClickListener listener) {
		myOnItemClickListener = listener;
	}

	/** defaultImages is not used: both callers pass null. */
	public void start(Context context, String[] urls, int[] defaultImages, int switchMs,
			LinearLayout ovalLayout, int focusedDotRes, int normalDotRes) {
		this.urls = urls;
		this.switchMs = switchMs;
		this.ovalLayout = ovalLayout;
		this.focusedDotRes = focusedDotRes;
		this.normalDotRes = normalDotRes;
		if (imageLoader == null) {
			// Holds at most 20 bitmaps, counted per entry because sizeOf is not overridden.
			final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
			imageLoader = new ImageLoader(RequestManager.getRequestQueue(),
					new ImageLoader.ImageCache() {
						@Override
						public void putBitmap(String url, Bitmap bitmap) {
							cache.put(url, bitmap);
						}

						@Override
						public Bitmap getBitmap(String url) {
							return cache.get(url);
						}
					});
		}
		if (ovalLayout != null) {
			ovalLayout.removeAllViews();
			// 4 dp on each side; at a density of 2 this is 8 px.
			int margin = (int) (4 * getResources().getDisplayMetrics().density);
			for (int i = 0; i < urls.length; i++) {
				ImageView dot = new ImageView(context);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(margin, 0, margin, 0);
				dot.setImageResource(i == 0 ? focusedDotRes : normalDotRes);
				ovalLayout.addView(dot, lp);
			}
		}
		setAdapter(new AdAdapter());
		// startTimer removes any earlier switcher before posting, so calling start again does not
		// double the switching speed.
		startTimer();
	}

	/** (Re)starts moving to the next image every switchMs. */
	public void startTimer() {
		removeCallbacks(switcher);
		postDelayed(switcher, switchMs);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Without this, the switcher would keep reposting itself on a detached view.
		removeCallbacks(switcher);
		super.onDetachedFromWindow();
	}

	private class AdAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// urls is set by start before setAdapter, so it is present whenever the adapter is
			// asked.
			return urls.length;
		}

		@Override
		public Object getItem(int position) {
			return urls[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NetworkImageView image = (NetworkImageView) convertView;
			if (image == null) {
				image = new NetworkImageView(parent.getContext());
				image.setLayoutParams(new Gallery.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				image.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			// A recycled view is pointed at this position's URL here, whether it is new or reused.
			image.setImageUrl(urls[position], imageLoader);
			return image;
		}
	}
}
