package com.draritra.mender.common.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items are TextViews showing getItemText; subclasses give the texts and the
 * item count.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected Context context;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Text of the item at index, or null for none.
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		// Only a cached TextView is reused. Any other view type gets a fresh TextView.
		TextView view = cachedView instanceof TextView ? (TextView) cachedView : createTextView();
		CharSequence text = getItemText(index);
		// A null text shows as an empty item rather than leaving the old text of a reused view.
		view.setText(text == null ? "" : text);
		return view;
	}

	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		TextView view = cachedView instanceof TextView ? (TextView) cachedView : createTextView();
		// Cleared so a reused view does not keep the text of the item it last showed.
		view.setText("");
		return view;
	}

	private TextView createTextView() {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		// 18sp, one line, centred. Every wheel item gets this look when it is first created.
		view.setTextSize(18);
		view.setTextColor(0xff222222);
		view.setLines(1);
		return view;
	}

	/** The items never change, so no observer is told of anything. */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
