/*
 * Feeds a wheel view with time entries, turning each HourMinBean in the stored list into "HH:MM"
 * text; getItemsCount and getItemText both treat a null list as empty.
 */
package com.draritra.mender.module.pub.adapter;

import android.content.Context;

import com.draritra.mender.common.view.wheelview.AbstractWheelTextAdapter;
import com.draritra.mender.module.pub.bean.HourMinBean;

import java.util.List;

public class HourMinWheelAdapter extends AbstractWheelTextAdapter {
	
	private List<HourMinBean> items;

	/**
	 * Constructor 
	 * @param context the current context
	 * @param items the items
	 */
	public HourMinWheelAdapter(Context context,List<HourMinBean> items) {
		super(context);
		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && items != null && index < items.size()) {
			HourMinBean item = items.get(index);
			// %02d pads single digits to two, so hour 9 and minute 5 read "09:05"; an index
			// outside the list falls through to null.
			return String.format("%02d", item.getHour()) + ":" + String.format("%02d", item.getMin());
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items != null ? items.size() : 0;
	}
}
