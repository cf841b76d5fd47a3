package com.draritra.mender.module.pub.activity;

/**
 * A web page opened with the extras "content" (its URL) and "title": the same screen as WebActivity.
 */
public class WebViewActivity extends WebActivity {
}
