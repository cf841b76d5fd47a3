package com.draritra.mender.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.activity.MainTabActivity;
import com.draritra.mender.base.config.GlobeConfig;
import com.draritra.mender.common.data.DataModule;
import com.draritra.mender.module.login.activity.LoginActivity;
import com.draritra.mender.module.mine.activity.*;
import com.draritra.mender.module.pub.activity.WebActivity;
import com.draritra.mender.module.pub.activity.WebViewActivity2;
import com.draritra.mender.module.pub.util.PublicUtil;
import com.draritra.mender.standin.Account;
import com.draritra.mender.standin.RegArea;
import com.draritra.mender.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** The "mine" tab's pages, each opened from MineFragment, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
	private static StandInServer server;
	/**
	 * The server outlives the tests, so each test needs an unused phone. Numbers run 13911110100,
	 * 13911110101 and so on, and stay 11 digits while the counter is below 1000.
	 */
	private static int phones = 100;
	private String phone;
	private Account account;
	private MainTabActivity main;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.startAsProxy();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** A fresh account, signed in through the login screen, on the mine tab. */
	@Before
	public void signInAndOpenMineTab() throws Exception {
		phone = "13911110" + (phones++);
		account = server.store().addAccount(phone, "secret1");
		account.mender.addProperty("name", "王师傅");
		GlobeConfig.logout(); // the one before signed out
		// login() returns null on a refusal. Reading the component here therefore also proves the
		// sign-in went through.
		assertEquals(MainTabActivity.class.getName(), login(phone, "secret1").getComponent().getClassName());
		main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.tab_wd)).performClick();
		// Lets the tab switch's fragment transaction run before any test looks up views on the
		// mine tab.
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void until(Callable<Boolean> done) throws Exception {
		// The condition is checked before idling, so an already true condition returns at once.
		// 400 × 25 ms ends after about 10 s with a "timed out" failure.
		for (int i = 0; i < 400; i++) {
			if (done.call()) {
				return;
			}
			idle();
			Thread.sleep(25);
		}
		assertTrue("timed out", done.call());
	}

	/** Waits for a toast saying text (other pages' toasts may come in between), then forgets the toasts. */
	static void toast(String text) throws Exception {
		// showedToast matches any toast since the last reset. Resetting afterwards means the next
		// call waits for a new toast and cannot be satisfied by this one.
		until(() -> ShadowToast.showedToast(text));
		ShadowToast.reset();
	}

	/** Clicks a view of from and starts the activity it opens. */
	static Activity open(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		return started(from);
	}

	static Activity started(Activity from) throws Exception {
		Intent[] next = new Intent[1];
		// getNextStartedActivity takes the intent off the queue, so the one found is kept in the
		// array instead of being asked for twice.
		until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		Class<?> cls = Class.forName(next[0].getComponent().getClassName());
		return Robolectric.buildActivity(cls.asSubclass(Activity.class), next[0]).setup().get();
	}

	static Intent login(String mobile, String password) throws Exception {
		// Clears toasts first, so a refusal from an earlier login cannot end the wait at once.
		ShadowToast.reset();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edittext_username)).setText(mobile);
		((EditText) login.findViewById(R.id.edittext_password)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		Intent[] next = new Intent[1];
		// The wait ends on a started screen or on either refusal toast. On a refusal next[0] stays
		// null.
		until(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
				|| ShadowToast.showedToast("密码错误") || ShadowToast.showedToast("该手机号尚未注册"));
		return next[0];
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static int rows(Activity a) throws Exception {
		ListView list = (ListView) a.findViewById(R.id.listView);
		// Waits for the server's first page, so a count of 0 is never returned.
		until(() -> list.getAdapter().getCount() > 0);
		return list.getAdapter().getCount();
	}

	static void pickInDialog(int index) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.listview);
		// getChildAt needs the dialog's list to hold a view at index. The position and id passed
		// are both the index.
		list.performItemClick(list.getChildAt(index), index, index);
		idle();
	}

	static void finishInto(Activity child, Activity parent) {
		assertTrue(child.isFinishing());
		// The started child's finish does not reach the parent on its own. This hands the child's
		// result code and data to the parent.
		shadowOf(parent).receiveResult(child.getIntent(),
				shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	static void writePicture(String name) throws Exception {
		// A 4 x 4 picture. The avatar test checks for that width once the uploaded picture comes
		// back.
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		File file = new File(PublicUtil.getTakePhotoTempFilename(name));
		// The temp photo folder may not exist yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	@Test
	public void accountShowsPhoneAndNameAndLogsOut() throws Exception {
		Activity accountPage = open(main, R.id.rel_mine_useinfo);
		assertEquals(phone, text(accountPage, R.id.tv_account_detail));
		assertEquals("王师傅", text(accountPage, R.id.tv_username_detail));

		accountPage.findViewById(R.id.btn_exit).performClick();
		idle();
		// Logging out starts the login screen, finishes the main tabs and resets the mender id to
		// 0.
		assertEquals(LoginActivity.class.getName(), shadowOf(accountPage).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertFalse(DataModule.getInstance().isLogined());
		assertEquals(0, GlobeConfig.getMenderId());
	}

	@Test
	public void newPhoneIsBoundAndThenLogsIn() throws Exception {
		Activity accountPage = open(main, R.id.rel_mine_useinfo);
		accountPage.findViewById(R.id.rel_account).performClick();
		Activity bind = started(accountPage);
		assertEquals(phone, text(bind, R.id.tv_old_phone));

		// "1234" is refused locally, before any code is sent.
		type(bind, R.id.et_phone, "1234");
		bind.findViewById(R.id.tv_message).performClick();
		toast(bind.getString(R.string.regist_warn));

		// Keeps the last four digits so the new number is unique too. For example, 13911110100
		// becomes 13700000100.
		String newPhone = "1370000" + phone.substring(7);
		type(bind, R.id.et_phone, newPhone);
		bind.findViewById(R.id.tv_message).performClick();
		toast(bind.getString(R.string.regist_sended_vcode));
		String code = RegArea.lastSms(server.store(), newPhone);
		// A wrong code that differs from the real one, whatever the real one is.
		type(bind, R.id.et_message, code.equals("000000") ? "111111" : "000000");
		bind.findViewById(R.id.btn_mend).performClick();
		toast(bind.getString(R.string.check_verify_code_notnull));
		assertFalse(bind.isFinishing());

		type(bind, R.id.et_message, code);
		bind.findViewById(R.id.btn_mend).performClick();
		until(bind::isFinishing);
		finishInto(bind, accountPage);
		assertEquals(newPhone, text(accountPage, R.id.tv_account_detail));
		assertEquals(newPhone, account.mobile());

		// The old number no longer signs in, so login() returns null.
		assertNull(login(phone, "secret1"));
		assertEquals(MainTabActivity.class.getName(), login(newPhone, "secret1").getComponent().getClassName());
	}

	@Test
	public void newPasswordThenLogsIn() throws Exception {
		Activity accountPage = open(main, R.id.rel_mine_useinfo);
		Activity mend = open(accountPage, R.id.rel_password);
		assertEquals(phone, text(mend, R.id.tv_phone));
		mend.findViewById(R.id.tv_message).performClick();
		toast(mend.getString(R.string.regist_sended_vcode));
		type(mend, R.id.et_password, "newsecret");
		type(mend, R.id.et_message, RegArea.lastSms(server.store(), phone));
		mend.findViewById(R.id.btn_mend).performClick();
		toast(mend.getString(R.string.regist_mend_password_success));
		assertTrue(mend.isFinishing());

		// The refusal toast is left unreset by login(), so the next line can still check it.
		assertNull(login(phone, "secret1"));
		assertTrue(ShadowToast.showedToast("密码错误"));
		assertEquals(MainTabActivity.class.getName(), login(phone, "newsecret").getComponent().getClassName());
	}

	@Test
	public void withdrawalLowersBalanceAndShowsInWallet() throws Exception {
		Activity wallet = open(main, R.id.mine_wallet);
		until(() -> text(wallet, R.id.tv_money).length() > 0);
		// A new account's wallet has 300 available, 350 earned and three records.
		assertEquals("￥300.0", text(wallet, R.id.tv_money));
		assertEquals("￥350.0", text(wallet, R.id.tv_zsr));
		assertEquals(3, rows(wallet));

		Activity withdraw = open(wallet, R.id.btn_right);
		assertTrue(text(withdraw, R.id.tv_remind).contains("300.0"));
		Activity rules = open(withdraw, R.id.titlebar_right_layout);
		assertEquals("http://cms.rules.example/admin.php?r=events/Events/withDrawRule",
				shadowOf((WebView) rules.findViewById(R.id.webg)).getLastLoadedUrl());
		assertEquals("提现规则", text(rules, R.id.title_center_txt));

		withdraw.findViewById(R.id.tv_bank).performClick();
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		pickInDialog(1);
		assertEquals("中国建设银行", text(withdraw, R.id.tv_bank));
		type(withdraw, R.id.et_name, "王五");
		type(withdraw, R.id.et_bank_number, "6222020000001234");
		type(withdraw, R.id.et_password, "secret1");
		// With no amount the confirm is refused. 500 is over the 300 available. 120 is accepted.
		withdraw.findViewById(R.id.btn_confirm).performClick();
		toast("请输入正确的金额");
		type(withdraw, R.id.et_money, "500");
		withdraw.findViewById(R.id.btn_confirm).performClick();
		toast("提现金额超过可提现余额");
		type(withdraw, R.id.et_money, "120");
		withdraw.findViewById(R.id.btn_confirm).performClick();
		toast("提现申请已提交");

		finishInto(withdraw, wallet);
		// 300 − 120 = 180, and the list grows from 3 to 4 rows with the withdrawal on top as
		// −120.0.
		until(() -> text(wallet, R.id.tv_money).equals("￥180.0"));
		ListView list = (ListView) wallet.findViewById(R.id.listView);
		until(() -> list.getAdapter().getCount() == 4);
		View top = list.getAdapter().getView(0, null, list);
		assertEquals("-120.0", ((TextView) top.findViewById(R.id.tv_num)).getText().toString());
		assertEquals(wallet.getString(R.string.mine_tx), ((TextView) top.findViewById(R.id.tv_status)).getText().toString());

		// Reopening the page fills in the bank and card number used last time.
		Activity again = open(wallet, R.id.btn_right);
		until(() -> text(again, R.id.et_bank_number).length() > 0);
		assertEquals("中国建设银行", text(again, R.id.tv_bank));
	}

	@Test
	public void pointsListAndExchangePage() throws Exception {
		Activity points = open(main, R.id.mine_integral);
		assertEquals(3, rows(points));
		assertEquals("90", text(points, R.id.myintegral_tv_show));
		WebViewActivity2 exchange = (WebViewActivity2) open(points, R.id.linear_duihuan);
		String url = shadowOf((WebView) exchange.findViewById(R.id.webView)).getLastLoadedUrl();
		// startsWith, because the URL goes on past the mender's id.
		assertTrue(url, url.startsWith("https://cms.service.example/admin.php?r=events/HCGEvents/points&from=mender&userid=" + account.id));
		assertFalse(exchange.isFinishing());
	}

	@Test
	public void messagesInTwoTabs() throws Exception {
		MessageActivity messages = (MessageActivity) open(main, R.id.rel_mine_message);
		idle();
		java.util.List<android.support.v4.app.Fragment> tabs = messages.getSupportFragmentManager().getFragments();
		assertEquals(2, tabs.size());
		ListView system = (ListView) tabs.get(0).getView().findViewById(R.id.listView);
		ListView orders = (ListView) tabs.get(1).getView().findViewById(R.id.listView);
		// The system tab holds two messages and the order tab holds one.
		until(() -> system.getAdapter().getCount() == 2 && orders.getAdapter().getCount() == 1);
		View row = orders.getAdapter().getView(0, null, orders);
		assertEquals("新订单", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
	}

	@Test
	public void recommendAMender() throws Exception {
		Activity recommend = open(main, R.id.rel_mine_recommed);
		recommend.findViewById(R.id.btn_recommed).performClick();
		toast(recommend.getString(R.string.check_login_phone));
		type(recommend, R.id.edittext_phone, "12345");
		recommend.findViewById(R.id.btn_recommed).performClick();
		toast("手机号格式不正确");
		// A number not yet in use, made from this test's last four digits. Recommending it a
		// second time is refused.
		type(recommend, R.id.edittext_phone, "1566666" + phone.substring(7));
		recommend.findViewById(R.id.btn_recommed).performClick();
		toast("推荐成功");
		recommend.findViewById(R.id.btn_recommed).performClick();
		toast("该手机号已被推荐或已注册");
	}

	@Test
	public void faqOpensAnAnswer() throws Exception {
		Activity faq = open(main, R.id.rel_mine_question);
		assertEquals(3, rows(faq));
		ListView list = (ListView) faq.findViewById(R.id.listView);
		list.performItemClick(list.getChildAt(1), 1, 1);
		WebActivity answer = (WebActivity) started(faq);
		assertEquals("http://cms.rules.example/faq/2.html", shadowOf((WebView) answer.findViewById(R.id.webg)).getLastLoadedUrl());
		assertEquals("钱包余额如何提现？", text(answer, R.id.title_center_txt));
	}

	@Test
	public void settingsCacheUpdateAndAbout() throws Exception {
		// A file in the photo temp folder gives the cache something to clear. After the clear it
		// is gone.
		writePicture("old");
		Activity settings = open(main, R.id.rel_mine_setting);
		assertTrue(text(settings, R.id.settings_tv_cache).length() > 0);
		settings.findViewById(R.id.settings_tv_cache).performClick();
		toast(settings.getString(R.string.mine_settings_cache_cleaned));
		assertFalse(new File(PublicUtil.getTakePhotoTempFilename("old")).exists());

		settings.findViewById(R.id.settings_tv_version).performClick();
		toast("已是最新版本");
		// Raising serverVersionCode to 99 makes the app offer an update. The finally block puts
		// back 1, because the server is shared by every test in the class.
		server.store().data("update").getAsJsonObject().addProperty("serverVersionCode", 99);
		server.store().data("update").getAsJsonObject().addProperty("remark", "修复问题");
		try {
			settings.findViewById(R.id.settings_tv_version).performClick();
			until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.message));
			assertEquals("修复问题", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
			ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick(); // 立即更新
			Intent[] install = new Intent[1];
			until(() -> (install[0] = shadowOf(settings).getNextStartedActivity()) != null);
			// The downloaded package reaches the installer by its MIME type, and the file is not
			// empty.
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			assertTrue(new File(install[0].getData().getPath()).length() > 0);
		} finally {
			server.store().data("update").getAsJsonObject().addProperty("serverVersionCode", 1);
		}

		Activity about = open(settings, R.id.settings_tv_aboutus);
		until(() -> text(about, R.id.tv_info).length() > 0);
		assertEquals("Copyright 2026", text(about, R.id.aboutus_copyright));
	}

	/** Answers the camera (or crop) the activity opened last, with a picture written under name. */
	static void takePicture(Activity activity, String name, Intent data) throws Exception {
		writePicture(name);
		// Answers the request the activity made last. The camera answer carries no data; the crop
		// answer carries a "data" extra.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
		idle();
	}

	/** In the graphics mode of the README's start, where photos are decoded for real. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void avatarFromCameraIsCroppedAndUploaded() throws Exception {
		ImageView head = (ImageView) main.findViewById(R.id.mine_head_img);
		head.performClick();
		idle();
		pickInDialog(1);
		takePicture(main, "head", null);
		takePicture(main, "head-crop", new Intent().putExtra("data", "crop"));
		// The upload has finished once the saved mender has an image address. That address holds
		// the account id.
		until(() -> DataModule.getInstance().getLoginMenderInfo().getImage() != null);
		assertTrue(DataModule.getInstance().getLoginMenderInfo().getImage().startsWith("http://api.online.example/upload/" + account.id + "/"));
		// the new picture (4 x 4) is fetched from its address and shown in place of the default
		until(() -> ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 4);
	}

	/** Nothing opens this screen (AccountActivity's name row opens RegistInformationActivity), so it is started here. */
	@Test
	public void personalInfoWithIdPhoto() throws Exception {
		Activity info = Robolectric.buildActivity(MineInformationActivity.class).setup().get();
		info.findViewById(R.id.img_idcard).performClick();
		idle();
		pickInDialog(1);
		takePicture(info, "pic", null);
		until(() -> DataModule.getInstance().getLoginMenderInfo().getIdcardImg() != null);
		assertTrue(DataModule.getInstance().getLoginMenderInfo().getIdcardImg().startsWith("http://api.online.example/upload/"));

		// An empty nickname is refused before anything is sent.
		type(info, R.id.et_nickname, "");
		info.findViewById(R.id.btn_right).performClick();
		toast(info.getString(R.string.info_write_username));
		type(info, R.id.et_nickname, "老王");
		type(info, R.id.et_idcard, "110101198001010011");
		info.findViewById(R.id.btn_right).performClick();
		until(info::isFinishing);
		// 101 is the result code the page sets after a successful save.
		assertEquals(101, shadowOf(info).getResultCode());
		assertEquals("老王", account.mender.get("nickName").getAsString());
		assertEquals("110101198001010011", account.mender.get("idcard").getAsString());
	}
}
