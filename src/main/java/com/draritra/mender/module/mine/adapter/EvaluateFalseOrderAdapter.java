/*
 * Shows work orders waiting for evaluation, one row each with the service name, the user name next
 * to the shop label, the service time, the price and a fixed status label. Labels come from string
 * resources through the stored context and are joined with the bean values.
 */
package com.draritra.mender.module.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.adapter.BaseAdapter;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.pub.TimeUtil;
import com.draritra.mender.module.mine.bean.WorkOrderBean;

public class EvaluateFalseOrderAdapter extends BaseAdapter<WorkOrderBean> {

	Context context;

	public EvaluateFalseOrderAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.layout_service_order_item, parent, false);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_shop = (TextView) convertView.findViewById(R.id.tv_shop);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_stutes = (TextView) convertView.findViewById(R.id.tv_stutes);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WorkOrderBean data = dataList.get(position);
		// A null bean skips all binding for this row.
		if(data!=null){
			holder.tv_shop.setText(context.getResources().getString(R.string.mine_evaluate_shop)+" "+StringUtil.StrTrim(data.getUsersName()));
			holder.tv_name.setText(StringUtil.StrTrim(data.getServiceName()));
			// The time label and the raw service time are joined and trimmed first. The whole
			// string, label included, is then passed to formatReplyTime2.
			holder.tv_date.setText(TimeUtil.getInstance().formatReplyTime2(StringUtil.StrTrim(context.getResources().getString(R.string.mine_evaluate_time)+" "+data.getServiceTime())));
			holder.tv_price.setText(context.getResources().getString(R.string.mine_evaluate_price)+" ￥"+StringUtil.StrTrim(data.getPrice()));
			// The status is always the fixed Chinese label for awaiting evaluation, not a bean
			// value.
			holder.tv_stutes.setText("待评价");
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_name;
		private TextView tv_date;
		private ImageView img_product;
		private TextView tv_shop;
		private TextView tv_price;
		private TextView tv_stutes;
	}
}
