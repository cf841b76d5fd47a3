/*
 * Wheel adapter over GlucometerBean items that labels each entry with its name.
 */
package com.draritra.mender.common.view.wheelview;

import android.content.Context;

import com.draritra.mender.common.bean.GlucometerBean;

import java.util.List;

public class GlucometerWheelAdapter2 extends AbstractWheelTextAdapter {

	private List<GlucometerBean> items;

	public GlucometerWheelAdapter2(Context context, List<GlucometerBean> items) {
		super(context);

		this.items = items;
	}

	/**
	 * Uses getName, unlike GlucometerWheelAdapter's getProduct; out-of-range indexes return null.
	 */
	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < items.size()) {
			GlucometerBean item = items.get(index);
			return item.getName();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}
}
