/*
 * Runs the settings screen: it shows the cache size and app version, clears the cache, opens the
 * about-us screen, and checks the server for a client update. Tapping the version row calls
 * requestUpdate. The reply reaches onSuccessCallBack, which stores the update info in
 * clientUpdateBean and passes it to doClientUpdate to show a confirm dialog. Confirming starts an
 * APK download through ClientUpgrade, whose callbacks either close this activity or offer a retry
 * dialog. onCreate binds the views before initData and setListener, because both use them.
 */
package com.draritra.mender.module.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.activity.BaseActivity;
import com.draritra.mender.base.config.GlobeConfig;
import com.draritra.mender.common.pub.AppUtil;
import com.draritra.mender.common.pub.ClientUpgrade;
import com.draritra.mender.common.pub.FileUtil;
import com.draritra.mender.common.util.DialogUtil;
import com.draritra.mender.common.util.ToastUtil;
import com.draritra.mender.module.login.bean.ClientUpdateBean;
import com.draritra.mender.module.mine.request.ClientUpdateRequestBean;
import com.draritra.mender.module.mine.response.ClientUpdateResponseBean;
import com.draritra.mender.module.pub.util.PublicUtil;
import com.draritra.mender.module.pub.util.RequestAPIUtil;
import com.draritra.mender.common.constant.Action;

/**
 * 设置
 */
public class MySettingsActivity extends BaseActivity {

	private TextView tv_feedback;
	private TextView tv_clearCache;
	private TextView tv_update;
	private TextView tv_aboutus;
	
	/**
	 * Cache size read once in initData; onClick checks it to decide whether there is anything to
	 * clear.
	 */
	private long mcacheSize = 0;
	/**
	 * Latest update info from the server, kept so the retry dialogs can restart doClientUpdate
	 * after a failed download.
	 */
	private ClientUpdateBean clientUpdateBean;
	
	/** 立即升级 */
	private void doClientUpdate(final ClientUpdateBean bean) {
		String btnLeft = getString(R.string.update_now);
		String btnRight =  getString(R.string.basic_next_time);
		// 强制升级
		if (bean.getIsMust() != 0) {
			btnRight = "";
		}
		final String downloadUrl = bean.getUpdateUrl();
		DialogUtil.confirmDialog(MySettingsActivity.this, bean.getRemark(), btnLeft, 
				btnRight, new DialogUtil.ConfirmDialog() {
			
			@Override
			public void onOKClick(Bundle dmBundle) {
				// The download starts only when the first button is confirmed, and a successful
				// download closes this screen.
				ClientUpgrade clientUpgrade=new ClientUpgrade(MySettingsActivity.this);
				clientUpgrade.downloadApk(downloadUrl, new ClientUpgrade.ClientUpgradeCallback() {
					
					@Override
					public void onSuccess() {
						MySettingsActivity.this.finish();
					}
					
					@Override
					public void onFailed() {
						// 有升级,download失败,
						if(bean.getIsMust() != 0){
							// 强制升级失败
							DialogUtil.confirmDialog(
									MySettingsActivity.this,
									getString(R.string.update_download_failed),
									getString(R.string.basic_tryagain),
									getString(R.string.basic_exit),
									new DialogUtil.ConfirmDialog() {

										@Override
										public void onOKClick(final Bundle dmBundle) {
											doClientUpdate(clientUpdateBean);
										}

										@Override
										public void onCancleClick() {}
									}).show();
						}else{
							DialogUtil.confirmDialog(
									MySettingsActivity.this,
									getString(R.string.update_download_failed),
									getString(R.string.basic_tryagain),
									getString(R.string.basic_cancel),
									new DialogUtil.ConfirmDialog() {

										@Override
										public void onOKClick(final Bundle dmBundle) {
											doClientUpdate(clientUpdateBean);
										}
										
										@Override
										public void onCancleClick() { }
									}).show();
						}
					}
					
					@Override
					public void onCancel() {
						if(bean.getIsMust() != 0){
							
						}
					}
				});
			}
			
			@Override
			public void onCancleClick() {}
		}).setCancelable(false).setTitle(getString(R.string.update_title)).show();
	}
	
	/** 版本更新 */
	private void requestUpdate() {
		// Sends the mender id, version name, version code and channel so the server can decide
		// which update, if any, applies.
		ClientUpdateRequestBean clientUpdateRequestBean = new ClientUpdateRequestBean(
				GlobeConfig.getMenderId(), GlobeConfig.getVersion(this),
				GlobeConfig.getVersionCode(this), GlobeConfig.getChannel(),
				Action.GET_CLIENT_UPDATE);
		// The callbacks pick out this reply by checking that the url ends in 102, the same number
		// passed here.
		RequestAPIUtil.requestAPI(this,
				clientUpdateRequestBean,
				ClientUpdateResponseBean.class, true,
				102);
	}

	@Override
	public void initData() {
		mcacheSize = PublicUtil.getCacheLongSize();
		String size = FileUtil.formatFileSize(mcacheSize);
		// When the size is zero, the cache row keeps its layout text.
		if (mcacheSize>0) {
			tv_clearCache.setText(size);
			return;
		}
	}

	@Override
	public void initTitle() {
		setTitleLeftBlue();
		setTitle(getResources().getString(R.string.mine_settings));
	}

	@Override
	public void initView() {
		tv_feedback = (TextView) findViewById(R.id.settings_tv_feedback);
		tv_clearCache = (TextView) findViewById(R.id.settings_tv_cache);
		tv_update = (TextView) findViewById(R.id.settings_tv_version);
		tv_aboutus = (TextView) findViewById(R.id.settings_tv_aboutus);
		// Fills the version row by putting the installed version name into the format string.
		tv_update.setText(String.format(getString(R.string.format_version_simple), AppUtil.getVersionName(this)));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.settings_tv_cache:
			// The check uses the size read in initData; after cleaning, the row text is cleared.
			if (mcacheSize>0) {
				PublicUtil.cleanAppCache(MySettingsActivity.this);
				tv_clearCache.setText("");
				
				ToastUtil.showToast(getString(R.string.mine_settings_cache_cleaned));
			}else{
				ToastUtil.showToast(getString(R.string.mine_settings_nocache));
			}
			break;
		case R.id.settings_tv_version:
			requestUpdate();
			break;
		case R.id.settings_tv_aboutus:
			skip(AboutUsActivity.class, false);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void onFailureCallBack(String errMsg, String url) {
		super.onFailureCallBack(errMsg, url);
		if (url.endsWith(String.valueOf(102))) {
		}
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
	public <T> void onSuccessCallBack(T t, String url) {
		super.onSuccessCallBack(t, url);
		
		// Casts the reply and shows the update dialog; any other url is left to the base handling
		// already run by super.
		if (url.endsWith(String.valueOf(102))) {
			ClientUpdateResponseBean responseBean = (ClientUpdateResponseBean) t;
			clientUpdateBean = responseBean.getUpdate();
			doClientUpdate(clientUpdateBean);
			return;
		}
	}

	@Override
	public void setListener() {
		tv_feedback.setOnClickListener(this);
		tv_clearCache.setOnClickListener(this);
		tv_update.setOnClickListener(this);
		tv_aboutus.setOnClickListener(this);
	}
}
