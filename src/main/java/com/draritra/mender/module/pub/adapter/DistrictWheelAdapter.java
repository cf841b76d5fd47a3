/*
 * Supplies a wheel view with district names: the constructor stores the caller's list as given,
 * without copying it, getItemsCount reports its size, and getItemText maps a wheel index to that
 * district's name.
 */
package com.draritra.mender.module.pub.adapter;

import android.content.Context;

import com.draritra.mender.common.view.wheelview.AbstractWheelTextAdapter;
import com.draritra.mender.module.pub.bean.DistrictBean;

import java.util.List;

public class DistrictWheelAdapter extends AbstractWheelTextAdapter {
	
	private List<DistrictBean> items;

	/**
	 * Constructor 
	 * @param context the current context
	 * @param items the districts
	 */
	public DistrictWheelAdapter(Context context,List<DistrictBean> items) {
		super(context);
		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		// An out-of-range index or a null list yields null instead of throwing.
		if (index >= 0 && items != null && index < items.size()) {
			DistrictBean item = items.get(index);
			return item.getName();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items != null ? items.size() : 0;
	}
}
