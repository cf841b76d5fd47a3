package com.draritra.mender.common.view.wheelview;

import android.content.Context;

/**
 * Wheel adapter over the numbers min..max, each written with an optional String.format pattern
 * and followed by the label.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private int minValue;
	private int maxValue;
	private String format;
	private String label;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public CharSequence getItemText(int index) {
		// An index outside the range gives null, which the base adapter shows as an empty item.
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			// For example, format "%02d" with value 5 gives "05", and label "h" then gives "05h".
			String text = format != null ? String.format(format, value) : Integer.toString(value);
			return label != null ? text + label : text;
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// The range is inclusive, so min 1 and max 12 give 12 items.
		return maxValue - minValue + 1;
	}
}
