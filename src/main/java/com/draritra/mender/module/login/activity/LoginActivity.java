/*
 * Login screen that checks a phone number and password and sends a password login, or starts QQ or
 * WeChat authorization leading to a quick login. Requests go through RequestAPIUtil with numeric
 * tags, and onSuccessCallBack and onFailureCallBack pick the branch by tag suffix. On success the
 * mender info is saved to DataModule, the login flag is set and the main tab screen opens.
 * Registration and password recovery are started for a result that can refill the phone field.
 */
package com.draritra.mender.module.login.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.activity.BaseActivity;
import com.draritra.mender.base.activity.MainTabActivity;
import com.draritra.mender.base.config.GlobeConfig;
import com.draritra.mender.common.data.DataModule;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.util.MyUtil;
import com.draritra.mender.common.util.ThirdPartyUtil;
import com.draritra.mender.common.util.ToastUtil;
import com.draritra.mender.common.view.ClearEditText;
import com.draritra.mender.common.view.ResLoader;
import com.draritra.mender.module.login.request.LoginRequestBean;
import com.draritra.mender.module.login.request.QuickLoginRequestBean;
import com.draritra.mender.module.login.response.LoginResponseBean;
import com.draritra.mender.module.login.util.LoginDataUtil;
import com.draritra.mender.module.pub.bean.MenderBean;
import com.draritra.mender.module.pub.util.RequestAPIUtil;
import com.draritra.mender.module.register.activity.FindBackPwdStepActivity;
import com.draritra.mender.module.register.activity.RegistPhoneActivity;
import com.draritra.mender.wxapi.WXEntryActivity;
import com.draritra.mender.common.constant.Action;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.testin.agent.TestinAgent;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	private Button loginBtn;
	private TextView login_register;
	private ImageButton ibtn_qq;
	private ImageButton ibtn_weixin;
	private ClearEditText edit_username = null;
	private ClearEditText edit_password = null;
	private TextView tvNewpwd;
	/**
	 * Set by checkInfo on each login click, just before requestLogin reads them.
	 */
	private String mobile;
	private String password;

	/**
	 * Opened in initView on the private "loginName" file; doComplete writes a nickname key into
	 * it.
	 */
	private SharedPreferences mSharedPreferences;
	private String nickname;
	/**
	 * Set to 2 on the QQ click and 1 on the WeChat click; requestQuickLogin sends it as the login
	 * type.
	 */
	private int quickLoginType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initTitle();
		// initData and setListener use the views looked up in initView, so this order is required;
		// calling them earlier would hit null fields.
		initView();
		initData();
		setListener();
	}

	@Override
	public void initTitle() {
		setTitleAndColor(getResources().getString(R.string.login),
				getResources()
						.getColor(R.color.color_text_gray_dark));
		setTitleBackground(getResources().getColor(R.color.white));
	}

	@Override
	public void initView() {
		loginBtn = (Button) findViewById(R.id.login_btn);
		login_register = (TextView) findViewById(R.id.login_register);
		ibtn_qq = (ImageButton) findViewById(R.id.ibtn_qq);
		ibtn_weixin = (ImageButton) findViewById(R.id.ibtn_weixin);
		edit_username = (ClearEditText) findViewById(R.id.edittext_username);
		edit_password = (ClearEditText) findViewById(R.id.edittext_password);
		tvNewpwd = (TextView) findViewById(R.id.login_tv_newpwd);
		mSharedPreferences = getSharedPreferences("loginName", Context.MODE_PRIVATE);
	}

	@Override
	public void initData() {
		edit_username.setClearDrawable(ResLoader.Drawable(this, R.drawable.close_white));
		edit_password.setClearDrawable(ResLoader.Drawable(this, R.drawable.close_white));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void setListener() {
		loginBtn.setOnClickListener(this);
		login_register.setOnClickListener(this);
		ibtn_qq.setOnClickListener(this);
		ibtn_weixin.setOnClickListener(this);
		tvNewpwd.setOnClickListener(this);
		edit_username.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only a fully emptied phone field clears the password; partial edits leave it
				// alone.
				if (s != null && TextUtils.isEmpty(s.toString())) {
					edit_password.setText("");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			// checkInfo stores mobile and password as a side effect, and the request only runs
			// when both checks pass.
			if(checkInfo()){
				requestLogin();	
			}
			break;
		case R.id.login_register:
			// Clearing the shared map before adding this activity under key 104 also removes any
			// entry a quick-login click left under 101.
			DataModule.getInstance().registerInfoMap.clear();
			DataModule.getInstance().
			registerInfoMap.put(String.valueOf(104),this);
			skipForResult(RegistPhoneActivity.class, null, 102);
			break;
		case R.id.ibtn_qq:
			quickLoginType = 2;
			DataModule.getInstance().
			registerInfoMap.put(String.valueOf(101),this);
			// A valid QQ session reuses the stored open id and sends the quick login at once;
			// otherwise QQ login runs first and doComplete sends the request.
			if(!ThirdPartyUtil.getTencent(getApplicationContext()).isSessionValid()) {
				ThirdPartyUtil.getTencent(getApplicationContext()).login(baseContext, "all", BaseIuiListener);	
			}else {
				requestQuickLogin(DataModule.getInstance().getTencentOpenId(),quickLoginType);	
			}
			break;
		case R.id.ibtn_weixin:
			// Authorization is only sent when WeChat is installed; otherwise a toast is shown and
			// no state changes.
			if(ThirdPartyUtil.getWechat(getApplicationContext(), true).isWXAppInstalled()) {
				quickLoginType = 1;
				DataModule.getInstance().
				registerInfoMap.put(String.valueOf(101),this);
				// Records in WXEntryActivity's static field that the pending WeChat request is a
				// quick login; this class sends no quick-login request for WeChat itself.
				WXEntryActivity.currentAction = WXEntryActivity.WX_QUICKLOGIN;
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "com.draritra.mender";
				ThirdPartyUtil.getWechat(getApplicationContext(), true).sendReq(req);
			}else {
				ToastUtil.showToast(getString(R.string.wx_install_first));
			}
			break;
		case R.id.login_tv_newpwd:
			skipForResult(FindBackPwdStepActivity.class, null,
					111);
		break;
		default:
			break;
		}
	}

	private boolean checkInfo() {
		mobile = edit_username.getText().toString().trim();
		// The phone is checked before the password is read, so a bad number shows only the phone
		// toast.
		if(!StringUtil.checkPhoneNumber(mobile)){
			ToastUtil.showToast(getString(R.string.login_check_phone));
			return false;
		}
		password = edit_password.getText().toString().trim();
		// The password is trimmed first, so one made only of spaces has length 0 and fails here.
		if (password.length() < 1) {
			ToastUtil.showToast(getString(R.string.login_check_pwd));
			return false;
		}
		return true;
	}
	
	private void requestLogin() {
		RequestAPIUtil.requestAPI(this, new LoginRequestBean(
				Action.LOGIN, mobile, password),
				LoginResponseBean.class, true,
				202);
	}
	
	private void requestQuickLogin(String id, int type) {
		// Tag 20103; the request carries the third-party id, the login type, the channel and a
		// UUID from GlobeConfig.
		RequestAPIUtil.requestAPI(this,
				new QuickLoginRequestBean(id, type, GlobeConfig.getChannel(), GlobeConfig.getUUID(this)),
				LoginResponseBean.class, true, 20103);
	}
	
	@SuppressWarnings("unchecked")
	@Override
		public <T> void onSuccessCallBack(T response, String tag) {
			// Tags are matched by suffix: a tag ending in 20103 does not end in 202, so the two
			// branches never both run.
			if (tag.endsWith(String.valueOf(202))) {
				LoginResponseBean loginBean = (LoginResponseBean) response;
				MenderBean menderBean = loginBean.getMender();
				// A null mender skips saving and the TestinAgent user id, but the login flag is
				// still set and the main tab still opens.
				if (menderBean != null) {
					MyUtil.showLog("登录成功", menderBean.getName());
					TestinAgent.setUserInfo("" + loginBean.getId());
					DataModule.getInstance().saveLoginedMenderInfo(menderBean);
				}
				DataModule.getInstance().setLoginStatus(true);
				skip(MainTabActivity.class, true);
			}else if (tag.endsWith(String.valueOf(20103))) {
				LoginResponseBean loginBean = (LoginResponseBean) response;
				if (loginBean.getMender() != null) {
					DataModule.getInstance().saveLoginedMenderInfo(loginBean.getMender());
				}
				DataModule.getInstance().setLoginStatus(true);
				skip(MainTabActivity.class, true);
			}
		}

		@Override
		public void onFailureCallBack(String response, String tag) {
			// Either login tag shows the response text as a toast; other tags are ignored.
			if (tag.endsWith(String.valueOf(202))) {
				ToastUtil.showToast(response);
			}
			if (tag.endsWith(String.valueOf(20103))) {
				ToastUtil.showToast(response);
			}
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Cancelled results or a null Intent leave both fields untouched.
			if(resultCode == RESULT_OK && data != null){
				Bundle bundle = null;
				switch (requestCode) {
				// All five request codes share this handler: the "data" bundle's mobile, trimmed
				// by StringUtil.StrTrim, replaces the username and the password is cleared; a
				// missing key gives an empty string.
				case 102:
				case 103:
				case 104:
				case 111:
				case 112:
					bundle = data.getBundleExtra("data");
					if(bundle != null){
						String mobile = bundle.getString("mobile", "");
						mobile = StringUtil.StrTrim(mobile);
						edit_username.setText(mobile);
						edit_password.setText("");
					}
					break;
				}
			}
		}

		/**
		 * Receives the QQ login result: onComplete casts it to a JSONObject for doComplete, while
		 * cancel and error only show a toast.
		 */
		private IUiListener BaseIuiListener = new IUiListener() {

			public void onCancel() {
				ToastUtil.showToast(getString(R.string.login_canceled));
			}

			public void onComplete(Object arg0) {
				doComplete((JSONObject) arg0);
			}

			public void onError(UiError arg0) {
				ToastUtil.showToast(arg0.errorMessage);
			}

			private SharedPreferences.Editor edit;
			protected void doComplete(JSONObject values) {
				MyUtil.showLog("快捷登录返回数据", values.toString());
				String expiresTime = values.optString("expires_in");

				QQToken token = ThirdPartyUtil.getTencent(getApplicationContext()).getQQToken();
				UserInfo info = new UserInfo(getApplicationContext(), token);
				// getUserInfo reports through this listener; a non-null response sets the nickname
				// field and shows it as a toast, and any parsing exception is ignored.
				info.getUserInfo(new IUiListener() {

					@Override
					public void onComplete(Object response) {
						if (null == response) {
							return;
							}
							try {
							JSONObject json = (JSONObject)response;
							int ret = json.getInt("ret");
							System.out.println("json="+json);
							nickname = json.getString("nickname");
							String gender = json.getString("gender");
							MyUtil.showLog("NICKNAME", nickname);
							ToastUtil.showToast(nickname);
							
							} catch (Exception e) {
							}
					}

					@Override
					public void onCancel() {
						
					}

					@Override
					public void onError(UiError arg0) {
					
					}
					
				});
				edit = mSharedPreferences.edit();
				edit.putString("nickname", nickname);
				edit.commit();
				
				// optString yields an empty string for a missing expires_in, which becomes 0 here
				// so parseLong does not fail and the expiry equals the current time.
				if ("".equals(expiresTime))
				{
					expiresTime = "0";
				}
				long currenTime = System.currentTimeMillis();
				// expires_in is treated as seconds: "7200" gives the current time plus 7,200,000
				// ms.
				long expiresTimes = Long.parseLong(expiresTime) * 1000 + currenTime;
				// The open id, absolute expiry and access token are saved through LoginDataUtil
				// before the quick-login request is sent.
				LoginDataUtil.getInstance().saveTencentQuickLoginInfo(values.optString("openid"),
						expiresTimes, values.optString("access_token"));	
				// quickLoginType is 2 here, set by the QQ click that started this flow.
				requestQuickLogin(values.optString("openid"),quickLoginType);
			}
		};
}
