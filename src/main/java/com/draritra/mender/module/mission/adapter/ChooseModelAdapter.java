package com.draritra.mender.module.mission.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.draritra.mender.R;
import com.draritra.mender.module.mine.adapter.ChooseCarAdapter;

/**
 * The car brands to choose a model from, with the same sections and pinned headers as ChooseCarAdapter;
 * a brand is picked with a tap on its row (the list's item click), so the row has no check box of its own.
 */
public class ChooseModelAdapter extends ChooseCarAdapter {

	public ChooseModelAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base row is reused, so its click handling has to be undone on every bind, including
		// recycled views.
		View view = super.getView(position, convertView, parent);
		View relative = view.findViewById(R.id.relative);
		// setOnClickListener makes a view clickable again, so setClickable(false) must come after
		// it or the row would swallow the tap.
		relative.setOnClickListener(null);
		relative.setClickable(false);
		// Hidden because a brand here is picked by the tap, not checked.
		view.findViewById(R.id.check).setVisibility(View.GONE);
		return view;
	}
}
