package com.draritra.mender.module.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draritra.mender.R;

/**
 * Adapter for work orders already evaluated: the rows of EvaluateFalseOrderAdapter with the fixed
 * status "已评价".
 */
public class MyEvaluateTrueAdapter extends EvaluateFalseOrderAdapter {

	public MyEvaluateTrueAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base adapter builds and fills the row first. Only the status is changed afterwards.
		View view = super.getView(position, convertView, parent);
		// A null entry keeps the status the base adapter gave it.
		if (dataList.get(position) != null) {
			TextView status = (TextView) view.findViewById(R.id.tv_stutes);
			status.setText("已评价");
			// The colour is set on every call because recycled rows may carry another status
			// colour.
			status.setTextColor(context.getResources().getColor(R.color.green_dark));
		}
		return view;
	}
}
