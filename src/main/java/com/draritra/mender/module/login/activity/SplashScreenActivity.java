/*
 * Runs the app's start-up screen. It shows a cached launch ad, sends a client-init request tagged
 * 101, and sets up third-party SDKs on a background task. The success callback stores the server's
 * init data and may start a dictionary zip download, show an update dialog, or both. When the
 * download completes, message 1 is posted to the handler, which unzips the file and, only if
 * isUpdate is still 0, routes to MainTabActivity or LoginActivity; with no zip to fetch, message 2
 * routes directly. The update dialog's callbacks route or finish the activity themselves.
 */
package com.draritra.mender.module.login.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.activity.BaseActivity;
import com.draritra.mender.base.activity.MainTabActivity;
import com.draritra.mender.base.config.GlobeConfig;
import com.draritra.mender.base.wapi.DDoctorRequestHttp;
import com.draritra.mender.common.data.DataModule;
import com.draritra.mender.common.data.SharedUtil;
import com.draritra.mender.common.pub.AppUtil;
import com.draritra.mender.common.pub.ClientUpgrade;
import com.draritra.mender.common.pub.DownloadUtil;
import com.draritra.mender.common.pub.FileUtil;
import com.draritra.mender.common.pub.MD5Util;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.util.DialogUtil;
import com.draritra.mender.common.util.MyUtil;
import com.draritra.mender.common.util.ThirdPartyUtil;
import com.draritra.mender.common.view.PromptDialog;
import com.draritra.mender.module.login.bean.BannerBean;
import com.draritra.mender.module.login.bean.ClientInitBean;
import com.draritra.mender.module.login.bean.ClientUpdateBean;
import com.draritra.mender.module.login.bean.ServerInitBean;
import com.draritra.mender.module.login.request.ClientInitRequestBean;
import com.draritra.mender.module.login.response.ClientInitBeanResponseBean;
import com.draritra.mender.module.login.util.LoginDataUtil;
import com.draritra.mender.module.login.util.ZipUtil;
import com.draritra.mender.module.pub.activity.WebActivity;
import com.draritra.mender.module.pub.bean.MenderBean;
import com.draritra.mender.module.pub.util.FilePathUtil;
import com.rh.android.network_common.Interface.IHttpCallBack;
import com.rh.android.network_common.Management.BaseManagment;
import com.umeng.message.UmengRegistrar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own callback for both the HTTP init request and the dictionary download, so results
 * from both arrive back here.
 */
public class SplashScreenActivity extends BaseActivity implements IHttpCallBack, DownloadUtil.OnDownLoadFinishedListener {

    /**
     * Set from the server's update info just before doClientUpdate runs; retry dialogs call
     * doClientUpdate again and re-read this same object.
     */
    private ClientUpdateBean clientUpdateBean = null;
    /**
     * Holds the mender from the init response; if it is still null when routing, onInitFinish
     * clears the stored login info and goes to the login page.
     */
    private MenderBean mender = null;
    private ImageView adImageView;
    private TextView adtextview;
    private BannerBean bannerbean = null;
    private List<BannerBean> list = new ArrayList<BannerBean>();
    /**
     * Becomes 1 once an update dialog has been shown, so the unzip step in the handler no longer
     * routes and the dialog's callbacks decide where to go.
     */
    private int isUpdate = 0;


/*关于ZIP压缩包解压缩ing..*/
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        // A failed unzip is only printed; routing below still goes ahead, so the
                        // app continues with whatever dictionary files exist.
                        ZipUtil.UnZipFolder(SplashScreenActivity.this, FilePathUtil.getZipPath() + "/dic.zip", FilePathUtil.getZipPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Example: dictag 1 with no update gives isUpdate 0 and routes here after
                    // unzipping; dictag 1 with an update gives isUpdate 1, so only the dialog
                    // routes.
                    if (isUpdate == 0) {
                        onInitFinish();
                    }
                    break;
                case 2:
                    onInitFinish();
                    break;
            }

