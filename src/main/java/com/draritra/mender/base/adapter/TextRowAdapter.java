package com.draritra.mender.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A list whose rows show one line of text per item.
 */
public abstract class TextRowAdapter<T> extends BaseAdapter<T> {

	public TextRowAdapter(Context context) {
		super(context);
	}

	protected abstract String text(T item);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused. Only a new row is inflated, and it is not attached because the
		// list adds it.
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(text(dataList.get(position)));
		return convertView;
	}
}
