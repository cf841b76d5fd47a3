/*
 * Renders car brands sorted by sort letter, each row with a logo, name, check box and a letter
 * divider on the first row of each letter. It implements SectionIndexer, where a section is the
 * character code of the sort string's first character. getView combines getSectionForPosition and
 * getPositionForSection to decide whether a row is the first of its letter. Tapping a row flips
 * the bean's index between 0 and 1 and refreshes the list. Scroll events drive
 * PinnedHeaderListView, which asks getPinnedHeaderState and configurePinnedHeader for the floating
 * letter header.
 */
package com.draritra.mender.module.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.adapter.BaseAdapter;
import com.draritra.mender.base.wapi.WAPI;
import com.draritra.mender.common.pub.ImageLoaderUtil;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.util.MyUtil;
import com.draritra.mender.common.view.PinnedHeaderListView;
import com.draritra.mender.module.pub.bean.CarBrandBean;

public class ChooseCarAdapter extends BaseAdapter<CarBrandBean> implements SectionIndexer, 
	AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter{

	Context context;

	public ChooseCarAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_choose_car, parent,
					false);
			holder = new ViewHolder();
			holder.img_photo = (ImageView) convertView.findViewById(R.id.img_photo);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
			holder.check = (ImageView) convertView.findViewById(R.id.check);
			holder.relative = (RelativeLayout) convertView.findViewById(R.id.relative);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The divider shows only on the first row whose letter matches this row's section. For
		// example, with sort letters A, A, B, row 1 maps to section 65, whose first position is 0,
		// so row 1 hides its divider.
		CarBrandBean data = dataList.get(position);
		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);
		// 如果当前位置等于该分类首字母的Char的位置 则显示该分类的字母
		if (position == getPositionForSection(section)) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(StringUtil.StrTrim(data.getSortLetters()));
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		//图片
		ImageLoaderUtil.display(WAPI.urlFormatRemote(StringUtil.StrTrim(data.getImage())), holder.img_photo, R.drawable.default_image);
		// The brand logo is loaded from the bean's image path, formatted as a remote URL through
		// WAPI, with a default image as the placeholder.
		String name = StringUtil.StrTrim(data.getName());
		holder.tv_name.setText(name);
		if(StringUtil.StrTrimInt(data.getIndex())==1){
			holder.check.setImageResource(R.drawable.check_box_true);
		}else{
			holder.check.setImageResource(R.drawable.check_box_false);
		}
		// The listener is rebuilt on each bind and uses the captured position, so a recycled row
		// toggles its current bean before the list redraws.
		holder.relative.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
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
		// State 2 means the next row has a different sort letter, so the pinned header is pushed
		// up by the next group.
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
		CarBrandBean poi = (CarBrandBean) this.getItem(position);// 取得第一个
		CarBrandBean poi1 = (CarBrandBean) this.getItem(position+1);// 取得第二个
		boolean isMove = false;
		// If either bean or either sort string is null, isMove stays false and the header stays in
		// state 1.
		if (poi != null && poi1 != null) {
			String c = poi.getSortLetters();
			String c1 = poi1.getSortLetters();
			if (c != null && c1 != null) {
				isMove = !c.equals(c1);
			}
		}
		return isMove;
	}

	@Override
	public int getPositionForSection(int section) {
		// Rows are scanned linearly on every call, including from each getView. The first
		// characters are compared upper-cased, so sections 'b' (98) and 'B' (66) find the same
		// row. Rows with empty sort strings are skipped, and the method returns -1 when no row
		// matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = StringUtil.StrTrim(dataList.get(i).getSortLetters()); // 根据条目，取到条目所在分组首字母
	        if (sortStr.length() > 0 && sortStr.toUpperCase().charAt(0) == Character.toUpperCase(section)) {
	            return i;
	        }
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int arg0) {
		// A null bean or a null or empty sort string falls back to the section for 'a', which is 97.
		if (dataList.get(arg0) != null && dataList.get(arg0).getSortLetters()!=null && dataList.get(arg0).getSortLetters().length() > 0) {
			// The first char is widened to its int code without case folding, so 'B' gives 66 and
			// 'b' gives 98.
			return dataList.get(arg0).getSortLetters().charAt(0);
		} else {
			return "a".charAt(0);
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	private class ViewHolder {
		private TextView tv_name;
		private ImageView check;
		private TextView tvLetter;
		private RelativeLayout relative;
		private ImageView img_photo;
	}

	@Override
	public void configurePinnedHeader(View headerView, int position, int alpha) {
		// The letter is logged before being written, and a null or empty letter leaves the header
		// text unchanged.
		String letter = dataList.get(position).getSortLetters();
		MyUtil.showLog("header", "header = "+letter);
		if(!TextUtils.isEmpty(letter)){
			TextView tv = (TextView) headerView.findViewById(R.id.header);
			tv.setText(letter);
		}
	}
}
