package com.draritra.mender.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.draritra.mender.R;
import com.draritra.mender.base.activity.MainTabActivity;
import com.draritra.mender.base.config.GlobeConfig;
import com.draritra.mender.common.data.DataModule;
import com.draritra.mender.common.util.ThirdPartyUtil;
import com.draritra.mender.module.login.activity.LoginActivity;
import com.draritra.mender.module.register.activity.FindBackPwdStepActivity;
import com.draritra.mender.module.register.activity.RegistInformationActivity;
import com.draritra.mender.module.register.activity.RegistPhoneActivity;
import com.draritra.mender.standin.Account;
import com.draritra.mender.standin.RegArea;
import com.draritra.mender.standin.StandInServer;
import com.draritra.mender.standin.WeChatOAuth;
import com.draritra.mender.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * Register a phone, recover a password and quick login with QQ and WeChat, from the login screen,
 * against the stand-in server (the SMS code is read from the server's outbox, as from the phone).
 * The JDK's own TLS talks to the WeChat OAuth stand-in, so Conscrypt stays out.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SignUpTest {
	private static StandInServer server;
	private static WeChatOAuth weChat;

	@BeforeClass
	public static void startServers() throws Exception {
		server = StandInServer.startAsProxy();
		weChat = WeChatOAuth.startAsHttpsProxy();
	}

	@AfterClass
	public static void stopServers() throws Exception {
		server.stop();
		weChat.stop();
	}

	@Before
	public void loggedOut() throws Exception {
		GlobeConfig.logout();
		// the WeChat handle is kept for the process; each test has a new application
		Field weChatApi = ThirdPartyUtil.class.getDeclaredField("mwxAPI");
		weChatApi.setAccessible(true);
		weChatApi.set(null, null);
	}

	@Test
	public void newPhoneRegistersAndFillsProfileNext() throws Exception {
		Activity phone = launch(nextStarted(click(login(), R.id.login_register)));
		assertTrue(phone instanceof RegistPhoneActivity);
		type(phone, R.id.et_phone, "13900000011");
		assertEquals("验证码已发送", toastAfter(phone, R.id.tv_message));
		type(phone, R.id.et_message, RegArea.lastSms(server.store(), "13900000011"));
		type(phone, R.id.et_password, "new-secret");

		Intent next = nextStarted(click(phone, R.id.btn_regist));
		assertEquals(RegistInformationActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getBundleExtra("data").getInt("index"));
		assertTrue(DataModule.getInstance().isLogined());
		assertEquals("13900000011", GlobeConfig.getMender().getMobile());
		assertTrue(server.store().accountByMobile("13900000011").checkPassword("new-secret"));
	}

	@Test
	public void registerRefusesBadPhoneUsedPhoneWrongCodeAndShortPassword() throws Exception {
		Activity phone = Robolectric.buildActivity(RegistPhoneActivity.class).setup().get();
		type(phone, R.id.et_phone, "1390000");
		assertEquals("请输入正确的手机号", toastAfter(phone, R.id.tv_message));
		assertNull(RegArea.lastSms(server.store(), "1390000"));

		type(phone, R.id.et_phone, "13800000001");
		assertEquals("该手机号已注册", toastAfter(phone, R.id.tv_message));

		type(phone, R.id.et_phone, "13900000012");
		toastAfter(phone, R.id.tv_message);
		String code = RegArea.lastSms(server.store(), "13900000012");
		type(phone, R.id.et_message, code.equals("000000") ? "111111" : "000000");
		type(phone, R.id.et_password, "new-secret");
		assertEquals("验证码不正确", toastAfter(phone, R.id.btn_regist));
		type(phone, R.id.et_message, code);
		type(phone, R.id.et_password, "");
		assertEquals("密码至少6位", toastAfter(phone, R.id.btn_regist));
		assertNull(server.store().accountByMobile("13900000012"));
		assertNull(shadowOf(phone).getNextStartedActivity());
	}

	@Test
	public void forgottenPasswordIsResetAndLogsIn() throws Exception {
		server.store().addAccount("13900000013", "old-secret");
		Activity find = launch(nextStarted(click(login(), R.id.login_tv_newpwd)));
		assertTrue(find instanceof FindBackPwdStepActivity);
		type(find, R.id.et_phone, "13900000013");
		toastAfter(find, R.id.tv_message);
		type(find, R.id.et_message, RegArea.lastSms(server.store(), "13900000013"));
		type(find, R.id.et_password, "new-secret");

		Intent next = nextStarted(click(find, R.id.btn_mend));
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(DataModule.getInstance().isLogined());
		assertEquals("13900000013", GlobeConfig.getMender().getMobile());
		assertTrue(server.store().accountByMobile("13900000013").checkPassword("new-secret"));
	}

	@Test
	public void passwordResetRefusesUnknownPhoneAndWrongCode() throws Exception {
		server.store().addAccount("13900000014", "old-secret");
		Activity find = Robolectric.buildActivity(FindBackPwdStepActivity.class).setup().get();
		type(find, R.id.et_phone, "13900000015");
		assertEquals("该手机号尚未注册", toastAfter(find, R.id.tv_message));

		type(find, R.id.et_phone, "13900000014");
		toastAfter(find, R.id.tv_message);
		String code = RegArea.lastSms(server.store(), "13900000014");
		type(find, R.id.et_message, code.equals("000000") ? "111111" : "000000");
		type(find, R.id.et_password, "new-secret");
		assertEquals("验证码不正确", toastAfter(find, R.id.btn_mend));
		assertTrue(server.store().accountByMobile("13900000014").checkPassword("old-secret"));
	}

	@Test
	public void qqSignInLogsInTheBoundMender() throws Exception {
		bind("13900000016", "qq-standin-user", 2, "QQ师傅");
		Intent next = nextStarted(click(login(), R.id.ibtn_qq));
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(DataModule.getInstance().isLogined());
		assertEquals("QQ师傅", DataModule.getInstance().getLoginMenderInfo().getName());
	}

	@Test
	public void weChatSignInLogsInTheBoundMender() throws Exception {
		// bound to no account yet: refused, and the sign-in screen closes over the login screen
		Activity login = click(login(), R.id.ibtn_weixin);
		Activity entry = launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		for (int i = 0; i < 800 && !entry.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertEquals("该账号尚未绑定手机号", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
		assertFalse(login.isFinishing() || DataModule.getInstance().isLogined());

		bind("13900000017", "wx-standin-user", 1, "微信师傅");
		login = click(login(), R.id.ibtn_weixin);
		Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), reply.getComponent().getClassName());

		Intent next = nextStarted(launch(reply));
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("微信师傅", DataModule.getInstance().getLoginMenderInfo().getName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void weChatCancelAndDenialAreShown() throws Exception {
		WXEntryActivity.currentAction = WXEntryActivity.WX_QUICKLOGIN;
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		SendAuth.Resp cancel = new SendAuth.Resp();
		cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		entry.onResp(cancel);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已取消微信登录", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());

		WXEntryActivity denied = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		SendAuth.Resp deny = new SendAuth.Resp();
		deny.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
		denied.onResp(deny);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("微信授权被拒绝", ShadowToast.getTextOfLatestToast());
		assertTrue(denied.isFinishing());
		assertFalse(DataModule.getInstance().isLogined());
	}

	private static void bind(String mobile, String quickId, int quickType, String name) {
		Account account = server.store().addAccount(mobile, "any-secret");
		account.mender.addProperty("quickId", quickId);
		account.mender.addProperty("quickType", quickType);
		account.mender.addProperty("name", name);
	}

	private static Activity login() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private static Activity click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return activity;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static Intent nextStarted(Activity activity) throws InterruptedException {
		Intent next = StartChainTest.nextStarted(activity);
		assertNotNull("nothing was started", next);
		return next;
	}

	private static Activity launch(Intent intent) throws Exception {
		return StartChainTest.launch(intent);
	}

	/** Clicks and waits for the next toast (the server answers on other threads). */
	private static String toastAfter(Activity activity, int id) throws InterruptedException {
		ShadowToast.reset();
		click(activity, id);
		for (int i = 0; i < 800 && ShadowToast.getLatestToast() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		return ShadowToast.getTextOfLatestToast();
	}
}
