package com.draritra.mender.module.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.adapter.BaseAdapter;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.module.mine.bean.CommonProblemBean;

/**
 * The frequently asked questions, one question a row.
 */
public class CommonProblemAdapter extends BaseAdapter<CommonProblemBean> {

	public CommonProblemAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled. The text is set on every call so a reused row never shows another
		// question.
		if (convertView == null) {
			// Passing parent with false takes its layout params without attaching the row twice.
			convertView = inflater.inflate(R.layout.layout_item_commonproblem, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(StringUtil.StrTrim(dataList.get(position).getQuestion()));
		return convertView;
	}
}
