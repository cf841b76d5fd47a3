package com.draritra.mender.module.mission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.activity.MainTabActivity;
import com.draritra.mender.base.config.GlobeConfig;
import com.draritra.mender.common.data.DataModule;
import com.draritra.mender.common.view.PinnedHeaderListView;
import com.draritra.mender.module.login.util.ZipUtil;
import com.draritra.mender.module.mine.bean.ServiceBean;
import com.draritra.mender.module.mission.activity.AddMissionActivity;
import com.draritra.mender.module.mission.activity.AddressActivity;
import com.draritra.mender.module.mission.activity.ChooseModelActivity;
import com.draritra.mender.module.mission.activity.ChooseMountingsActivity;
import com.draritra.mender.module.pub.bean.CarBrandBean;
import com.draritra.mender.module.pub.bean.MenderBean;
import com.draritra.mender.module.pub.util.FilePathUtil;
import com.draritra.mender.standin.Account;
import com.draritra.mender.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * The mission tab against the stand-in server: list my services, publish one (car, item, parts,
 * mode, address, price) and see it listed, edit one, delete one with a long press; the form's checks.
 */
@RunWith(RobolectricTestRunner.class)
public class MissionTest {
	/** The demo mender of the server's data, with two published services (Audi, VW). */
	private static final String DEMO = "13800000001";
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.startAsProxy();
		// the dictionary as the start chain leaves it (dic.zip unzipped into the zip path)
		File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dic.zip");
		FileOutputStream out = new FileOutputStream(zip);
		out.write(server.store().dictionary().zip());
		out.close();
		ZipUtil.UnZipFolder(RuntimeEnvironment.getApplication(), zip.getPath(), FilePathUtil.getZipPath());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Logged in as the account with this phone (the login screen's own saving). */
	private void loginAs(String mobile) {
		Account account = server.store().accountByMobile(mobile);
		if (account == null) {
			account = server.store().addAccount(mobile, "secret");
		}
		MenderBean mender = new MenderBean();
		mender.setId(account.id);
		mender.setMobile(mobile);
		GlobeConfig.logout();
		DataModule.getInstance().saveLoginedMenderInfo(mender);
		DataModule.getInstance().setLoginStatus(true);
	}

	private static void until(String what, Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 800; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(25);
		}
		fail("timed out waiting for " + what);
	}

	/** The main tabs with the mission tab shown and its first page in. */
	private static ListView missionTab(MainTabActivity main, final int rows) throws Exception {
		main.findViewById(R.id.tab_sc).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment tab = main.getSupportFragmentManager().findFragmentByTag("mission");
		final ListView list = (ListView) tab.getView().findViewById(R.id.listView);
		until(rows + " services listed", () -> list.getAdapter().getCount() == rows && list.getVisibility() == View.VISIBLE);
		return list;
	}

	private static String rowName(ListView list, int position) {
		return ((ServiceBean) list.getItemAtPosition(position)).getName();
	}

