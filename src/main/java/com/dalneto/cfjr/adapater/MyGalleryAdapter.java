/*
 * Gallery adapter whose item count comes from a copied list of bitmaps, while each cell's picture
 * is fetched by URL from Constant.url at the same position through Volley's NetworkImageView.
 * Relative upload paths get a fixed host prefix, and a failed load shows a fallback drawable.
 */
package com.dalneto.cfjr.adapater;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.dalneto.cfjr.R;
import com.dalneto.cfjr.base.Constant;
import com.dalneto.cfjr.net.RequestManager;
import com.dalneto.cfjr.ui.Rl_details_diji_image;
import com.dalneto.cfjr.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyGalleryAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Filled by copying the constructor's list, so later changes to the caller's list do not
	 * change the count.
	 */
	public List<Bitmap> imgarrList = new ArrayList<Bitmap>();
	private int width;
	private int height;
	private RelativeLayout.LayoutParams imageLayoutParams;
	
	public MyGalleryAdapter(Context contexts, List<Bitmap> imageMaps) {

	 	context = contexts;
		layoutInflater = LayoutInflater.from(context);
		imgarrList.clear();
		imgarrList.addAll(imageMaps);
		width = Rl_details_diji_image.screenWidth;
		// The height is half of the screen height left after the grid row; for example, (1920 -
		// 320) / 2 = 800.
		height = (Rl_details_diji_image.screenHeight- Rl_details_diji_image.grid_linear_height) / 2;
		imageLayoutParams = new RelativeLayout.LayoutParams(width, height);
	}

	@Override
	public int getCount() {
		return imgarrList.size();
	}

	@Override
	public Object getItem(int position) {
		return imgarrList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.rl_details_diji_image_item, null);
		}

		NetworkImageView image = ViewHolder.get(convertView, R.id.iv_mains_icon);
		
		// Constant.url needs an entry at every position below getCount, because the count comes
		// from imgarrList but the URLs come from here.
		String url = Constant.url.get(position);
		// Only paths that start with /upload are prefixed; other URLs are used as given.
		if(url.indexOf("/upload") == 0){
			url = "https://www.lending-site.example"+url;
		}
		// The app's one queue is used; a new cache is built on every bind, so cached bitmaps are not
		// shared between rows. The LruCache counts entries, holding up to 20 bitmaps.
		RequestQueue requestQueue = RequestManager.getRequestQueue();
		final LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(20);
		ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {
			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				lruCache.put(url, bitmap);
			}
			@Override
			public Bitmap getBitmap(String url) {
				return lruCache.get(url);
			}
		};
		ImageLoader imageLoader = new ImageLoader(requestQueue, imageCache);
		image.setImageUrl(url, imageLoader);
		image.setErrorImageResId(R.drawable.beijin);
		return convertView;
	}
}
