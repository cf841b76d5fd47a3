package com.draritra.mender.common.pub;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the default image at once, then the remote one when it has loaded. The corner radius is not drawn.
 */
public class ImageLoaderUtil {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
	private static final Handler UI = new Handler(Looper.getMainLooper());

	public static void display(String url, ImageView view, int defRes) {
		view.setImageResource(defRes);
		view.setTag(url);
		load(url, view);
	}

	public static void displayRounded(String url, ImageView view, int radius, int defRes) {
		display(url, view, defRes);
	}

	public static void displayRoundedCorner(String url, ImageView view, int radius, int defRes, Object listener) {
		display(url, view, defRes);
	}

	private static void load(final String url, final ImageView view) {
		if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
			return;
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url);
				if (bitmap == null) {
					return;
				}
				UI.post(new Runnable() {
					@Override
					public void run() {
						// the view may have been given another picture meanwhile (list rows)
						if (url.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap fetch(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
