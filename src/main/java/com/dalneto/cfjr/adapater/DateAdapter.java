/*
 * Shows one page of at most SIZE image paths taken from a longer list and loads each into an image
 * view by URL. Relative upload paths get a fixed host prefix, and null paths get a placeholder
 * background instead.
 */
package com.dalneto.cfjr.adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.utils.ViewHolder;
import com.dalneto.cfjr.weigth.ImageViewWithCache;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DateAdapter extends BaseAdapter {
	/**
	 * Items per page: page n covers indices n*SIZE through n*SIZE+2.
	 */
	public static final int SIZE = 3;
	private Context context;
	private List<String> paths;
	private LayoutInflater inflater;
	private ImageViewWithCache image;

	public DateAdapter(Context mContext, List<String> list, int page) {
		context = mContext;
		paths = new ArrayList<String>();
		inflater = LayoutInflater.from(context);
		int i = page * SIZE;
		int iEnd = i + SIZE;
		// With seven paths and page 2, i would run from 6 to 8 but stops at the list end, so only
		// index 6 is kept; a page past the end gives an empty adapter.
		while ((i < list.size()) && (i < iEnd)) {
			paths.add(list.get(i));
			i++;
		}
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item, null);
		}
		image = ViewHolder.get(convertView, R.id.img_userName);
		if (paths.get(position) != null && paths.size() > 0) {
			try {
				String s = paths.get(position);
				// 相对的图片路径需拼接成一个完整的路径
				if (s.indexOf("/upload") == 0) {
					s = "https://www.lending-site.example" + s;
				}
				image.setImageUrl(new URL(s));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		} else {
			image.setBackgroundResource(R.drawable.item_cailiao);
		}
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		return convertView;
	}

}
