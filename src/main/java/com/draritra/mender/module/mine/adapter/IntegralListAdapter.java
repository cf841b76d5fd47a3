/*
 * Lists point records. Each row shows the record's date reduced to month/day, an operation name
 * picked from the numeric operation type, and the signed point change. It uses the shared
 * ValueHolder with the three-column record layout that has no delete control.
 */
package com.draritra.mender.module.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.adapter.BaseAdapter;
import com.draritra.mender.base.adapter.ValueHolder;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.pub.TimeUtil;
import com.draritra.mender.module.mine.bean.PointBean;

public class IntegralListAdapter extends BaseAdapter<PointBean> {

	Context context;

	public IntegralListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ValueHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_record_item_nodelete, parent,
					false);
			holder = new ValueHolder();
			holder.tv_left = (TextView) convertView.findViewById(R.id.record_item_nodelete_tv_left);
			// The three columns are made visible only at inflation, and recycled rows keep that
			// visibility.
			holder.tv_left.setVisibility(View.VISIBLE);
			holder.tv_middle = (TextView) convertView.findViewById(R.id.record_item_nodelete_tv_middle);
			holder.tv_middle.setVisibility(View.VISIBLE);
			holder.tv_right = (TextView) convertView.findViewById(R.id.record_item_nodelete_tv_right);
			holder.tv_right.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (ValueHolder) convertView.getTag();
		}
		String date = dataList.get(position).getTime();
		// The stored time is parsed as yyyy-MM-dd HH:mm:ss and shown as MM/dd.
		String formatTime = TimeUtil.getInstance().changeDateFormat(date, "yyyy-MM-dd HH:mm:ss", "MM/dd");
		holder.tv_left.setText(formatTime);
		String operationName = "";
		PointBean bean = dataList.get(position);
		int op = StringUtil.StrTrimInt(bean.getOperationType());
		// Types 1 to 5 map to Chinese labels for registering, recommending, buying maintenance,
		// spending on goods and binding a phone number. Any other value shows the label for
		// unknown.
		switch (op) {
		case 1:
			operationName = "注册";
			break;
		case 2:
			operationName = "推荐";
			break;
		case 3:
			operationName = "购买保养";
			break;
		case 4:
			operationName = "买商品消费";
			break;
		case 5:
			operationName = "绑定手机号";
			break;
		default:
			operationName = "未知";
			break;
		}
		holder.tv_middle.setText(operationName);
		int add = StringUtil.StrTrimInt(bean.getAddValue());
		int sub = StringUtil.StrTrimInt(bean.getReduceValue());
		// A gain is shown in orange with a plus sign and a reduction in blue with a minus. When
		// both are positive, the reduction branch runs last and wins, so add 5 and sub 3 show -3
		// in blue.
		if(add>0){
			holder.tv_right.setText("+" + add);
			holder.tv_right.setTextColor(context.getResources().getColor(R.color.orange_mine));
		}
		if(sub>0){
			holder.tv_right.setText("-" + sub);
			holder.tv_right.setTextColor(context.getResources().getColor(R.color.blue));
		}
		return convertView;
	}
}
