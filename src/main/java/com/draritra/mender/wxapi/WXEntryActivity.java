/*
 * Receives WeChat SDK callbacks for both quick login and sharing, choosing its behavior by the
 * static currentAction. Each intent it gets is handed to the SDK, which calls onResp. Share
 * results show a toast and close the screen at once. A granted login passes its code to
 * WXHttpHelper, whose worker threads post to handler; what=0 carries the openid into a quick-login
 * request, and its success stores the mender, marks the user logged in and opens MainTabActivity.
 * Login errors show a toast and finish.
 */
package com.draritra.mender.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.draritra.mender.R;
import com.draritra.mender.base.activity.BaseActivity;
import com.draritra.mender.base.activity.MainTabActivity;
import com.draritra.mender.base.wapi.DDoctorRequestHttp;
import com.draritra.mender.common.data.DataModule;
import com.draritra.mender.common.util.ThirdPartyUtil;
import com.draritra.mender.common.util.ToastUtil;
import com.draritra.mender.module.login.request.QuickLoginRequestBean;
import com.draritra.mender.module.login.response.LoginResponseBean;
import com.draritra.mender.module.login.util.LoginDataUtil;
import com.rh.android.network_common.Management.BaseManagment;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	/**
	 * Built with the activity on the main thread, so messages posted from WXHttpHelper's worker
	 * threads are handled on the UI thread. Code 0 carries the openid in its Bundle; -1, -2 and -4
	 * carry text in obj; -3 carries a string resource id in arg1.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				Bundle bundle = msg.getData();
				String openId = bundle.getString("openid");
				// Clearing the helper flag makes any helper thread that reads it afterwards skip
				// its work.
				requestQuickLogin(openId, WX_QUICKLOGIN);
				WXHttpHelper.getInstance().setFlag(false);
				break;
			case -1:
				ToastUtil.showToast((String) msg.obj);
				WXHttpHelper.getInstance().setFlag(false);
				finish();
				break;
			case -2:// 解析错误信息
				String message = (String) msg.obj;
				ToastUtil.showToast(message);
				WXHttpHelper.getInstance().setFlag(false);
				finish();
				break;
			case -3:// 字符串资源中的错误信息
				ToastUtil.showToast(getResources().getString(msg.arg1));
				finish();
				break;
			case -4: // 取消，拒绝的错误信息
				message = (String) msg.obj;
				ToastUtil.showToast(message);
				finish();
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new RelativeLayout(this));
		
		initView();
		initData();
		setListener();
	}

	/**
	 * Static and defaulting to WX_SHARE, so it must be set to WX_QUICKLOGIN before a login is
	 * launched, or the response is handled as a share.
	 */
	public static final int WX_QUICKLOGIN = 1;
	public static final int WX_SHARE = 2;
	public static int currentAction = WX_SHARE; // 当前操作

	/**
	 * Sends the openid, channel and device UUID with tag 20103, which onSuccessCallBack matches to
	 * recognize the reply; the body is parsed as LoginResponseBean.
	 */
	private void requestQuickLogin(String quickId, int quickType) {
		QuickLoginRequestBean request = new QuickLoginRequestBean();
		request.setQuickId(quickId);
		request.setQuickType(quickType);
		request.setChannel(DataModule.getInstance().getChannelId());
		request.setUuid(LoginDataUtil.getInstance().getUUID(this));

		DDoctorRequestHttp http = new DDoctorRequestHttp(LoginResponseBean.class);
		http.setJsonObject(request);
		http.setCallBack(this);
		http.setTag(20103); // 快捷登录请求标识

		BaseManagment.perHttpJsonRequest(http, this);

	}

	/**
	 * For a reused instance, setIntent keeps getIntent current, and the new intent is passed to
	 * the SDK for dispatch.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		ThirdPartyUtil.getWechat(getApplicationContext(), true).handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// The message is sent at the end only for quick login with arg1 set, so ERR_OK and unknown
		// codes post nothing from here; on ERR_OK the helper posts later.
		Message msg = handler.obtainMessage();

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED: // 授权拒绝
			if (currentAction == WX_QUICKLOGIN) {
				msg.what = -3;
				msg.arg1 = R.string.wx_login_deny;
			} else if (currentAction == WX_SHARE) {
				ToastUtil.showToast(getString(R.string.share_deny));
				finish();
			}
			break;
		case BaseResp.ErrCode.ERR_SENT_FAILED:
			if (currentAction == WX_QUICKLOGIN) {
				msg.what = -3;
				msg.arg1 = R.string.wx_login_fail;
			}else if (currentAction == WX_SHARE) {
				ToastUtil.showToast(getString(R.string.share_deny));
				finish();
			}

			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			if (currentAction == WX_QUICKLOGIN) {
				msg.what = -3;
				msg.arg1 = R.string.wx_login_fail;
			}else if (currentAction == WX_SHARE) {
				ToastUtil.showToast(getString(R.string.share_deny));
				finish();
			}
			break;
		case BaseResp.ErrCode.ERR_OK:
			if (currentAction == WX_QUICKLOGIN) {
				SendAuth.Resp sendResp = (SendAuth.Resp) resp;
				WXHttpHelper helper = WXHttpHelper.getInstance();
				helper.setHandler(handler);
				helper.getAccessToken(sendResp.code); // 用code去获取AccessToken
			}else if (currentAction == WX_SHARE) {
				ToastUtil.showToast(getString(R.string.share_success));
				finish();
			}

			break;
		// This case uses else instead of checking WX_SHARE, so any non-login action gets the
		// share-cancel toast; for login, arg1 is set only to pass the final send check.
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			msg.what = -4;
			if (currentAction == WX_QUICKLOGIN) {
				msg.arg1 = R.string.wx_login_cancel;
				msg.obj = getString(R.string.wx_login_cancel);
			}else {
				ToastUtil.showToast(getString(R.string.share_cancel));
				finish();
			}
			break;

		default:
			break;
		}

		if (currentAction == WX_QUICKLOGIN && (msg.arg1 != 0)) {
			handler.sendMessage(msg);
		}
	}

	@Override
	public void initView() {

	}

	@Override
	public void setListener() {

	}

	@Override
	public void initData() {
		IWXAPI wechat = ThirdPartyUtil.getWechat(getApplicationContext(), false);
		wechat.handleIntent(getIntent(), this);
	}
	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void initTitle() {

	}

	/**
	 * Any failed request, quick login included, closes this screen after the base handling.
	 */
	@Override
	public void onFailureCallBack(String errMgs, String tag) {
		super.onFailureCallBack(errMgs, tag);
		finish();
	}

	@Override
	public void onStartCallBack(String tag) {
	}

	@Override
	public void onCancelCallBack(String tag) {
	}

	@Override
	public <T> void onSuccessCallBack(T data, String tag) {
		// The tag ends with the 20103 set in requestQuickLogin. The mender is saved only when
		// present, yet the login status is set true either way; then the activity stored under key
		// "101" in registerInfoMap is finished before moving on.
		if (tag.endsWith(String.valueOf(20103))) {
			LoginResponseBean loginBean = (LoginResponseBean) data;
			if (loginBean.getMender() != null) {
				DataModule.getInstance().saveLoginedMenderInfo(loginBean.getMender());
			}
			DataModule.getInstance().setLoginStatus(true);
			((Activity) DataModule.getInstance().registerInfoMap.get(String.valueOf(101))).finish();
			skip(MainTabActivity.class, true);
		}
	}

}
