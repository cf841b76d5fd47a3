package com.draritra.mender.module.mine.adapter;

import android.content.Context;

import com.draritra.mender.base.adapter.TextRowAdapter;
import com.draritra.mender.module.mine.bean.SystemMessageBean;

/**
 * The system messages.
 */
public class MessageAdapter extends TextRowAdapter<SystemMessageBean> {

	public MessageAdapter(Context context) {
		super(context);
	}

	@Override
	protected String text(SystemMessageBean item) {
		return item.getTitle();
	}
}
