/*
 * Renders car series grouped by origin, each row showing a name, a group title on the first row of
 * each origin run, and a check box. The checked state lives in the bean's index value, where 1
 * means checked. Tapping a row flips that value in dataList and calls notifyDataSetChanged to
 * redraw. As a scroll listener it passes the first visible position to PinnedHeaderListView, which
 * then calls getPinnedHeaderState and configurePinnedHeader to draw the floating origin header.
 * Grouping only works if dataList keeps equal origins next to each other.
 */
package com.draritra.mender.module.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.adapter.BaseAdapter;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.view.PinnedHeaderListView;
import com.draritra.mender.module.pub.bean.CarSeriesBean;

public class CarServiceAdapter extends BaseAdapter<CarSeriesBean> implements
		AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {

	public CarServiceAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new view is inflated and has its children cached in a ViewHolder tag. Recycled
		// views reuse the tag, so every child set below is set in both branches of each condition,
		// and no other row's state can leak in.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_car_servier, parent,
					false);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.check = (ImageView) convertView.findViewById(R.id.check);
			holder.relative = (RelativeLayout) convertView.findViewById(R.id.relative);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CarSeriesBean data = dataList.get(position);
		String name = StringUtil.StrTrim(data.getName());
		holder.tv_name.setText(name);
		// A title shows when this row's origin differs from the previous row's. For example,
		// origins A, A, B give titles at rows 0 and 2 only.
		if(needTitle(position)){
			holder.tv_title.setText(data.getOrigin());
			holder.tv_title.setVisibility(View.VISIBLE);
		}else{
			holder.tv_title.setVisibility(View.GONE);
		}
		if(StringUtil.StrTrimInt(data.getIndex())==1){
			holder.check.setImageResource(R.drawable.check_box_true);
		}else{
			holder.check.setImageResource(R.drawable.check_box_false);
		}
		// A new listener is set on every bind and reads dataList through the captured final
		// position. A recycled row therefore toggles the bean it currently shows.
		holder.relative.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(StringUtil.StrTrimInt(dataList.get(position).getIndex())==1){
					dataList.get(position).setIndex(0);
				}else{
					dataList.get(position).setIndex(1);
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(view instanceof PinnedHeaderListView){
			((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
		}
	}

	@Override
	public int getPinnedHeaderState(int position) {
		// 0 隐藏，1 显示，2 被下一组顶起
		if (getCount() == 0 || position < 0) {
			return 0;
		}
		// State 2 is returned when the next row starts a different origin, which lets the list
		// push the header up as the next group arrives.
		if (isMove(position)) {
			return 2;
		} else {
			return 1;
		}
	}
	/**
	 * 判断和下一个headerview是否想等
	 * @param position
	 * @return
	 */
	private boolean isMove(int position) {
		CarSeriesBean poi = (CarSeriesBean) this.getItem(position);// 取得第一个
		CarSeriesBean poi1 = (CarSeriesBean) this.getItem(position+1);// 取得第二个
		boolean isMove = false;
		// If either bean or either origin is null, isMove stays false and the header keeps state
		// 1.
		if (poi != null && poi1 != null) {
			String c = poi.getOrigin();
			String c1 = poi1.getOrigin();
			if (c != null && c1 != null) {
				isMove = !c.equals(c1);
			}
		}
		return isMove;
	}
	/**
	 * 是否需显示headerview
	 * @param position
	 * @return
	 */
	private boolean needTitle(int position) {
		// Row 0 always starts a group, and this check must come before reading position - 1.
		if (position == 0) {
			return true;
		}
		if (position < 0) {
			return false;
		}
		boolean needTitle = false;
		CarSeriesBean poi = dataList.get(position);
		CarSeriesBean poi1 = dataList.get(position - 1);// 取得上一个
		if (poi != null && poi1 != null) {
			String c = StringUtil.StrTrim(poi.getOrigin());
			String c1 = StringUtil.StrTrim(poi1.getOrigin());
			if(!c.equals(c1)){
				needTitle = true;
			}
		}
		return needTitle;
	}
	
	private class ViewHolder {
		private TextView tv_name;
		private ImageView check;
		private TextView tv_title;
		private RelativeLayout relative;
	}

	@Override
	public void configurePinnedHeader(View headerView, int position, int alpha) {
		CarSeriesBean poi = (CarSeriesBean) this.getItem(position);
		String letter = poi.getOrigin();
		// Only a non-empty origin is written, so an empty one leaves the header's previous text.
		if(!TextUtils.isEmpty(letter)){
			TextView tv = (TextView) headerView.findViewById(R.id.header);
			tv.setText(letter);
		}
	}
}
