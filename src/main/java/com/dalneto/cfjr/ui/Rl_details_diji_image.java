package com.dalneto.cfjr.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Gallery;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.adapater.MyGalleryAdapter;
import com.dalneto.cfjr.base.BaseActivity;
import com.dalneto.cfjr.base.Constant;

import java.util.Collections;

/**
 * The product's material images (Constant.url) full screen, one per page, starting at
 * Constant.gridID; a tap closes it.
 */
public class Rl_details_diji_image extends BaseActivity {

	// Read by MyGalleryAdapter to size the images.
	public static int screenWidth;
	public static int screenHeight;
	// This screen has no strip of thumbnails below the images.
	public static int grid_linear_height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rl_details_diji_image);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		Gallery gallery = (Gallery) findViewById(R.id.gallery);
		// The adapter shows one page per list entry and loads each from Constant.url.
		gallery.setAdapter(new MyGalleryAdapter(this,
				Collections.<Bitmap>nCopies(Constant.url.size(), null)));
		gallery.setSelection(Constant.gridID);
		gallery.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				finish();
			}
		});
	}
}
