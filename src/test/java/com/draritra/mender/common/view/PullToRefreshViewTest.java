package com.draritra.mender.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshViewTest {

	/** The list screens ask for their first page only from onHeaderRefresh, so showing the view must call it once. */
	@Test
	public void firstShowStartsOneHeaderRefresh() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final int[] calls = {0};
		final PullToRefreshView view = new PullToRefreshView(activity);
		view.addView(new ListView(activity));
		// Built in code, so onFinishInflate is called by hand. The ListView is added before it, as
		// inflation would leave it.
		view.onFinishInflate();
		// The listener must be set before setContentView, because showing the view triggers the
		// refresh.
		view.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView v) {
				calls[0]++;
			}
		});
		activity.setContentView(view);
		// Runs the work posted when the view was attached.
		ShadowLooper.idleMainLooper();

		assertEquals(1, calls[0]);
		assertTrue(view.isHead());
		// isHead stays true until the refresh is reported complete.
		view.onHeaderRefreshComplete();
		assertFalse(view.isHead());

		// Showing it again (a pager page coming back) does not load the first page again.
		activity.setContentView(new ListView(activity));
		activity.setContentView(view);
		ShadowLooper.idleMainLooper();
		assertEquals(1, calls[0]);
	}
}
