/*
 * Base for dropdown adapters that show one text per row. It keeps the given list, reports its size
 * and items, and fills the tv_item view of a dropdown_item row with whatever text() returns for
 * the item at that position. A subclass only chooses that text.
 */
package com.dalneto.cfjr.adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalneto.cfjr.R;
import com.dalneto.cfjr.utils.ViewHolder;

import java.util.List;

/**
 * 下拉选项Adapter: one text per row, taken from each item by text()
 */
public abstract class DropdownAdapter<T> extends BaseAdapter {
	private LayoutInflater inflater;
	private List<T> list;

	public DropdownAdapter(Context context, List<T> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * Called for each row as it is bound, with the list item as it stands, so a null item reaches
	 * it unchecked.
	 */
	protected abstract String text(T item);

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dropdown_item, null);
		}
		TextView tv_item = ViewHolder.get(convertView, R.id.tv_item);
		tv_item.setText(text(list.get(position)));
		return convertView;
	}
}
