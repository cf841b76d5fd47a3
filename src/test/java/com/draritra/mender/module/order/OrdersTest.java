package com.draritra.mender.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.draritra.mender.R;
import com.draritra.mender.base.activity.MainTabActivity;
import com.draritra.mender.base.config.GlobeConfig;
import com.draritra.mender.base.fragment.OrderFragment;
import com.draritra.mender.common.data.DataModule;
import com.draritra.mender.common.view.PullToRefreshView;
import com.draritra.mender.module.mine.activity.EvaluateAcivity;
import com.draritra.mender.module.mine.activity.MyEvaluateActivity;
import com.draritra.mender.module.mine.activity.ServicePayOrderDetailActivty;
import com.draritra.mender.module.mine.activity.WorkOrderActivity;
import com.draritra.mender.module.mine.bean.WorkOrderBean;
import com.draritra.mender.module.order.activity.MenderServiceActivity;
import com.draritra.mender.module.order.activity.OfferActivity;
import com.draritra.mender.module.order.bean.ServiceTaskBean;
import com.draritra.mender.module.pub.activity.BaiDuMapActivity;
import com.draritra.mender.module.pub.bean.MenderBean;
import com.draritra.mender.standin.Account;
import com.draritra.mender.standin.StandInServer;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Service tasks, quotes, work orders and evaluations through the app's own screens, against the
 * stand-in server (its orders come from stubs/server/data/orders.json; each test's mender is new).
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	/**
	 * One server for the whole class, started before the first test and stopped after the last, so
	 * every test here shares its store.
	 */
	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.startAsProxy();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void logIn() {
		// A new account per test keeps earlier tests' quotes and orders out of this one. The phone
		// is "1390000" plus nanoTime % 10000 (0 to 9999, not zero-padded), e.g. a time ending in
		// 4321 gives 13900004321.
		Account account = server.store().addAccount("1390000" + System.nanoTime() % 10000, "secret");
		// Logging out comes before saving, so the mender saved next is the one left logged in.
		GlobeConfig.logout();
		DataModule.getInstance().saveLoginedMenderInfo(new Gson().fromJson(account.mender, MenderBean.class));
		DataModule.getInstance().setLoginStatus(true);
	}

	@Test
	public void openTasksGroupedByDateAndQuoted() throws Exception {
		org.robolectric.android.controller.ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
		final ListView list = (ListView) fragment(main.get(), OrderFragment.class).getView().findViewById(R.id.listView);
		// Tasks load on other threads. Two date entries plus three tasks make 5 rows.
		waitFor(() -> list.getAdapter().getCount() == 5);
		// Late replies are let in before counting again, so a page added twice would show as 10
		// rows.
		settle();
		assertEquals("first page shown once", 5, list.getAdapter().getCount());
		// two dates, newest first; the task a customer already gave away is not open
		assertEquals("2026-12-14", task(list, 0).getDate());
		assertEquals(101, (int) task(list, 1).getId());
		assertEquals(102, (int) task(list, 2).getId());
		assertEquals("2026-12-13", task(list, 3).getDate());
		// Row 0 is the first date, so row 1 is task 101.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("我要报价", text(row, R.id.tv_offer));

		row.findViewById(R.id.linear).performClick();
		Intent detail = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(MenderServiceActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(101, detail.getBundleExtra("data").getInt("taskId"));

		row.findViewById(R.id.tv_offer).performClick();
		// The quote screen is started for a result. Robolectric only records it, so the test
		// builds it from that intent.
		Intent quote = shadowOf(main.get()).getNextStartedActivityForResult().intent;
		OfferActivity offer = Robolectric.buildActivity(OfferActivity.class, quote).setup().get();
		((EditText) offer.findViewById(R.id.et_price)).setText("260");
		((EditText) offer.findViewById(R.id.et_content)).setText("原厂机油");
		offer.findViewById(R.id.btn_config).performClick();
		waitFor(offer::isFinishing);
		assertEquals("报价成功", ShadowToast.getTextOfLatestToast());
		// The quote screen reports success to the tab with result code 101.
		assertEquals(101, shadowOf(offer).getResultCode());

		// back on the tab, the list reloads: my price instead of the quote button, one offer counted
		main.pause().resume();
		// The price comes back as a double, hence "260.0".
		waitFor(() -> text(list.getAdapter().getView(1, null, list), R.id.tv_offer).equals("￥260.0"));
		row = list.getAdapter().getView(1, null, list);
		assertFalse(row.findViewById(R.id.tv_offer).isEnabled());
		assertEquals("已有1位技师抢单", text(row, R.id.tv_state));
	}

	@Test
	public void quoteWithoutPriceIsNotSent() throws Exception {
		Bundle data = new Bundle();
		data.putInt("taskId", 101);
		OfferActivity offer = Robolectric.buildActivity(OfferActivity.class, new Intent().putExtra("data", data)).setup().get();
		offer.findViewById(R.id.btn_config).performClick();
		// Validation answers without the server, so one idle pass is enough before reading the
		// toast.
		idle();
		assertEquals("请输入报价", ShadowToast.getTextOfLatestToast());
		assertFalse(offer.isFinishing());
	}

	@Test
	public void taskWorkOrderDetailThenDone() throws Exception {
		WorkOrderActivity orders = Robolectric.buildActivity(WorkOrderActivity.class).setup().get();
		final ListView open = list(orders, 0);
		waitFor(() -> open.getAdapter().getCount() == 2);
		Intent intent = clickRow(orders, open, 201);
		assertEquals(MenderServiceActivity.class.getName(), intent.getComponent().getClassName());

		final MenderServiceActivity detail = Robolectric.buildActivity(MenderServiceActivity.class, intent).setup().get();
		waitFor(() -> text(detail, R.id.tv_car).length() > 0);
		assertEquals("宝马 3系 2017款 320i", text(detail, R.id.tv_car));
		assertEquals("服务方式：进店保养", text(detail, R.id.tv_fs));
		assertEquals(1, ((LinearLayout) detail.findViewById(R.id.linear_add)).getChildCount());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_pay).getVisibility());

		detail.findViewById(R.id.btn_pay).performClick();
		waitFor(detail::isFinishing);
		// Robolectric does not pass a finished activity's result back by itself.
		returnResult(orders, intent, detail);
		waitFor(() -> open.getAdapter().getCount() == 1);
		// Tab 1 loaded before the order was done, so it only shows 201 after a pull down.
		assertTrue(listed(refreshed(orders, 1), 201));
	}

	@Test
	public void serviceOrderDetailThenDone() throws Exception {
		WorkOrderActivity orders = Robolectric.buildActivity(WorkOrderActivity.class).setup().get();
		final ListView open = list(orders, 0);
		final ListView cancelled = list(orders, 2);
		// Each tab loads its own list, so both must arrive before rows are read.
		waitFor(() -> open.getAdapter().getCount() == 2 && cancelled.getAdapter().getCount() == 1);
		assertEquals("已取消", text(cancelled.getAdapter().getView(0, null, cancelled), R.id.tv_stutes));
		Intent intent = clickRow(orders, open, 301);
		assertEquals(ServicePayOrderDetailActivty.class.getName(), intent.getComponent().getClassName());

		final ServicePayOrderDetailActivty detail = Robolectric.buildActivity(ServicePayOrderDetailActivty.class, intent).setup().get();
		waitFor(() -> text(detail, R.id.tv_pay).length() > 0);
		assertEquals("服务完成", text(detail, R.id.tv_pay));
		assertEquals("小保养", text(detail, R.id.service_name));
		assertEquals("周女士", text(detail, R.id.tv_name));
		assertEquals("￥399.0", text(detail.findViewById(R.id.linear_order_price), R.id.tv_right));
		// a divider and a row per part: 机油*4, 机滤*1
		assertEquals(4, ((LinearLayout) detail.findViewById(R.id.linear_add)).getChildCount());

		detail.findViewById(R.id.btn_pay).performClick();
		waitFor(detail::isFinishing);
		returnResult(orders, intent, detail);
		waitFor(() -> open.getAdapter().getCount() == 1);
		assertTrue(listed(refreshed(orders, 1), 301));
	}

	@Test
	public void evaluatedOrderMovesToTheEvaluatedTab() throws Exception {
		MyEvaluateActivity evaluations = Robolectric.buildActivity(MyEvaluateActivity.class).setup().get();
		final ListView pending = list(evaluations, 0);
		waitFor(() -> pending.getAdapter().getCount() == 1);
		assertEquals("待评价", text(pending.getAdapter().getView(0, null, pending), R.id.tv_stutes));
		Intent intent = clickRow(evaluations, pending, 302);

		EvaluateAcivity evaluate = openEvaluation(intent);
		((RatingBar) evaluate.findViewById(R.id.ratingbar)).setRating(4);
		label(evaluate, 0).performClick();
		evaluate.btn_right.performClick();
		waitFor(evaluate::isFinishing);
		returnResult(evaluations, intent, evaluate);
		waitFor(() -> pending.getAdapter().getCount() == 0);
		ListView done = refreshed(evaluations, 1);
		assertTrue(listed(done, 302));
		assertEquals("已评价", text(done.getAdapter().getView(0, null, done), R.id.tv_stutes));
	}

	@Test
	public void evaluationNeedsLabelsAndStars() throws Exception {
		// The order is built here rather than picked from a list, so only the evaluation screen's
		// checks are exercised.
		WorkOrderBean work = new WorkOrderBean();
		work.setId(302);
		work.setDtype(2);
		work.setUsersId(9006);
		Bundle data = new Bundle();
		data.putSerializable("work", work);
		EvaluateAcivity evaluate = openEvaluation(new Intent().putExtra("data", data));

		((RatingBar) evaluate.findViewById(R.id.ratingbar)).setRating(5);
		// Stars are given but no label, so this toast shows that labels are checked first.
		evaluate.btn_right.performClick();
		idle();
		assertEquals("请选择印象标签", ShadowToast.getTextOfLatestToast());

		((RatingBar) evaluate.findViewById(R.id.ratingbar)).setRating(0);
		label(evaluate, 1).performClick();
		evaluate.btn_right.performClick();
		waitFor(() -> "请选择评分".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(evaluate.isFinishing());
	}

	@Test
	public void mapCentresOnTheGivenLocation() {
		Bundle data = new Bundle();
		data.putFloat("latitude", 39.9f);
		data.putFloat("longitude", 116.4f);
		BaiDuMapActivity map = Robolectric.buildActivity(BaiDuMapActivity.class, new Intent().putExtra("data", data)).setup().get();
		MapStatus status = ((MapView) map.findViewById(R.id.bmapView)).getMap().getMapStatus();
		// 39.9f widened to double is about 39.9000015, so an exact compare would fail.
		assertEquals(39.9, status.target.latitude, 1e-4);
		assertEquals(116.4, status.target.longitude, 1e-4);
		assertEquals(18f, status.zoom, 0f);
	}

	private static EvaluateAcivity openEvaluation(Intent intent) throws Exception {
		final EvaluateAcivity evaluate = Robolectric.buildActivity(EvaluateAcivity.class, intent).setup().get();
		// The impression labels arrive from the server and are added to linear_tab afterwards.
		waitFor(() -> ((ViewGroup) evaluate.findViewById(R.id.linear_tab)).getChildCount() > 0);
		return evaluate;
	}

	/** The index-th impression label (they are laid out in rows). */
	private static View label(Activity evaluate, int index) {
		List<View> labels = new ArrayList<View>();
		ViewGroup rows = (ViewGroup) evaluate.findViewById(R.id.linear_tab);
		for (int r = 0; r < rows.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(r);
			for (int i = 0; i < row.getChildCount(); i++) {
				labels.add(row.getChildAt(i));
			}
		}
		return labels.get(index);
	}

	/** The list of the tab-th page of a tabbed screen. */
	private static ListView list(FragmentActivity activity, int tab) {
		// Pending fragment transactions are run first, so pages just created can be found.
		idle();
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". Only pages
		// the pager has already created are found.
		Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
		assertNotNull("no page " + tab, page);
		return (ListView) page.getView().findViewById(R.id.listView);
	}

	/** A tab's list after a pull down. */
	private static ListView refreshed(FragmentActivity activity, int tab) throws Exception {
		final ListView list = list(activity, tab);
		// This returns only once the count has changed. A refresh that keeps the same count ends
		// in "timed out".
		final int before = list.getAdapter().getCount();
		PullToRefreshView pull = (PullToRefreshView) ((View) list.getParent()).findViewById(R.id.refresh_layout);
		Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
		((PullToRefreshView.OnHeaderRefreshListener) page).onHeaderRefresh(pull);
		waitFor(() -> list.getAdapter().getCount() != before);
		return list;
	}

	private static boolean listed(ListView list, int id) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((WorkOrderBean) list.getAdapter().getItem(i)).getId() == id) {
				return true;
			}
		}
		return false;
	}

	/** Taps the row of the work order with this id; the screen it opens (for a result). */
	private static Intent clickRow(Activity host, ListView list, int id) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (((WorkOrderBean) adapter.getItem(i)).getId() == id) {
				// The row id passed is the position. Only the first row with this id is clicked.
				list.performItemClick(adapter.getView(i, null, list), i, i);
				return shadowOf(host).getNextStartedActivityForResult().intent;
			}
		}
		throw new AssertionError("no row " + id);
	}

	private static void returnResult(Activity host, Intent request, Activity finished) {
		ShadowActivity shadow = shadowOf(finished);
		shadowOf(host).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
	}

	private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static ServiceTaskBean task(ListView list, int position) {
		return (ServiceTaskBean) list.getAdapter().getItem(position);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets late replies arrive. */
	private static void settle() throws InterruptedException {
		// 20 rounds of 25 ms give replies at least half a second.
		for (int i = 0; i < 20; i++) {
			idle();
			Thread.sleep(25);
		}
	}

	/** Runs the main looper until the condition holds (the server answers on other threads). */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// At most 400 rounds of 25 ms, about 10 s. The condition gets one last check in the
		// assert.
		for (int i = 0; i < 400; i++) {
			idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		assertTrue("timed out", condition.call());
	}
}
