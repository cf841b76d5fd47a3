package com.draritra.mender.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the header of the current group pinned at its top; the adapter says per
 * position whether the header is gone (0), shown (1) or pushed up by the next group (2).
 */
public class PinnedHeaderListView extends ListView {

	public interface PinnedHeaderAdapter {
		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position, int alpha);
	}

	private static final int MAX_ALPHA = 255;

	private PinnedHeaderAdapter mAdapter;
	private View mHeaderView;
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPinnedHeader(View view) {
		mHeaderView = view;
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		ListAdapter inner = adapter instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
		mAdapter = inner instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) inner : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			measureHeader(widthMeasureSpec, heightMeasureSpec);
		}
	}

	private void measureHeader(int widthMeasureSpec, int heightMeasureSpec) {
		measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
		mHeaderViewWidth = mHeaderView.getMeasuredWidth();
		mHeaderViewHeight = mHeaderView.getMeasuredHeight();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			controlPinnedHeader(getFirstVisiblePosition());
		}
	}

	/**
	 * Places the pinned header for the first visible position.
	 */
	public void controlPinnedHeader(int position) {
		if (mHeaderView == null || mAdapter == null) {
			return;
		}
		int dataPosition = position - getHeaderViewsCount();
		switch (mAdapter.getPinnedHeaderState(dataPosition)) {
		case 0:
			mHeaderViewVisible = false;
			break;
		case 1:
			mAdapter.configurePinnedHeader(mHeaderView, dataPosition, MAX_ALPHA);
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			}
			mHeaderViewVisible = true;
			break;
		case 2:
			View firstView = getChildAt(0);
			if (firstView != null) {
				int bottom = firstView.getBottom();
				int y = bottom < mHeaderViewHeight ? bottom - mHeaderViewHeight : 0;
				int alpha = bottom < mHeaderViewHeight
						? MAX_ALPHA * (mHeaderViewHeight + y) / mHeaderViewHeight : MAX_ALPHA;
				mAdapter.configurePinnedHeader(mHeaderView, dataPosition, alpha);
				if (mHeaderView.getTop() != y) {
					mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
				}
				mHeaderViewVisible = true;
			}
			break;
		}
		if (mHeaderView.isLayoutRequested()) {
			// the adapter changed the header's content: measure it and lay it out again where it stands
			measureHeader(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
			mHeaderView.layout(0, mHeaderView.getTop(), mHeaderViewWidth, mHeaderView.getTop() + mHeaderViewHeight);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
