package com.draritra.mender.module.mission.adapter;

import android.content.Context;

import com.draritra.mender.module.mine.adapter.ChooseCarAdapter;

/**
 * The car brands to choose a model from, with the same sections and pinned headers as ChooseCarAdapter.
 */
public class ChooseModelAdapter extends ChooseCarAdapter {

	public ChooseModelAdapter(Context context) {
		super(context);
	}
}
