/*
 * Lists evaluations still to be made, showing a name, a fixed pending label, the shop or mender
 * name, the price and a month/day time. Tapping a row packs the bean into a Bundle under
 * "evaluation", puts that bundle in the intent under "data", and starts EvaluateAcivity for a
 * result with request code 100. The hosting Activity then receives the outcome in
 * onActivityResult. The constructor takes an Activity because startActivityForResult needs one.
 */
package com.draritra.mender.module.mine.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.adapter.BaseAdapter;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.pub.TimeUtil;
import com.draritra.mender.module.mine.activity.EvaluateAcivity;
import com.draritra.mender.module.mine.bean.EvaluationBean;
import com.draritra.mender.module.mine.bean.FactoryShopBean;
import com.draritra.mender.module.pub.bean.MenderBean;

public class MyEvaluateAdapter extends BaseAdapter<EvaluationBean> {

	private Activity context;

	public MyEvaluateAdapter(Activity context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_evaluate_item_false, parent,
					false);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_reminder = (TextView) convertView.findViewById(R.id.tv_reminder);
			holder.tv_evaluate_shop = (TextView) convertView.findViewById(R.id.tv_evaluate_shop);
			holder.tv_evaluate_price = (TextView) convertView.findViewById(R.id.tv_evaluate_price);
			holder.tv_evaluate_time = (TextView) convertView.findViewById(R.id.tv_evaluate_time);
			holder.img_evaluate = (ImageView) convertView.findViewById(R.id.img_evaluate);
			holder.linear = (LinearLayout) convertView.findViewById(R.id.linear);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// eltb is final so the click listener created below can capture this row's bean.
		final EvaluationBean eltb = dataList.get(position);
		holder.tv_name.setText(StringUtil.StrTrim(eltb.getShowName()));
		// The reminder is always the fixed Chinese label for awaiting evaluation.
		holder.tv_reminder.setText("待评价");
		int type = StringUtil.StrTrimInt(eltb.getItemType());
		// Item type 1 labels the row with the factory shop's name and type 4 with the mender's
		// name. For other types this view gets no new text here.
		if(type==1){
			//工厂店
			FactoryShopBean shop = eltb.getFactoryShop();
			holder.tv_evaluate_shop.setText(context.getString(R.string.mine_evaluate_shop) + "  "+StringUtil.StrTrim(shop.getName()));
		}else if(type==4){
			//维修工
			MenderBean men = eltb.getMender();
			holder.tv_evaluate_shop.setText(context.getString(R.string.mender) + "  "+StringUtil.StrTrim(men.getName()));
		}
		
		holder.tv_evaluate_price.setText(context.getString(R.string.mine_evaluate_price) + "  " + StringUtil.StrTrim(eltb.getPrice()));
		// The time is trimmed and then passed to getFormatMouthDay to produce the month/day form.
		holder.tv_evaluate_time.setText(context.getString(R.string.mine_evaluate_time) + "  " + TimeUtil.getInstance().getFormatMouthDay(StringUtil.StrTrim(eltb.getTime())));
		// A fresh listener is set on each bind, so a recycled row opens the evaluation for the
		// bean it currently shows.
		holder.linear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The receiving screen must read the "data" bundle extra and then its "evaluation"
				// entry, so these two keys are the contract with it.
				Intent intent = new Intent(context, EvaluateAcivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("evaluation", eltb);
				intent.putExtra("data", bundle);
				// Request code 100 is the value the host Activity's onActivityResult checks to
				// recognise this return.
				context.startActivityForResult(intent, 100);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_name;
		private TextView tv_reminder;
		private TextView tv_evaluate_shop;
		private TextView tv_evaluate_price;
		private TextView tv_evaluate_time;
		private ImageView img_evaluate;
		private LinearLayout linear;
	}
}
