package com.draritra.mender.module.register.adapter;

import android.content.Context;

import com.draritra.mender.base.adapter.TextRowAdapter;
import com.draritra.mender.module.mine.bean.FactoryShopBean;

/**
 * The factories and shops to choose from.
 */
public class ChooseFactoryAdapter extends TextRowAdapter<FactoryShopBean> {

	public ChooseFactoryAdapter(Context context) {
		super(context);
	}

	/**
	 * Each row shows only the factory or shop name.
	 */
	@Override
	protected String text(FactoryShopBean item) {
		return item.getName();
	}
}
