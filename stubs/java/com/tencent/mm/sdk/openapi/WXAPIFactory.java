// Stand-in for the WeChat open SDK: WeChat's user of this machine approves every sign-in (SendAuth), replying to <package>.wxapi.WXEntryActivity as WeChat does; other requests are not sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
	private static final String CODE = "_wxapi_sendauth_resp_token";
	private static final String STATE = "_wxapi_sendauth_resp_state";
	private static final String ERR_CODE = "_wxapi_baseresp_errcode";
	private static int issued;

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				// This stub always answers true, unlike the WeChat SDK, which answers false when
				// WeChat is not on the device.
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!(req instanceof SendAuth.Req)) {
					return false;
				}
				Intent reply = new Intent().setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
				reply.putExtra(CODE, "wx-standin-code-" + (++issued));
				reply.putExtra(STATE, ((SendAuth.Req) req).state);
				reply.putExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
				reply.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(reply);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(CODE)) {
					return false;
				}
				SendAuth.Resp resp = new SendAuth.Resp();
				resp.code = intent.getStringExtra(CODE);
				resp.state = intent.getStringExtra(STATE);
				resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_COMM);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
