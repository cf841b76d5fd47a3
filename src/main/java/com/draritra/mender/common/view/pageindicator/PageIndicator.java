/*
 * Contract for a ViewPager page indicator that also hears page changes, binds to a pager,
 * optionally at a start position.
 */
package com.draritra.mender.common.view.pageindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
	
	public void setViewPager(ViewPager view);
	
	public void setViewPager(ViewPager view, int initialPosition);
	
	public void setCurrentItem(int item);
	
	public void notifyDataSetChanged();
	
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

}
