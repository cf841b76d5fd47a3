package com.draritra.mender.module.mission.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.adapter.BaseAdapter;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.module.pub.bean.CarPartsBean;

/**
 * The car parts of a maintenance item; a tap on a row checks it (index 1) or unchecks it (index 0),
 * and ChooseMountingsActivity returns the checked ones.
 */
public class MounTingsAdapter extends BaseAdapter<CarPartsBean> {

	public MounTingsAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old listener and image until both are set again below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_mountings, parent, false);
		}
		CarPartsBean data = dataList.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(StringUtil.StrTrim(data.getName()));
		((ImageView) convertView.findViewById(R.id.check)).setImageResource(
				StringUtil.StrTrimInt(data.getIndex()) == 1 ? R.drawable.check_box_true : R.drawable.check_box_false);
		// A new listener is set on every bind, so a recycled row always toggles the item at its
		// current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CarPartsBean bean = dataList.get(position);
				// Any index other than 1 becomes 1, and 1 becomes 0, so after a tap the index is
				// always 0 or 1.
				bean.setIndex(StringUtil.StrTrimInt(bean.getIndex()) == 1 ? 0 : 1);
				// Redraws the whole list so the check image follows the new index.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