	/** Runs the activity the screen started for a result (answer() hands its result back). */
	private static <T extends Activity> T started(Activity from, Class<T> type) {
		ShadowActivity.IntentForResult request = shadowOf(from).peekNextStartedActivityForResult();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), request);
		assertEquals(type.getName(), request.intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, request.intent).setup().get();
	}

	private static void answer(Activity from, Activity to) {
		ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
		assertTrue(to.isFinishing());
		shadowOf(from).receiveResult(request.intent, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
	}

	/** The popup shown after the one given (popups open at once or when the server answers). */
	private static PopupWindow popupAfter(final PopupWindow before) throws Exception {
		until("a popup", () -> latestPopup() != null && latestPopup() != before);
		return latestPopup();
	}

	@SuppressWarnings("deprecation")
	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Chooses position in the list dialog the screen opened (service mode). */
	private static void chooseInListDialog(int position) {
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		shadowOf(choices).performItemClick(position);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void listsMyServicesByBrand() throws Exception {
		loginAs(DEMO);
		ListView list = missionTab(Robolectric.buildActivity(MainTabActivity.class).setup().get(), 2);

		// by brand: Audi (brand 1) before VW (4), each row under its brand's heading
		assertEquals("奥迪上门换胎", rowName(list, 0));
		assertEquals("大众常规保养", rowName(list, 1));
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("奥迪", ((TextView) first.findViewById(R.id.header)).getText().toString());
		assertEquals("轮胎更换", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.linear_head).getVisibility());
		// the header pinned over the list names the first brand, laid out to its text
		Field pinned = PinnedHeaderListView.class.getDeclaredField("mHeaderView");
		pinned.setAccessible(true);
		TextView brand = (TextView) ((View) pinned.get(list)).findViewById(R.id.header);
		assertEquals("奥迪", brand.getText().toString());
		assertTrue(brand.getWidth() > 0);
	}

	@Test
	public void publishesNewServiceThatTheListThenShows() throws Exception {
		loginAs("13900000071");
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		main.findViewById(R.id.tab_sc).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View tab = main.getSupportFragmentManager().findFragmentByTag("mission").getView();
		until("the empty list", () -> "您还没有发布服务".equals(((TextView) tab.findViewById(R.id.tv_norecord)).getText().toString()));
		tab.findViewById(R.id.btn_right).performClick();
		AddMissionActivity add = started(main, AddMissionActivity.class);
		((EditText) add.findViewById(R.id.et_servicename)).setText("机油保养");

		// car: the brand from the dictionary, then one of its series in the popup; a brand the
		// dictionary holds last is listed under its letter
		SQLiteDatabase dic = SQLiteDatabase.openDatabase(FilePathUtil.getZipPath() + "/dic.dat", null, SQLiteDatabase.OPEN_READWRITE);
		dic.execSQL("insert into CarBrandBean values (?, ?, ?)", new Object[] {6, "阿尔法·罗密欧", ""});
		dic.close();
		add.findViewById(R.id.linear_car).performClick();
		ChooseModelActivity model = started(add, ChooseModelActivity.class);
		ListView brands = (ListView) model.findViewById(R.id.listView);
		assertEquals("阿尔法·罗密欧", ((CarBrandBean) brands.getItemAtPosition(1)).getName());
		// that brand has no series: select-all in its popup has nothing to select
		shadowOf(brands).performItemClick(1);
		PopupWindow noSeries = popupAfter(null);
		noSeries.getContentView().findViewById(R.id.btn_selectall).performClick();
		noSeries.dismiss();
		int vw = 0;
		while (!"大众".equals(((CarBrandBean) brands.getItemAtPosition(vw)).getName())) {
			vw++;
		}
		shadowOf(brands).performItemClick(vw);
		View menu = popupAfter(noSeries).getContentView();
		ListView series = (ListView) menu.findViewById(R.id.lv_car);
		series.getAdapter().getView(1, null, series).findViewById(R.id.relative).performClick();
		menu.findViewById(R.id.btn_confirm).performClick();
		answer(add, model);
		assertEquals("大众(1)", text(add, R.id.tv_car));

		// the maintenance (424) and its items; parts of the first item (429)
		add.findViewById(R.id.linear_main).performClick();
		shadowOf((ListView) popupAfter(latestPopup()).getContentView().findViewById(R.id.lv_car)).performItemClick(0);
		LinearLayout items = (LinearLayout) add.findViewById(R.id.linear_add);
		assertEquals(4, items.getChildCount()); // two items, each after its divider
		items.getChildAt(1).performClick();
		ChooseMountingsActivity parts = started(add, ChooseMountingsActivity.class);
		ListView partList = (ListView) parts.findViewById(R.id.listview);
		until("the parts", () -> partList.getAdapter().getCount() == 2);
		partList.getAdapter().getView(1, null, partList).performClick();
		parts.findViewById(R.id.btn_right).performClick();
		answer(add, parts);
		assertEquals("1种品牌", ((TextView) items.getChildAt(1).findViewById(R.id.tv_right)).getText().toString());

		// a home visit, at a new address (kept in the address history)
		add.findViewById(R.id.linear_kind).performClick();
		chooseInListDialog(0);
		add.findViewById(R.id.linear_address).performClick();
		AddressActivity address = started(add, AddressActivity.class);
		((EditText) address.findViewById(R.id.et_address)).setText("北京市海淀区中关村");
		address.findViewById(R.id.btn_right).performClick();
		answer(add, address);
		AddressActivity again = Robolectric.buildActivity(AddressActivity.class).setup().get();
		assertEquals(1, ((ListView) again.findViewById(R.id.lv_address)).getAdapter().getCount());

		((EditText) add.findViewById(R.id.et_serviceprice)).setText("260");
		((EditText) add.findViewById(R.id.et_describe)).setText("含机油");
		add.findViewById(R.id.btn_right).performClick();
		until("the save", add::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		answer(main, add);

		ListView list = (ListView) tab.findViewById(R.id.listView);
		until("the new service listed", () -> list.getAdapter().getCount() == 1);
		ServiceBean listed = (ServiceBean) list.getItemAtPosition(0);
		assertEquals("机油保养", listed.getName());
		assertEquals("常规保养", listed.getMaintain().getName());
		assertEquals("帕萨特", listed.getCarList().get(0).getName());
		assertEquals("美孚机油", listed.getMaintainItemList().get(0).getCarParts().get(0).getName());
		assertEquals(1, listed.getServiceType());
		assertEquals("北京市海淀区中关村", listed.getServiceAddress());
		assertEquals(260f, listed.getPrice(), 0f);
	}

	@Test
	public void editLoadsTheServiceThenSavesTheChange() throws Exception {
		loginAs(DEMO);
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		ListView list = missionTab(main, 2);
		shadowOf(list).performItemClick(1);
		AddMissionActivity edit = started(main, AddMissionActivity.class);
		until("the service loaded", () -> "大众常规保养".equals(text(edit, R.id.et_servicename)));
		assertEquals("大众(1)", text(edit, R.id.tv_car));
		assertEquals("常规保养", text(edit, R.id.tv_main));
		assertEquals("到店服务", text(edit, R.id.tv_kind));
		assertEquals("200", text(edit, R.id.et_serviceprice));
		assertEquals(4, ((LinearLayout) edit.findViewById(R.id.linear_add)).getChildCount());

		((EditText) edit.findViewById(R.id.et_serviceprice)).setText("180");
		edit.findViewById(R.id.btn_right).performClick();
		until("the save", edit::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		answer(main, edit);
		until("the new price listed", () -> ((ServiceBean) list.getItemAtPosition(1)).getPrice() == 180f);
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void longPressDeletesTheService() throws Exception {
		loginAs(DEMO);
		ListView list = missionTab(Robolectric.buildActivity(MainTabActivity.class).setup().get(), 2);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();

		until("the list without it", () -> list.getAdapter().getCount() == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("大众常规保养", rowName(list, 0));
	}

	@Test
	public void formRefusesWhatIsMissing() throws Exception {
		loginAs(DEMO);
		AddMissionActivity add = Robolectric.buildActivity(AddMissionActivity.class).setup().get();
		View save = add.findViewById(R.id.btn_right);
		save.performClick();
		assertEquals("请输入服务名称！", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_servicename)).setText("换胎");
		save.performClick();
		assertEquals("请选择保养项目", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.linear_main).performClick();
		shadowOf((ListView) popupAfter(latestPopup()).getContentView().findViewById(R.id.lv_car)).performItemClick(2);
		save.performClick();
		assertEquals("请选择服务方式", ShadowToast.getTextOfLatestToast());
		// a home visit needs an address; in the shop none is asked for
		add.findViewById(R.id.linear_kind).performClick();
		chooseInListDialog(0);
		save.performClick();
		assertEquals("请添加服务地点", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.linear_kind).performClick();
		chooseInListDialog(1);
		((EditText) add.findViewById(R.id.et_serviceprice)).setText("");
		save.performClick();
		assertEquals("请输入服务价格！", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!add.isFinishing());

		// no series of the brand chosen, no part chosen, no address typed
		add.findViewById(R.id.linear_car).performClick();
		ChooseModelActivity model = started(add, ChooseModelActivity.class);
		PopupWindow before = latestPopup();
		shadowOf((ListView) model.findViewById(R.id.listView)).performItemClick(2); // Honda: one series
		popupAfter(before).getContentView().findViewById(R.id.btn_confirm).performClick();
		assertEquals("请选择车系", ShadowToast.getTextOfLatestToast());
		Bundle item = new Bundle();
		item.putInt("maintainItemId", 31);
		ChooseMountingsActivity parts = Robolectric.buildActivity(ChooseMountingsActivity.class,
				new Intent().putExtra("data", item)).setup().get();
		parts.findViewById(R.id.btn_right).performClick();
		assertEquals("请选择配件", ShadowToast.getTextOfLatestToast());
		AddressActivity address = Robolectric.buildActivity(AddressActivity.class).setup().get();
		address.findViewById(R.id.btn_right).performClick();
		assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
		assertTrue(!model.isFinishing() && !parts.isFinishing() && !address.isFinishing());
	}
}
