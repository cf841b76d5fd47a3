/*
 * Feeds a wheel view with date entries from the stored list, labelling each one by month and day
 * only; a null list counts as empty.
 */
package com.draritra.mender.module.pub.adapter;

import android.content.Context;

import com.draritra.mender.common.view.wheelview.AbstractWheelTextAdapter;
import com.draritra.mender.module.pub.bean.YearMonthDayBean;

import java.util.List;

public class YearMonthDayWheelAdapter extends AbstractWheelTextAdapter {
	
	private List<YearMonthDayBean> items;

	/**
	 * Constructor 
	 * @param context the current context
	 * @param items the items
	 */
	public YearMonthDayWheelAdapter(Context context,List<YearMonthDayBean> items) {
		super(context);
		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && items != null && index < items.size()) {
			YearMonthDayBean item = items.get(index);
			// Month and day are zero-padded and joined by a dot, so month 3, day 7 reads "03.07";
			// the year is not part of the label, and an index outside the list returns null.
			return String.format("%02d", item.getMonth()) + "." + String.format("%02d", item.getDay());
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items != null ? items.size() : 0;
	}
}
