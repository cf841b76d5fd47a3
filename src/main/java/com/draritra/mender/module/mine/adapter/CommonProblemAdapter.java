package com.draritra.mender.module.mine.adapter;

import android.content.Context;

import com.draritra.mender.base.adapter.TextRowAdapter;
import com.draritra.mender.module.mine.bean.CommonProblemBean;

/**
 * The frequently asked questions.
 */
public class CommonProblemAdapter extends TextRowAdapter<CommonProblemBean> {

	public CommonProblemAdapter(Context context) {
		super(context);
	}

	@Override
	protected String text(CommonProblemBean item) {
		return item.getQuestion();
	}
}
