package com.draritra.mender.module.pub.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draritra.mender.R;
import com.draritra.mender.base.activity.BaseActivity;

/**
 * Full-screen WebView that loads the URL passed in the "content" extra, titled by the "title" extra.
 */
public class WebActivity extends BaseActivity {
    WebView webg;
    private String content;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // The "content" extra is used as a URL, not as HTML markup.
        content=getIntent().getStringExtra("content");
        initTitle();
        initView();
        initData();
    }

    @Override
    public void setListener() {
    }

    @Override
    public void initView() {
        webg= (WebView) findViewById(R.id.webg);
    }

    @Override
    public void initData() {
        //设置WebView属性，能够执行Javascript脚本
        WebSettings settings= webg.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        //加载需要显示的网页
        webg.loadUrl(content);
        //设置Web视图
        webg.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 所有跳转都在当前WebView中加载
                view.loadUrl(url);
                // Returning true tells the system not to hand the URL to another app. The load
                // above opens the requested address, including redirects, in this view.
                return true;
            }
        });
    }

    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle(getIntent().getStringExtra("title"));
    }
}
