package com.draritra.mender.module.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.activity.MainTabActivity;
import com.draritra.mender.base.config.GlobeConfig;
import com.draritra.mender.common.data.DataModule;
import com.draritra.mender.common.view.PullToRefreshView;
import com.draritra.mender.module.login.util.LoginDataUtil;
import com.draritra.mender.module.login.util.ZipUtil;
import com.draritra.mender.module.mine.activity.ChooseCarActivity;
import com.draritra.mender.module.mine.bean.FactoryShopBean;
import com.draritra.mender.module.pub.bean.CarBrandBean;
import com.draritra.mender.module.pub.bean.MenderBean;
import com.draritra.mender.module.pub.util.FilePathUtil;
import com.draritra.mender.module.register.activity.ChooseFactoryActivity;
import com.draritra.mender.module.register.activity.CityActivity;
import com.draritra.mender.module.register.activity.RegistInformationActivity;
import com.draritra.mender.module.register.bean.CityBean;
import com.draritra.mender.standin.Account;
import com.draritra.mender.standin.StandInServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The mender's profile: city, factory and brands chosen on their screens, the profile edited with
 * a certificate photo, and completed after registering, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	private static StandInServer server;
	private static int phones;
	private Account account;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.startAsProxy();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** A logged-in mender (profile as the server has it) and the start chain's city list and dictionary. */
	@Before
	public void loggedInWithDictionary() throws Exception {
		GlobeConfig.logout();
		account = server.store().addAccount("1390000020" + (phones++), "secret1");
		JsonObject m = account.mender;
		m.addProperty("name", "王师傅");
		m.addProperty("idcard", "110101198001010011");
		m.addProperty("age", 35);
		m.addProperty("workingYears", 10);
		m.addProperty("workType", 7);
		m.addProperty("address", "建国路1号");
		m.addProperty("citySn", "010");
		m.addProperty("levelName", "高级技师");
		m.addProperty("repairBrand", "大众");
		DataModule.getInstance().saveLoginedMenderInfo(new Gson().fromJson(m, MenderBean.class));
		DataModule.getInstance().setLoginStatus(true);
		LoginDataUtil.getInstance().saveList(new ArrayList<CityBean>(Arrays.asList(
				new Gson().fromJson(server.store().dictionary().citys(), CityBean[].class))), "city");
		File zip = new File(FilePathUtil.getZipPath(), "dic.zip");
		Files.write(zip.toPath(), server.store().dictionary().zip());
		ZipUtil.UnZipFolder(RuntimeEnvironment.getApplication(), zip.getPath(), FilePathUtil.getZipPath());
	}

	@Test
	public void cityFactoryAndBrandsAreChosen() throws Exception {
		final CityActivity city = Robolectric.buildActivity(CityActivity.class).setup().get();
		ListView cities = (ListView) city.findViewById(R.id.listView);
		assertEquals(3, cities.getCount());
		shadowOf(cities).performItemClick(1);
		waitFor(() -> city.isFinishing());
		assertEquals(102, shadowOf(city).getResultCode());
		assertEquals("已切换到广州", ShadowToast.getTextOfLatestToast());
		assertEquals("020", account.mender.get("citySn").getAsString());

		final ChooseFactoryActivity factory = Robolectric.buildActivity(ChooseFactoryActivity.class).setup().get();
		final ListView factories = (ListView) factory.findViewById(R.id.listView);
		waitFor(() -> factories.getCount() == 1);
		// a pull down loads the list again and ends
		final PullToRefreshView pull = (PullToRefreshView) factory.findViewById(R.id.refresh_layout);
		pull.headerRefreshing();
		waitFor(() -> !pull.isHead());
		assertEquals(1, factories.getCount());
		shadowOf(factories).performItemClick(0);
		assertEquals(302, shadowOf(factory).getResultCode());
		FactoryShopBean chosen = (FactoryShopBean) shadowOf(factory).getResultIntent().getSerializableExtra("factory");
		assertEquals("天河汽车维修中心", chosen.getName());

		ChooseCarActivity car = Robolectric.buildActivity(ChooseCarActivity.class).setup().get();
		ListView brands = (ListView) car.findViewById(R.id.listView);
		assertEquals(5, brands.getCount());
		assertEquals("A", row(brands, 0, R.id.catalog).getText().toString());
		assertEquals(View.GONE, row(brands, 2, R.id.catalog).getVisibility()); // 本田 under 宝马's B
		View sideBar = car.findViewById(R.id.sidrbar);
		float y = sideBar.getHeight() * 3.5f / 27; // D
		sideBar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals(3, brands.getSelectedItemPosition());
		brands.getAdapter().getView(1, null, brands).findViewById(R.id.relative).performClick();
		brands.getAdapter().getView(3, null, brands).findViewById(R.id.relative).performClick();
		car.findViewById(R.id.btn_right).performClick();
		assertEquals(202, shadowOf(car).getResultCode());
		ArrayList<?> list = (ArrayList<?>) shadowOf(car).getResultIntent().getBundleExtra("bundle").getSerializable("list");
		assertEquals("宝马", ((CarBrandBean) list.get(0)).getName());
		assertEquals("大众", ((CarBrandBean) list.get(1)).getName());
		assertEquals(2, list.size());
	}

	@Test
	public void profileFromAccountIsEditedWithCertificatePhoto() throws Exception {
		final Activity info = profile(2);
		assertEquals("王师傅", text(info, R.id.et_name));
		assertEquals("北京", text(info, R.id.tv_city));
		assertEquals(info.getResources().getStringArray(R.array.work_kinds)[1], text(info, R.id.tv_work_kind));
		((EditText) info.findViewById(R.id.et_name)).setText("王大师");
		info.findViewById(R.id.tv_age).performClick();
		pick(22);
		assertEquals("40", text(info, R.id.tv_age));

		info.findViewById(R.id.tv_card).performClick();
		pick(0);
		Intent album = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		waitFor(() -> "上传图片成功".equals(text(info, R.id.tv_card)));

		info.findViewById(R.id.btn_add).performClick();
		waitFor(() -> info.isFinishing());
		assertEquals(101, shadowOf(info).getResultCode());
		assertEquals("王大师", account.mender.get("name").getAsString());
		assertEquals(40, account.mender.get("age").getAsInt());
		assertTrue(account.mender.get("certificateImg").getAsString().startsWith("http://api.online.example/upload/" + account.id + "/"));
	}

	@Test
	public void profileAfterRegisteringNeedsTheNameThenOpensMainTabs() throws Exception {
		final Activity info = profile(1);
		assertEquals("", text(info, R.id.et_name));
		info.findViewById(R.id.btn_add).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		((EditText) info.findViewById(R.id.et_name)).setText("赵师傅");
		((EditText) info.findViewById(R.id.et_idcard)).setText("110101199001010022");
		((EditText) info.findViewById(R.id.et_address)).setText("中关村大街2号");
		info.findViewById(R.id.btn_add).performClick();
		waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
		assertEquals(MainTabActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		assertEquals("赵师傅", account.mender.get("name").getAsString());
		assertEquals("赵师傅", DataModule.getInstance().getLoginMenderInfo().getName());
	}

	private static Activity profile(int index) {
		Bundle data = new Bundle();
		data.putInt("index", index);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistInformationActivity.class).putExtra("data", data);
		return Robolectric.buildActivity(RegistInformationActivity.class, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static TextView row(ListView list, int position, int id) {
		return (TextView) list.getAdapter().getView(position, null, list).findViewById(id);
	}

	/** Picks a row of the open list dialog. */
	private static void pick(int position) {
		ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		shadowOf(rows).performItemClick(position);
	}

	/** Runs the main looper until done (the server answers on other threads). */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 800 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue("timed out", done.call());
	}
}
