package com.draritra.mender.module.mine.adapter;

import android.content.Context;

import com.draritra.mender.base.adapter.TextRowAdapter;
import com.draritra.mender.module.mine.bean.WorkOrderBean;

/**
 * The orders already evaluated.
 */
public class MyEvaluateTrueAdapter extends TextRowAdapter<WorkOrderBean> {

	public MyEvaluateTrueAdapter(Context context) {
		super(context);
	}

	@Override
	protected String text(WorkOrderBean item) {
		return item.getServiceName();
	}
}
