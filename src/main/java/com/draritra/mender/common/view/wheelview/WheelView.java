package com.draritra.mender.common.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of the adapter's items; dragging moves the current item, which sits in the
 * middle band.
 */
public class WheelView extends View {

	/**
	 * Used only to measure the wrap height. Drawing and dragging use getHeight() divided by
	 * visibleItems.
	 */
	private static final int DEFAULT_ITEM_HEIGHT_DP = 40;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private boolean cyclic = false;

	private int itemHeight;
	private int scrollingOffset;
	private float lastTouchY;
	private boolean scrolling;
	private View cachedView;
	private final Paint centerPaint = new Paint();

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		itemHeight = (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
		centerPaint.setColor(0x3300aaff);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		viewAdapter = adapter;
		// The old adapter's view is dropped so the new adapter builds its own.
		cachedView = null;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves to index: wrapped round when cyclic, else clamped to the items; changing listeners
	 * hear of a change.
	 */
	public void setCurrentItem(int index) {
		// With no items the call is ignored and currentItem keeps its value.
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			// The double modulo also wraps negative indexes. With 10 items, -1 becomes 9 and 10
			// becomes 0.
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(index, count - 1));
		}
		// Listeners hear only of a real change and get the old and new index.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An exact height is kept. Otherwise it is 40dp per visible item, e.g. 5 items at density
		// 2 give 400px.
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec) : itemHeight * visibleItems;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		// Row height comes from the real height. Using at least 1 avoids a division by zero.
		int h = getHeight() / Math.max(visibleItems, 1);
		int center = getHeight() / 2;
		// The centre band is drawn even when there are no items.
		canvas.drawRect(0, center - h / 2, getWidth(), center + h / 2, centerPaint);
		if (count == 0) {
			return;
		}
		// One row more than half on each side is drawn so rows sliding in during a drag are
		// visible. For 5 visible items, i runs from -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			// A single view is reused for every row. It is re-measured and laid out before each
			// draw.
			cachedView = viewAdapter.getItem(index, cachedView, null);
			cachedView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			cachedView.layout(0, 0, getWidth(), h);
			canvas.save();
			// Row i's top sits at the centre band's top, plus i rows, plus the current drag
			// offset.
			canvas.translate(0, center - h / 2 + i * h + scrollingOffset);
			cachedView.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events are always consumed, even when disabled or empty, so they never pass to views
		// below.
		if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return true;
		}
		int h = getHeight() / Math.max(visibleItems, 1);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			// Keeps a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			scrollingOffset += (int) (event.getY() - lastTouchY);
			lastTouchY = event.getY();
			// Each item height dragged moves the current item by one; dragging down shows
			// earlier items.
			while (h > 0 && Math.abs(scrollingOffset) >= h) {
				// For example, with h = 40 and offset 90, two steps move two items back and leave
				// an offset of 10.
				int step = scrollingOffset > 0 ? -1 : 1;
				int before = currentItem;
				setCurrentItem(currentItem + step);
				scrollingOffset += step * h;
				// At a non-cyclic end the item cannot move, so the offset is reset and the drag
				// stops there.
				if (before == currentItem) {
					scrollingOffset = 0;
					break;
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release, more than half a row of offset moves on to the neighbour; less snaps
			// back.
			if (h > 0 && Math.abs(scrollingOffset) > h / 2) {
				setCurrentItem(currentItem + (scrollingOffset > 0 ? -1 : 1));
			}
			scrollingOffset = 0;
			invalidate();
			// Finished is reported only if a move reported started.
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			break;
		}
		return true;
	}
}
