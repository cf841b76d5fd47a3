package com.draritra.mender.module.mission.adapter;

import android.content.Context;

import com.draritra.mender.base.adapter.TextRowAdapter;
import com.draritra.mender.module.mission.bean.AddressBean;

/**
 * The addresses used before.
 */
public class AddressAdapter extends TextRowAdapter<AddressBean> {

	public AddressAdapter(Context context) {
		super(context);
	}

	/**
	 * Each row shows only the address text, passed to the base adapter as is.
	 */
	@Override
	protected String text(AddressBean item) {
		return item.getAddress();
	}
}
