package com.draritra.mender.module.mission.adapter;

import android.content.Context;

import com.draritra.mender.base.adapter.TextRowAdapter;
import com.draritra.mender.module.pub.bean.MaintainBean;

/**
 * The kinds of maintenance to choose from.
 */
public class MaintainAdapter extends TextRowAdapter<MaintainBean> {

	public MaintainAdapter(Context context) {
		super(context);
	}

	/**
	 * Each row shows only the maintenance kind's name.
	 */
	@Override
	protected String text(MaintainBean item) {
		return item.getName();
	}
}
