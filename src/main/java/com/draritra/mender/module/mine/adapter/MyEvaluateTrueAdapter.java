package com.draritra.mender.module.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.adapter.BaseAdapter;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.pub.TimeUtil;
import com.draritra.mender.module.mine.bean.WorkOrderBean;

/**
 * Adapter for work orders already evaluated; every row has the fixed status "已评价".
 */
public class MyEvaluateTrueAdapter extends BaseAdapter<WorkOrderBean> {

	Context context;

	public MyEvaluateTrueAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.layout_evaluate_item_true, parent, false);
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
		if(data!=null){
			holder.tv_shop.setText(context.getResources().getString(R.string.mine_evaluate_shop)+" "+StringUtil.StrTrim(data.getUsersName()));
			holder.tv_name.setText(StringUtil.StrTrim(data.getServiceName()));
			holder.tv_date.setText(TimeUtil.getInstance().formatReplyTime2(StringUtil.StrTrim(context.getResources().getString(R.string.mine_evaluate_time)+" "+data.getServiceTime())));
			holder.tv_price.setText(context.getResources().getString(R.string.mine_evaluate_price)+" ￥"+StringUtil.StrTrim(data.getPrice()));
			holder.tv_stutes.setText("已评价");
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_name;
		private TextView tv_date;
		private TextView tv_shop;
		private TextView tv_price;
		private TextView tv_stutes;
	}
}
