package com.draritra.mender.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.draritra.mender.R;
import com.draritra.mender.base.activity.MainTabActivity;
import com.draritra.mender.base.application.MyApplication;
import com.draritra.mender.base.config.GlobeConfig;
import com.draritra.mender.base.fragment.OrderFragment;
import com.draritra.mender.common.data.DataModule;
import com.draritra.mender.module.login.activity.LoginActivity;
import com.draritra.mender.module.pub.bean.CarBrandBean;
import com.draritra.mender.module.pub.util.PublicUtil;
import com.draritra.mender.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The start chain against the stand-in server: launcher to login, login to the main tabs, a wrong
 * password refused.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.startAsProxy();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the activity starts another one (the server answers on other threads). */
	static Intent nextStarted(Activity activity) throws InterruptedException {
		for (int i = 0; i < 800; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(25);
		}
		return null;
	}

	static Activity launch(Intent intent) throws Exception {
		Class<?> cls = Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
	}

	@Test
	public void launcherDownloadsDictionaryAndOpensLogin() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = launch(launcher);

		Intent next = nextStarted(splash);
		assertNotNull("the splash screen went nowhere", next);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// the dictionary came down and unzipped: the app reads its brands back
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		assertTrue(new File(files, "carbrands.dic").exists());
		CarBrandBean brand = PublicUtil.getCarBrand(4);
		assertEquals("大众", brand.getName());
	}

	@Test
	public void goodPasswordReachesMainTabs() throws Exception {
		// a mender who logged in before on this phone and logged out leaves no number behind
		server.store().addAccount("13900000004", "other-secret");
		Activity before = Robolectric.buildActivity(LoginActivity.class).setup().get();
		typeAndLogin(before, "13900000004", "other-secret");
		nextStarted(before);
		assertEquals("13900000004", GlobeConfig.getMobile());
		GlobeConfig.logout();

		server.store().addAccount("13900000002", "good-secret").mender.addProperty("name", "李师傅");
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		typeAndLogin(login, "13900000002", "good-secret");

		Intent next = nextStarted(login);
		assertNotNull("login went nowhere", next);
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(DataModule.getInstance().isLogined());
		assertEquals("李师傅", DataModule.getInstance().getLoginMenderInfo().getName());
		assertEquals("13900000002", GlobeConfig.getMobile());

		Activity main = launch(next);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((MainTabActivity) main).getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof OrderFragment);

		// leaving the app closes every open screen
		MyApplication.exit(false);
		assertTrue(main.isFinishing());
	}

	@Test
	public void wrongPasswordStaysWithServersMessage() throws Exception {
		server.store().addAccount("13900000003", "right-secret");
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		typeAndLogin(login, "13900000003", "wrong-secret");

		for (int i = 0; i < 800 && ShadowToast.getLatestToast() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertEquals(null, shadowOf(login).getNextStartedActivity());
		assertFalse(DataModule.getInstance().isLogined());
	}

	private static void typeAndLogin(Activity login, String phone, String password) {
		((EditText) login.findViewById(R.id.edittext_username)).setText(phone);
		((EditText) login.findViewById(R.id.edittext_password)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
	}
}
