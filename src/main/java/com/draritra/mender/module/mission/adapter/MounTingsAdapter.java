package com.draritra.mender.module.mission.adapter;

import android.content.Context;

import com.draritra.mender.base.adapter.TextRowAdapter;
import com.draritra.mender.module.pub.bean.CarPartsBean;

/**
 * The car parts of a maintenance item.
 */
public class MounTingsAdapter extends TextRowAdapter<CarPartsBean> {

	public MounTingsAdapter(Context context) {
		super(context);
	}

	@Override
	protected String text(CarPartsBean item) {
		return item.getName();
	}
}
