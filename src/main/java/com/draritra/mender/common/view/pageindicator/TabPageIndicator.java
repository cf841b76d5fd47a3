package com.draritra.mender.common.view.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs, one per page title of the ViewPager; the selected tab is drawn in the selected
 * colour with a bar under it, and a tap on a tab shows its page.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

	/**
	 * Colour of every tab that is not selected; the selected tab uses mSelectedColor.
	 */
	private static final int NORMAL_COLOR = 0xff666666;

	private final LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mSelectedTabIndex;
	private int mSelectedColor = 0xff1e88e5;
	private final Paint mBarPaint = new Paint();

	private final OnClickListener mTabClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// The tag is the tab's index, set in notifyDataSetChanged, so the cast to Integer
			// holds for every tab.
			int index = (Integer) view.getTag();
			mViewPager.setCurrentItem(index);
			// This also repaints the tabs. The pager's own onPageSelected callback would do the
			// same, so the tabs update either way.
			setCurrentItem(index);
		}
	};

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Lets the tab row stretch to the full width when the tabs together are narrower than the
		// view.
		setFillViewport(true);
		// Without this the scroll view skips onDraw, and the selection bar would never be drawn.
		setWillNotDraw(false);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * The tabs are rebuilt so the new colour reaches the selected tab's text.
	 */
	public void setSelectedColor(int color) {
		mSelectedColor = color;
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Setting the same pager again does nothing, so the listener is never added twice.
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		// The adapter is required because notifyDataSetChanged reads its count and titles with no
		// null check.
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		mViewPager = view;
		view.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void notifyDataSetChanged() {
		// Tabs are always rebuilt from scratch. With no pager the row stays empty.
		mTabLayout.removeAllViews();
		if (mViewPager == null) {
			return;
		}
		PagerAdapter adapter = mViewPager.getAdapter();
		int count = adapter.getCount();
		float density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			tab.setTag(i);
			tab.setGravity(Gravity.CENTER);
			// 12dp of padding at the sides and 10dp at top and bottom. At density 2 that is 24px
			// and 20px.
			tab.setPadding((int) (12 * density), (int) (10 * density), (int) (12 * density), (int) (10 * density));
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setOnClickListener(mTabClickListener);
			// Width 0 with weight 1 gives every tab an equal share of the row.
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// A selection past the new last tab moves to the last tab. With no tabs it becomes -1, and
		// the next line turns that into 0.
		if (mSelectedTabIndex >= count) {
			mSelectedTabIndex = count - 1;
		}
		setCurrentItem(Math.max(mSelectedTabIndex, 0));
		requestLayout();
	}

	@Override
	public void setCurrentItem(int item) {
		mSelectedTabIndex = item;
		// The pager is moved only when it differs. Its onPageSelected calls back here, and this
		// check stops that from looping.
		if (mViewPager != null && mViewPager.getCurrentItem() != item) {
			mViewPager.setCurrentItem(item);
		}
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			((TextView) mTabLayout.getChildAt(i)).setTextColor(i == item ? mSelectedColor : NORMAL_COLOR);
		}
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The tabs are updated before the outside listener hears of the change.
		setCurrentItem(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// getChildAt gives null for an index with no tab, so no bar is drawn when there are no
		// tabs.
		View tab = mTabLayout.getChildAt(mSelectedTabIndex);
		if (tab != null) {
			// The bar is 2dp high along the bottom edge and spans the tab's own left and right.
			int barHeight = (int) (2 * getResources().getDisplayMetrics().density);
			mBarPaint.setColor(mSelectedColor);
			canvas.drawRect(tab.getLeft(), getHeight() - barHeight, tab.getRight(), getHeight(), mBarPaint);
		}
	}
}
