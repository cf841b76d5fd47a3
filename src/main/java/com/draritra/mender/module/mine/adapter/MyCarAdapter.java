/*
 * Lists the user's cars, each row with labelled brand, series, model, purchase time and driving
 * distance, built from string resources plus bean values. The row at position 0 is highlighted
 * with orange info text, dark gray details and a filled star. Every other row gets light gray text
 * and an empty star. setTextColor applies either style to one ordered array of text views built
 * per bind.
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
import com.draritra.mender.module.pub.bean.UserCarBean;

public class MyCarAdapter extends BaseAdapter<UserCarBean> {

	private Context context;

	public MyCarAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_mycar_item, parent,
					false);
			holder = new ViewHolder();
			holder.tv_infor = (TextView) convertView.findViewById(R.id.tv_infor);
			holder.tv_mend = (TextView) convertView.findViewById(R.id.tv_mend);
			holder.tv_brand = (TextView) convertView.findViewById(R.id.tv_brand);
			holder.tv_service = (TextView) convertView.findViewById(R.id.tv_service);
			holder.tv_model = (TextView) convertView.findViewById(R.id.tv_model);
			holder.tv_buyed = (TextView) convertView.findViewById(R.id.tv_buyed);
			holder.img_star = (ImageView) convertView.findViewById(R.id.img_star);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserCarBean bean = dataList.get(position);
		if(bean!=null){
			holder.tv_brand.setText(context.getResources().getString(R.string.mycar_brand) +StringUtil.StrTrim(bean.getBrandName()));
			holder.tv_service.setText(context.getResources().getString(R.string.mycar_service)  +StringUtil.StrTrim(bean.getSeriesName()));
			holder.tv_model.setText(context.getResources().getString(R.string.mycar_model) +StringUtil.StrTrim(bean.getInfo()));
			holder.tv_buyed.setText(context.getResources().getString(R.string.mycar_buyed) +StringUtil.StrTrimMonth(bean.getBuyTime()));
			// The distance line is the label, the value, then a unit string from resources.
			holder.tv_distance.setText(context.getResources().getString(R.string.mycar_distance) +StringUtil.StrTrim(bean.getDrivingDistance())+context.getResources().getString(R.string.mycar_distance_unit));
			// The array order matters, because setTextColor treats index 0 (tv_infor) apart from
			// the rest.
			TextView[] tvs = {holder.tv_infor,holder.tv_brand,holder.tv_service,holder.tv_model,holder.tv_buyed,holder.tv_distance};
			// Colors and the star are set on every bind in both branches, so a recycled view never
			// keeps the first row's highlight.
			if(position==0){
				setTextColor(tvs, holder.img_star, 1);
			}else{
				setTextColor(tvs, holder.img_star, 0);
			}
		}
		return convertView;
	}

	/**
	 * State 1 gives the highlighted style, and any other value gives the plain style.
	 */
	private void setTextColor(TextView[] tvs, ImageView img_star, int state) {
		if(state==1){
			// The loop starts at 1 so the details turn dark gray, and index 0 is then set to
			// orange on its own.
			for (int i = 1; i < tvs.length; i++) {
				tvs[i].setTextColor(context.getResources().getColor(R.color.color_text_gray_dark));
			}
			tvs[0].setTextColor(context.getResources().getColor(R.color.orange_mine));
			img_star.setImageResource(R.drawable.star_true);
		}else{
			for (int i = 0; i < tvs.length; i++) {
				tvs[i].setTextColor(context.getResources().getColor(R.color.color_text_gray_light));
			}
			img_star.setImageResource(R.drawable.star_false);
		}
	}
	private class ViewHolder {
		private TextView tv_infor;
		private TextView tv_mend;
		private TextView tv_brand;
		private TextView tv_service;
		private TextView tv_model;
		private TextView tv_buyed;
		private ImageView img_star;
		private TextView tv_distance;
	}
}
