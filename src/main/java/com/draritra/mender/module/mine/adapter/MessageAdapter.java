package com.draritra.mender.module.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.adapter.BaseAdapter;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.module.mine.bean.SystemMessageBean;

/**
 * The system messages: title and time on top, the text below.
 */
public class MessageAdapter extends BaseAdapter<SystemMessageBean> {

	public MessageAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated only for a new row. A recycled one keeps its views.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_message_item, parent, false);
		}
		// All three texts are set on every call, so a recycled row never keeps another message's
		// title, time or content.
		SystemMessageBean bean = dataList.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(StringUtil.StrTrim(bean.getTitle()));
		((TextView) convertView.findViewById(R.id.tv_date)).setText(StringUtil.StrTrim(bean.getTime()));
		((TextView) convertView.findViewById(R.id.tv_content)).setText(StringUtil.StrTrim(bean.getContent()));
		return convertView;
	}
}
