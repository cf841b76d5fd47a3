package com.draritra.mender.module.mission.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.adapter.BaseAdapter;
import com.draritra.mender.base.wapi.WAPI;
import com.draritra.mender.common.pub.ImageLoaderUtil;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.view.PinnedHeaderListView;
import com.draritra.mender.module.mine.bean.ServiceBean;
import com.draritra.mender.module.pub.bean.CarBrandBean;

/**
 * 钣金项目
 */
public class MissionAdapter extends BaseAdapter<ServiceBean> implements
		AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {

	public MissionAdapter(Context context) {
		super(context);
	}

	private class ViewHolder {
		TextView tv_name;
		LinearLayout linear_head;
		TextView tv_head;
		RelativeLayout relative;
		ImageView img;

	}

	/**
	 * A header row is shown at position 0 and wherever the car name differs from the previous
	 * row's; a negative position never gets one.
	 */
	private boolean needTitle(int section) {
		if (section == 0) {
			return true;
		}
		if (section < 0) {
			return false;
		}
		ServiceBean curBean = (ServiceBean) getItem(section);
		CarBrandBean car1 = curBean.getCar();

		ServiceBean preBean = (ServiceBean) getItem(section - 1);
		CarBrandBean car2 = preBean.getCar();
		// A row whose car, or whose neighbour's car, is null gets no header, so a run of rows
		// under one brand can merge across it.
		if (car1 == null || car2 == null) {
			return false;
		}
		String f1 = StringUtil.StrTrim(car1.getName());
		String f2 = StringUtil.StrTrim(car2.getName());

		return (!f1.equals(f2));
	}

	/**
	 * True when the next row starts a different brand, so the pinned header is pushed up by the
	 * incoming one; the last row has no following row and so is never pushed.
	 */
	private boolean isMove(int section) {
		if (section + 1 >= getCount()) {
			return false;
		}
		ServiceBean curBean = (ServiceBean) getItem(section);
		CarBrandBean car1 = curBean.getCar();

		ServiceBean preBean = (ServiceBean) getItem(section + 1);
		CarBrandBean car2 = preBean.getCar();
		if (car1 == null || car2 == null) {
			return false;
		}
		String f1 = car1.getName();
		String f2 = car2.getName();

		// Names are compared untrimmed here, unlike needTitle, so names differing only in
		// surrounding spaces count as different brands.
		if (f1 == null || f2 == null) {
			return false;
		}
		return !f1.equals(f2);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Lets the pinned header follow the first visible row on every scroll event.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
		}
	}

	/**
	 * Returns 0 for an empty list or negative position, 2 when the next row is a new brand,
	 * otherwise 1.
	 */
	@Override
	public int getPinnedHeaderState(int position) {
		// 0: gone, 1: visible, 2: pushed up
		if (getCount() == 0 || position < 0) {
			return 0;
		}
		return isMove(position) ? 2
				: 1;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// A row without a car leaves the header as it is; the header text and image are only
		// updated when the trimmed name is not empty.
		ServiceBean bean = dataList.get(position);
		CarBrandBean car = bean.getCar();
		String ss = car == null ? "" : StringUtil.StrTrim(car.getName());
		if (!TextUtils.isEmpty(ss)) {
			TextView textView = (TextView) header.findViewById(R.id.header);
			textView.setText(ss);
			ImageView img = (ImageView) header.findViewById(R.id.img);
			ImageLoaderUtil.display(
					WAPI.urlFormatRemote(StringUtil.StrTrim(car.getImage())),
					img, R.drawable.default_image);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_service_item, parent,
					false);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.linear_head = (LinearLayout) convertView
					.findViewById(R.id.linear_head);
			holder.tv_head = (TextView) convertView.findViewById(R.id.header);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.relative = (RelativeLayout) convertView
					.findViewById(R.id.relative);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every row needs a non-null maintain object for its name.
		ServiceBean bean = dataList.get(position);
		String name = StringUtil.StrTrim(bean.getMaintain().getName());
		holder.tv_name.setText(name);
		// Recycled views keep their old header, so visibility is set on every call, not only when
		// a header is shown.
		if (needTitle(position)) {
			CarBrandBean car = bean.getCar();
			if (car != null) {
				holder.tv_head.setText(StringUtil.StrTrim(car.getName()));
				ImageLoaderUtil
						.display(WAPI.urlFormatRemote(StringUtil.StrTrim(car
								.getImage())), holder.img,
								R.drawable.default_image);
			}
			holder.linear_head.setVisibility(View.VISIBLE);
		} else {
			holder.linear_head.setVisibility(View.GONE);
		}
		return convertView;
	}

}
