/*
 * Shows either a remote page or an HTML file from the app's assets inside a WebView, configured
 * from a "data" bundle in the launching Intent. onCreate calls initTitle, initView, initData and
 * setListener in that order: initView builds the WebView and its clients, initData reads the
 * bundle, sets up the title bar and starts the load, and setListener then wires the buttons that
 * initData assigned. The WebViewClient records each finished non-command URL in urlHistroy and
 * uses its index to show or hide the left button. It also turns load errors into an error layout
 * that reload() clears, and treats "cmd:" URLs as JSON commands. finishSelf decides whether
 * closing goes to MainTabActivity or simply finishes.
 */
package com.draritra.mender.module.pub.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.activity.BaseActivity;
import com.draritra.mender.base.activity.MainTabActivity;
import com.draritra.mender.base.config.GlobeConfig;
import com.draritra.mender.common.bean.ActivityBean;
import com.draritra.mender.common.pub.FileUtil;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.util.MyUtil;
import com.draritra.mender.common.util.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WebViewActivity2 extends BaseActivity {

    private ProgressBar progressBar;

    /**
     * Container of the progress bar; initData paints its background with the title color so it
     * matches the title bar.
     */
    private FrameLayout progress_layout;
    private RelativeLayout error_layout;
    private TextView tv_error;

    private WebView webView;
    private String title;

    private boolean fromRegister;

    /**
     * Distinct URLs in the order they first finished loading; entries are never removed, so a
     * URL's index acts as page depth, with 0 being the entry page.
     */
    private List<String> urlHistroy = new ArrayList<String>();
    private int currentIndex = 0;

    /**
     * Marker for command URLs: text after its last occurrence is parsed as JSON instead of being
     * navigated to.
     */
    private static final String CMD = "cmd:";
    /**
     * Parsed title color; 0 means no custom color, either because none was given or because
     * parsing it failed.
     */
    private int color = 0;
    /**
     * Set by onReceivedError and cleared by reload() or a tagged WebView click; while true,
     * onPageFinished does not show the page or update history, so the error layout stays up.
     */
    private boolean _loadingError = false;
    private String _failedUrl;

    /**
     * Configures the WebView for JavaScript with caching off and software rendering, and installs
     * the clients that drive history, the error view, commands and progress.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = findViewById(R.id.webView);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setOnClickListener(this);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setNeedInitialFocus(true);
        webSettings.setBlockNetworkImage(false);
        WebChromeClient client = new WebChromeClient();
        webView.setWebChromeClient(client);

        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!isFinishing()) {
                    if (!_loadingError) {
                        showWebLoadingResult(true);
                        // Command URLs are kept out of the history so they never shift the page
                        // depth.
                        if (!url.contains(CMD)) {
                            if (!urlHistroy.contains(url)) {
                                urlHistroy.add(urlHistroy.size(), url);
                            }
                            // Example: pages A then B finish, giving history [A, B] and index 1,
                            // so the left button shows; going back to A gives index 0 and hides it
                            // again.
                            currentIndex = urlHistroy.indexOf(url);
                            MyUtil.showLog(" 页面加载完毕 当前  " + currentIndex);
                            // Skipped when the left button carries the back label, because then it
                            // always closes the activity and must stay visible.
                            if (btn_left != null && !getString(R.string.basic_back).equals(btn_left.getText().toString())) {
                                if (currentIndex == 0) {
                                    if (View.INVISIBLE != btn_left.getVisibility()) {
                                        btn_left.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    if (btn_left.getVisibility() != View.VISIBLE) {
                                        btn_left.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                    MyUtil.showLog("urlurl", url);
                    try {
                        // The single character after "auto_jump=" is read as a number. For example
                        // "...auto_jump=1&x" yields 1, which hides the left button. A URL with
                        // nothing after the marker throws, and the catch below absorbs it.
                        if (url.contains("auto_jump=")) {
                            String[] urlTemple = url.split("auto_jump=");
                            int type = StringUtil.StrTrimInt(urlTemple[1].substring(0,
                                    1));
                            if (type == 1) {
                                if (View.INVISIBLE != btn_left.getVisibility()) {
                                    btn_left.setVisibility(View.INVISIBLE);
                                }
                            }
                            MyUtil.showLog("auto_jump", urlTemple[1].substring(0, 1));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
                if (!isFinishing()) {
                    MyUtil.showLog("加载失败  onReceivedError "+ errorCode +" "+ description +" "+failingUrl);
                    // Errors on command URLs are ignored so they never replace the page with the
                    // error view.
                    if (!failingUrl.startsWith(CMD)) {
                        view.stopLoading();
                        _loadingError = true;
                        _failedUrl = failingUrl;
                        showWebLoadingResult(false);
                    }
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the WebView never navigates by itself. Command URLs are
                // decoded into an ActivityBean, of whose types only 4 is acted on, by closing
                // through finishSelf. Bad JSON shows a data-error toast. Every other URL is loaded
                // explicitly in this same view.
                if (url.contains(CMD)) {
                    try {
                        String cmd = url.substring(url.lastIndexOf(CMD)
                                + CMD.length());
                        Gson gson = new Gson();
                        ActivityBean bean = gson.fromJson(cmd,
                                ActivityBean.class);
                        switch (bean.getType()) {
                            // type 4 closes the page
                            case 4:
                                finishSelf();
                                break;
                        }
                    } catch (Exception e) {
                        MyUtil.showLog("活动页  点击异常  " + e.getMessage());
                        ToastUtil.showToast(getString(R.string.basic_data_error));
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        // This client replaces the plain WebChromeClient set above and mirrors load progress in
        // the progress bar, hiding it at 100.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                MyUtil.showLog("WebViewActiivty2 onProgress newProgress "+newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // Consumes long presses, so the WebView's own long-press handling does not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * Clears the error flag first so the next onPageFinished reveals the page. Both the error view
     * and the WebView stay hidden until that happens. It retries the remembered failing URL,
     * falling back to reloading the current page if none was stored.
     */
    private void reload() {
        _loadingError = false;
        MyUtil.showLog("点击重新加载");
        error_layout.setVisibility(View.INVISIBLE);
        webView.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(_failedUrl)) {
            webView.loadUrl(_failedUrl);
        } else {
            webView.reload();
        }
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * On failure it loads empty content to blank the WebView, then styles the prompt text and
     * shows the tappable error layout. On success it hides the error layout and reveals the
     * WebView; both branches hide the progress bar.
     */
    private void showWebLoadingResult(boolean succeed) {
        if (succeed) {
            if (error_layout.getVisibility() == View.VISIBLE) {
                error_layout.setVisibility(View.GONE);
            }
            if (webView.getVisibility() != View.VISIBLE) {
                webView.setVisibility(View.VISIBLE);
            }
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            webView.loadDataWithBaseURL(null, "", "text.html", "utf-8", null);
            tv_error.setText("轻触屏幕重新加载");
            tv_error.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            tv_error.setBackgroundColor(Color.TRANSPARENT);
            tv_error.setTextColor(getResources().getColor(R.color.color_text_gray_light));

            error_layout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * When the page was opened with fromRegister, closing moves on to MainTabActivity instead of
     * just finishing.
     */
    public void finishSelf() {
        if (fromRegister) {
            skip(MainTabActivity.class, true);
        } else {
            super.finish();
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("data");
        // Without the "data" bundle there is nothing to show, so it reports a data error and
        // closes.
        if (bundle == null) {
            ToastUtil.showToast(getString(R.string.basic_data_error));
            finishSelf();
        } else {
            String source = bundle.getString("source", "");
            String content = bundle.getString("content", "");
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showToast(getString(R.string.basic_data_error));
                finish();
            }
            title = bundle.getString("title", "");
            String strColor = bundle.getString("color", "");
            try {
                color = Color.parseColor(strColor);
            } catch (Exception e) {
                color = 0;
            }
            fromRegister = bundle.getBoolean("fromRegister", false);
            // An empty title hides the whole title bar; btn_left and btn_right are then not
            // assigned here, which is why setListener null-checks them.
            if (!TextUtils.isEmpty(title)) {
                if (color != 0) {
                    setTitle(title, color);
                    progress_layout.setBackgroundColor(color);
                } else {
                    setTitle(title);
                    progress_layout.setBackgroundColor(getResources().getColor(
                            R.color.default_titlebar));
                }
                String left = bundle.getString("left");
                btn_left = getLeftButton();
                if (!TextUtils.isEmpty(left)) {
                    btn_left.setText(left);
                    // A left label equal to the back string makes the button visible at once and
                    // turns it into a close button in onClick.
                    if (getString(R.string.basic_back).equals(left)) {
                        btn_left.setVisibility(View.VISIBLE);
                    }
                }
                String right = bundle.getString("right");
                if (!TextUtils.isEmpty(right)) {
                    btn_right = getRightButton();
                    btn_right.setText(right);
                    btn_right.setVisibility(View.VISIBLE);
                }
            } else {
                findViewById(R.id.titlebar).setVisibility(View.GONE);
            }
            // For a "local" source, content is an asset file name. Its HTML is loaded with the
            // asset folder as base URL so relative links resolve against the assets.
            if ("local".equalsIgnoreCase(source)) {
                String data = FileUtil.getFromAssets(getResources(), content);
                webView.loadDataWithBaseURL("file:///android_asset/", data,
                        "text/html", "utf-8", "");
            } else {
                // Remote URLs without "&uname=" get id and user parameters appended. For example
                // "page?a=1" with id "5" and mender id 7 becomes "page?a=1&id=5&userId=7". A
                // missing id defaults to "0".
                if (!content.contains("&uname=")) {
                    content = String.format(Locale.getDefault(),
                            "%1s&id=%2s&userId=%3s",
                            content,
                            bundle.getString("id", "0"),
                            String.valueOf(GlobeConfig.getMenderId()));
                }
                // Every space is stripped from the final URL, including any inside appended
                // values.
                if (content != null && content.contains(" ")) {
                    content = content.replace(" ", "");
                }
                MyUtil.showLog("url " + content);
                webView.loadUrl(content);
            }
        }
    }

    @Override
    public void initTitle() {
        setTitleLeftBlue();
    }

    @Override
    public void initView() {
        progressBar = findViewById(R.id.progress);
        progress_layout = findViewById(R.id.progress_layout);
        error_layout = findViewById(R.id.load_error);
        tv_error = findViewById(R.id.tv_error);
        initWebView();
    }

    /**
     * Only a successful result for request code 200 reloads the page; every other result is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 200) {
                    webView.reload();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.webView:
                // A click on the WebView retries only when its tag under R.id.error is the Integer
                // 1.
                Object tag = webView.getTag(R.id.error);
                if (tag != null && tag instanceof Integer
                        && (int) tag == 1) {
                    _loadingError = false;
                    webView.reload();
                }
                break;
            case R.id.load_error:
                reload();
                break;
            case R.id.btn_left:
                // With the back label the button closes the page. Otherwise it steps back one
                // page, but only past the entry page (index above 0) and only when the WebView has
                // history to go back to.
                if (getString(R.string.basic_back).equals(btn_left.getText().toString())) {
                    finishSelf();
                } else if (currentIndex > 0 && webView != null
                        && webView.canGoBack()) {
                    error_layout.setVisibility(View.INVISIBLE);
                    webView.goBack();
                }
                break;
            case R.id.btn_right:
                // The right button acts only when its text is the close string; any other label
                // does nothing here.
                if (getString(R.string.basic_close).equals(btn_right.getText().toString())) {
                    finishSelf();
                }
                break;
        }
    }

    /**
     * Order matters: initData uses views found in initView, and setListener uses buttons assigned
     * in initData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the webView field and closes through finishSelf, so back never navigates
        // page history. The event then still goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            webView = null;
            finishSelf();
        }
        return super.onKeyDown(keyCode, event);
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
    public void setListener() {
        error_layout.setOnClickListener(this);
        if (btn_left != null) {
            btn_left.setOnClickListener(this);
        }
        if (btn_right != null) {
            btn_right.setOnClickListener(this);
        }
    }

}
