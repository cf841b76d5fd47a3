package com.draritra.mender.module.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.draritra.mender.R;
import com.draritra.mender.base.activity.BaseActivity;
import com.draritra.mender.base.config.GlobeConfig;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.util.ToastUtil;
import com.draritra.mender.module.mine.bean.AboutBean;
import com.draritra.mender.module.mine.response.ClientAboutResponseBean;
import com.draritra.mender.module.pub.request.CommonRequestBean;
import com.draritra.mender.module.pub.util.RequestAPIUtil;
import com.draritra.mender.common.constant.Action;

/** 
 * @ClassName: AboutUsActivity 
 * @Description:关于我们
 */
public class AboutUsActivity extends BaseActivity {

	private TextView tv_version;
	private Button btn_service;
	private TextView tv_info;
	private TextView aboutus_copyright;
	
	/**
	 * Filled from the server response and null until then, which the dial handler covers with a
	 * fallback.
	 */
	private String clientServiceMobie;
	
	/**
	 * Start of the two-second tap window and the count of later taps inside it; starting at 0
	 * makes the first tap always open a new window.
	 */
	private long firstTime = 0;
	private int index = 0;
	
	/**
	 * The tag 106 must match the suffix checked in onSuccessCallBack, or the response is ignored.
	 */
	private void requestGetAboutInfo() {
		CommonRequestBean bean = new CommonRequestBean(Action.GET_CLIENT_ABOUT, GlobeConfig.getMenderId(), 0);
		RequestAPIUtil.requestAPI(AboutUsActivity.this, bean, ClientAboutResponseBean.class, true, 106);
	}
	
	@Override
	public void initData() {
		tv_version.setText(String.format(getString(R.string.format_version),GlobeConfig.getVersion(this)));
	}

	@Override
	public void initTitle() {
		setTitleLeftBlue();
		setTitle(getString(R.string.mine_setting_aboutus));
	}

	@Override
	public void initView() {
		btn_service = (Button) findViewById(R.id.aboutus_btn_service);
		tv_version = (TextView) findViewById(R.id.aboutus_tv_version);
		tv_info = (TextView) findViewById(R.id.tv_info);
		aboutus_copyright = (TextView) findViewById(R.id.aboutus_copyright);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.aboutus_btn_service:
			// Covers a pending or failed request, or a reply with an empty service field.
			if (TextUtils.isEmpty(clientServiceMobie)) {
				clientServiceMobie = getString(R.string.serviceNum);
			}
			
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + clientServiceMobie));   
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
		    startActivity(intent);

			break;
		case R.id.aboutus_tv_version:
			//2秒内连续点击版本号时显示渠道号
			long nowTime = System.currentTimeMillis();
			// The window is measured from the first tap, not the previous one. For example, taps
			// at 0, 300, 600, 900 and 1200 ms push index to 1, 2, 3 and 4, so the fifth tap shows
			// the toast; a tap at 2100 ms would instead reset index and start a new window.
			long firstsubTime = nowTime - firstTime;
			if (firstsubTime <= 2000) {
				index++;
			} else {
				index = 0;
				firstTime = nowTime;
			}
			if (index == 4) {
				ToastUtil.showToast(getResources().getString(R.string.channelID), Toast.LENGTH_LONG);
				index = 0;
				firstTime = 0;
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_aboutus);
		// initView must run before initData and setListener, which use the views it looks up.
		initTitle();
		initView();
		initData();
		setListener();
		requestGetAboutInfo();
	}

    @Override
    public void setListener() {
        btn_service.setOnClickListener(this);
        tv_version.setOnClickListener(this);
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
	public <T> void onSuccessCallBack(T object, String tag) {
		super.onSuccessCallBack(object, tag);
		// Other tags reach only the base handler, and a null about section leaves the layout
		// defaults in place.
		if (tag.endsWith(String.valueOf(106))) {
			ClientAboutResponseBean bean = (ClientAboutResponseBean) object;
			AboutBean aboutBean = bean.getAbout();
			if (aboutBean != null) {
				clientServiceMobie = StringUtil.StrTrim(aboutBean.getService());
				tv_info.setText(StringUtil.StrTrim(aboutBean.getInfo()));
				aboutus_copyright.setText(StringUtil.StrTrim(aboutBean.getCopyright()));
			}
		}
	}
	
	@Override
	public void onFailureCallBack(String errorMsg, String tag) {
		super.onFailureCallBack(errorMsg, tag);
	}

}
