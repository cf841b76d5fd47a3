package com.draritra.mender.module.register.adapter;

import android.content.Context;

import com.draritra.mender.base.adapter.TextRowAdapter;
import com.draritra.mender.module.register.bean.CityBean;

/**
 * The cities to choose from.
 */
public class ChooseCityAdapter extends TextRowAdapter<CityBean> {

	public ChooseCityAdapter(Context context) {
		super(context);
	}

	/**
	 * Each row shows only the city name; sn is not shown.
	 */
	@Override
	protected String text(CityBean item) {
		return item.getName();
	}
}