            super.handleMessage(msg);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must be requested before setContentView, or the window feature call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splashscreen);
        // Registers the listener before initData can start any download, so no onComplete is
        // missed.
        DownloadUtil.getInstance().setOnDownLoadFinished(this);
        initView();
        initData();
        // initView had hidden the loading animation; it is started here and runs until the init
        // response arrives or an error prompt stops it.
        startLoading(true);

    }

    /**
     * Left empty and does not call super, so results from any started activity are dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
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
    // 禁用返回键
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back so the user cannot leave the splash while init is still deciding where to
        // go.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public <T> void onSuccessCallBack(T response, String tag) {
        super.onSuccessCallBack(response, tag);
        // Every response is handled only after a two-second sleep on the thread that delivers this
        // callback.
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Matches the tag set in requestInitClient; responses with other tags are ignored here.
        if (tag.endsWith(String.valueOf(101))) {
            startLoading(false);
            ServerInitBean serverInitBean = ((ClientInitBeanResponseBean) response).getServerInit();

            //有ZIP包的时候去下载解压
            if (serverInitBean.getDictag() == 1) {
                LoginDataUtil.getInstance().saveDicSN(serverInitBean.getDicsn());
                LoginDataUtil.getInstance().saveIsStarted();
                String zfbBackUrl = StringUtil.StrTrim(serverInitBean.getZfbBackUrl());
                LoginDataUtil.getInstance().saveZfbURl(zfbBackUrl);
                String recommendPatientUrl = StringUtil.StrTrim(serverInitBean.getRecommendPatientUrl());
                LoginDataUtil.getInstance().saveRecommendUrl(recommendPatientUrl);
                LoginDataUtil.getInstance().saveList(serverInitBean.getDistricts(), "districts");
                LoginDataUtil.getInstance().saveList(serverInitBean.getCitys(), "city");
                new DownloadZip().execute();
            }

            // Banners are stored on every successful response, whether or not a dictionary is
            // sent.
            LoginDataUtil.getInstance().saveList(serverInitBean.getBanners(), "banners");
            List<BannerBean> banners = serverInitBean.getBanners();
            if (banners != null) {
                for (int i = 0; i < banners.size(); i++) {
                    BannerBean bannerBean = banners.get(i);
                    // Only the first banner of type 4 is used, because of the break below; its
                    // link is captured now but checked for null only when the ad is tapped.
                    if ((4) == bannerBean.getType()) {
                        bannerBean.getImage();
                        final String hyperlink = bannerBean.getHyperlink();
                        adImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (hyperlink != null) {
                                    Intent intent = new Intent(SplashScreenActivity.this, WebActivity.class);
                                    intent.putExtra("content", hyperlink);
                                    startActivity(intent);
                                }
                            }
                        });
                        break;
                    }

                }
            }

            if (serverInitBean.getMender() != null) {
                mender = serverInitBean.getMender();
            }

            // Refreshes the stored mender only for a user who is already logged in; a logged-out
            // user gets nothing saved here.
            if (mender != null && DataModule.getInstance().isLogined()) {
                DataModule.getInstance().saveLoginedMenderInfo(mender);
            }


            // Needs all three update fields; isUpdate is set after the dialog is queued, which
            // still happens before any later handler message is processed on this thread.
            if (serverInitBean != null && serverInitBean.getUpdateTag() != null && serverInitBean.getUpdateTag() == 1 && serverInitBean.getUpdate() != null) {
                clientUpdateBean = serverInitBean.getUpdate();
                doClientUpdate();
                isUpdate = 1;
            } else {
            // When a zip is downloading, no message is posted here, because the download's
            // completion triggers routing instead; with no zip and no update, message 2 routes
            // straight away.
            if (serverInitBean.getDictag()!=1) {
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
            }
            }
        }


    }

    @Override
    public void onFailureCallBack(String errorMsg, String tag) {
        // Raw exception text is replaced by a generic network message, for example a message
        // containing "Exception" or ending in "Error", or a null message; the prompt's buttons
        // then finish the activity.
        if (tag.endsWith(String.valueOf(101))) {
            if (errorMsg == null || errorMsg.indexOf("java") >= 0 || errorMsg.endsWith("Error") || errorMsg.indexOf("Exception") >= 0) {
                errorMsg = getString(R.string.reterror_network_java_net_error);
            }

            showErrorPrompt(errorMsg);


        }
    }

    /**
     * The MD5 of the URL names the file, so the same ad URL always maps to the same cached jpg
     * under the ad folder.
     */
    protected String getMD5FilenameFromUrl(String url) {
        String cacheImageFilename = MD5Util.getMD5Encoding(url);
        return FilePathUtil.getAdPath() + File.separator + cacheImageFilename + ".jpg";
    }

    /**
     * Returns null when no "launch_ad" URL is stored or when its cached file is missing, so
     * initView leaves the ad hidden.
     */
    protected String getLaunchAdFile() {
        String launchAdUrl = SharedUtil.getString("launch_ad", null);
        if (launchAdUrl != null) {
            String cacheAdFile = getMD5FilenameFromUrl(launchAdUrl);
            if (new File(cacheAdFile).exists()) {
                return cacheAdFile;
            }
        }
        return null;
    }

    @Override
    public void initView() {
        // Sized before anything else so the background image already fits the screen when the
        // layout first draws.
        adjustBgImageLayout();

        adImageView = (ImageView) this.findViewById(R.id.adimageview);
        adtextview= (TextView) findViewById(R.id.adtextview);
        String filename = getLaunchAdFile();
        if (filename != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(filename);
            // The ad and its text become visible only if the cached file actually decodes; a
            // corrupt file leaves both hidden.
            if (bitmap != null) {
                adImageView.setImageBitmap(bitmap);
                adImageView.setVisibility(View.VISIBLE);
                adtextview.setVisibility(View.VISIBLE);
            }
        }

        startLoading(false);

        // The prompt shows at once with no network, but initData still sends the request
        // afterwards; dismissing the prompt finishes the activity.
        if (!AppUtil.isNetworkAvailable(this)) {
            showErrorPrompt(getString(R.string.reterror_network_error));
        }
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initData() {
        GlobeConfig.setRestart(1);
        // Push setup runs before the request is built, because getClientInitBean reads the push
        // registration id.
        ThirdPartyUtil.initUmengPush(SplashScreenActivity.this);

        requestInitClient();
        // Third-party setup runs in the background, alongside the already-sent request; nothing
        // waits for it to finish.
        new InitDataAnd3Party().execute();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Any exception while collecting device data makes this return null, and requestInitClient
     * then sends the request with a null client-init section.
     */
    private ClientInitBean getClientInitBean() {
        ClientInitBean clientInitBean = null;
        try {
            clientInitBean = new ClientInitBean();
            clientInitBean.setUuid(GlobeConfig.getUUID(this));
            clientInitBean.setOs("android_user");
            clientInitBean.setIsfirst(GlobeConfig.getIsStarted());
            clientInitBean.setLocation(GlobeConfig.getLocation());
            clientInitBean.setChannel(GlobeConfig.getChannel());
            clientInitBean.setMobile(GlobeConfig.getMobile());

            clientInitBean.setDicsn(LoginDataUtil.getInstance().getDicSN());
            // If the dictionary file is missing, the stored serial and the first-start flag are
            // both overridden with 1 before being sent.
            if (!LoginDataUtil.getInstance().checkDictFileExists()) {
                clientInitBean.setDicsn(1);
                clientInitBean.setIsfirst(1);
                MyUtil.showLog("需要下载品牌数据", "11111");
            }
            clientInitBean.setVersionName(AppUtil.getVersionName(this));
            clientInitBean.setVersionCode(AppUtil.getVersionCode(this));
            clientInitBean.setSdk(AppUtil.getSdkVersion());
            clientInitBean.setBrand(AppUtil.getBrand());
            clientInitBean.setDevice(AppUtil.getDevice());
            clientInitBean.setVersionrelease(AppUtil.getRelease());
            clientInitBean.setWidth(AppUtil.getScreenWidth(this));
            clientInitBean.setHeight(AppUtil.getScreenHeight(this));
            clientInitBean.setImei(AppUtil.getIMEI(this));
            clientInitBean.setImsi(AppUtil.getIMSI(this));
            clientInitBean.setNettype(AppUtil.getNetType(this));
            clientInitBean.setUa(AppUtil.getUserAgent(this));
            clientInitBean.setClientsn("user");
                String deviceToken = UmengRegistrar.getRegistrationId(this);
                clientInitBean.setDeviceTokens(deviceToken);
                MyUtil.showLog("初始化  deviceToken " + deviceToken);
        } catch (Exception e) {
            e.printStackTrace();
            clientInitBean = null;
        }
        return clientInitBean;
    }

    /**
     * Runs on the AsyncTask worker; an exception skips the remaining steps and is only printed.
     */
    private void initDataAnd3Party() {
        try {
            ThirdPartyUtil.initUmengStat(this);
            ThirdPartyUtil.initTestin(this);

            ThirdPartyUtil.initBaiduLocation();
            ThirdPartyUtil.initWechat(getApplicationContext());
            ThirdPartyUtil.initTencent(getApplicationContext());

            // The external storage path is recorded only when nothing has been saved yet, so later
            // launches keep the first value.
            if (TextUtils.isEmpty(DataModule.getInstance().getInitExternalStorageDirectory())) {
                DataModule.getInstance().saveInitExternalStorageDirectory(FileUtil.getExternalStorageDirectory().toString());
            }

            GlobeConfig.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes to the main tabs only when a mender exists and the user is logged in; every other case
     * goes to login.
     */
    private void onInitFinish() {

        if (mender != null) {
            if (DataModule.getInstance().isLogined()) {
                // 已登录，直接进入商户主页.
                skip(MainTabActivity.class, true);
            } else {
                // 未登录，跳到登录页面.
                skip(LoginActivity.class, true);
            }
        } else {
            MyUtil.showLog("1111111","登录");
            DataModule.getInstance().saveLoginedMenderInfo(null);
            skip(LoginActivity.class, true);
        }
    }

    /**
     * Does nothing while the activity is finishing or without update data; an optional update
     * (isMust 0) gets a "next time" cancel label, and a mandatory one gets an empty label.
     */
    private void doClientUpdate() {
        if (!isFinishing() && clientUpdateBean != null) {
            final String updateNow = getString(R.string.update_now);
            final String nextTime = getString(R.string.basic_next_time);
            final String downloadUrl = clientUpdateBean.getUpdateUrl();
            final int isMust = clientUpdateBean.getIsMust();
            String cancelStr = clientUpdateBean.getIsMust() == 0 ? nextTime : "";
            DialogUtil.confirmDialog(this, clientUpdateBean.getRemark(), updateNow, cancelStr, new DialogUtil.ConfirmDialog() {
                @Override
                public void onOKClick(Bundle data) {// 立即更新
                    ClientUpgrade clientUpgrade = new ClientUpgrade(SplashScreenActivity.this);
                    clientUpgrade.downloadApk(downloadUrl, new ClientUpgrade.ClientUpgradeCallback() {

                        @Override
                        public void onSuccess() {
                            finish();
                        }

                        @Override
                        public void onFailed() {
                            // For a mandatory update the failure dialog offers retry or exit; for
                            // an optional one it offers retry or continuing into the app through
                            // onInitFinish.
                            if (isMust != 0) {
                                DialogUtil.confirmDialog(SplashScreenActivity.this, getString(R.string.update_download_failed), getString(R.string.basic_tryagain), getString(R.string.basic_exit), new DialogUtil.ConfirmDialog() {

                                    @Override
                                    public void onOKClick(Bundle data) {
                                        doClientUpdate();
                                    }

                                    @Override
                                    public void onCancleClick() {
                                        finish();
                                    }
                                }).show();
                            } else {
                                DialogUtil.confirmDialog(SplashScreenActivity.this, getString(R.string.update_download_failed), getString(R.string.basic_tryagain), getString(R.string.basic_cancel), new DialogUtil.ConfirmDialog() {

                                    @Override
                                    public void onOKClick(Bundle data) {
                                        doClientUpdate();
                                    }

                                    @Override
                                    public void onCancleClick() {
                                        onInitFinish();
                                    }
                                }).show();
                            }
                        }

                        @Override
                        public void onCancel() {
                            // If the download is cancelled, a mandatory update closes the splash,
                            // while an optional one carries on to routing.
                            if (isMust != 0) {
                                finish();
                            } else {
                                onInitFinish();
                            }
                        }
                    });
                }

                @Override
                public void onCancleClick() {
                    // Declining the update dialog routes normally; since the dialog is not
                    // cancelable, this button or OK is the only way out.
                    onInitFinish();
                }
            }).setCancelable(false).setTitle(getString(R.string.update_title)).show();
        }
    }

    /**
     * Sent without a progress dialog because the splash shows its own loading animation; the user
     * id comes from the stored login, if any.
     */
    private void requestInitClient() {
        ClientInitRequestBean request = new ClientInitRequestBean();
        request.setClientInit(getClientInitBean());
        request.setUserId(DataModule.getInstance().getLoginedUserId());
        DDoctorRequestHttp http = new DDoctorRequestHttp(ClientInitBeanResponseBean.class);
        http.setJsonObject(request);
        http.setTag(String.valueOf(101));
        http.setCallBack(this);
        http.setShowDialog(false);
        BaseManagment.perHttpJsonRequest(http, this);
    }

    /**
     * Scales the 1080x1920 background to cover the screen, anchored at the top. Example: a
     * 720x1440 screen (ratio 0.5 ≤ 0.5625) gets height 1440 and width 810, with leftMargin -45,
     * cropping both sides. A 1080x1800 screen gets width 1080 and height 1920, cropping the
     * bottom.
     */
    private void adjustBgImageLayout() {
        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

        int screenWidth = AppUtil.getScreenWidth(this);
        int screenHeight = AppUtil.getScreenHeight(this);
        if (screenWidth > 0 && screenHeight > 0) {
            if ((float) 1080 / (float) 1920 >= (float) screenWidth / (float) screenHeight) {// 屏幕比图片更窄时按高度适配
                params.height = screenHeight;
                params.width = 1080 * screenHeight / 1920;
            } else {
                params.width = screenWidth;
                params.height = 1920 * screenWidth / 1080;
            }
        } else {
            // If the screen size is unknown (zero or negative), width-based sizing is used; a
            // width of 0 gives a 0x0 image.
            params.width = screenWidth;
            params.height = 1920 * screenWidth / 1080;
        }
        params.leftMargin = (screenWidth - params.width) / 2;
        params.topMargin = 0;
    }

    /**
     * Stops the spinner first; both buttons finish the activity, and the dialog is not cancelable.
     * It is shown only while the activity is not finishing, to avoid showing a dialog on a closing
     * window.
     */
    private void showErrorPrompt(String prompt) {
        startLoading(false);
        PromptDialog.Builder builder = DialogUtil.confirmDialog(this, prompt, getString(R.string.basic_confirm), "", new DialogUtil.ConfirmDialog() {

            @Override
            public void onOKClick(Bundle data) {
                finish();
            }

            @Override
            public void onCancleClick() {
                finish();
            }
        });
        builder.setCancelable(false);
        if (!isFinishing()) {
            builder.show();
        }
    }

    /**
     * Expects the loading view's background to be an AnimationDrawable; if the view or its
     * background is missing, this does nothing.
     */
    private void startLoading(boolean enable) {
        ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
        if (imageView != null && imageView.getBackground() != null) {
            if (enable) {
                ((AnimationDrawable) imageView.getBackground()).start();
                imageView.setVisibility(View.VISIBLE);
            } else {
                // Hides the view before stopping the animation, and calls stop only while it runs,
                // so repeated stop calls are harmless.
                imageView.setVisibility(View.INVISIBLE);
                AnimationDrawable running = (AnimationDrawable) imageView.getBackground();
                if (running.isRunning()) {
                    running.stop();
                }
            }
        }
    }

    @Override
    public String getFilePath() {
        return null;
    }

    @Override
    public void onComplete(String path) {
        // The downloaded path is ignored; the handler unzips a fixed dic.zip in the zip folder.
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);//开启解压缩
    }

    /**
     * Starts the dictionary download off the main thread; completion arrives through onComplete,
     * not through onPostExecute.
     */
    private class DownloadZip extends AsyncTask<Object, Void, Void> {

        @Override
        protected void onPostExecute(Void result) {
        }

        @Override
        protected Void doInBackground(Object... params) {
            // The name FileUtil derives from this URL must equal dic.zip, the file the handler
            // unzips, or the unzip step will not find the download.
            DownloadUtil.getInstance().startDown("http://api.dictserver.example/download/dic.zip", FileUtil.getFileName("http://api.dictserver.example/download/dic.zip"), FilePathUtil.getZipPath());
            return null;
        }
    }

    /**
     * Runs initDataAnd3Party on a worker thread; its empty onPostExecute means no step waits for
     * the SDK setup to finish.
     */
    private class InitDataAnd3Party extends AsyncTask<Object, Void, Void> {
        @Override
        protected void onPostExecute(Void result) {
        }

        @Override
        protected Void doInBackground(Object... params) {
            initDataAnd3Party();
            return null;
        }
    }

}
