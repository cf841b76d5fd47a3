package com.draritra.mender.common.pub;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.draritra.mender.R;
import com.draritra.mender.module.pub.util.FilePathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new APK with a progress dialog (layout client_upgrade), then hands it to the installer.
 */
public class ClientUpgrade {
	private final Context context;
	private final Handler ui = new Handler(Looper.getMainLooper());
	private volatile boolean cancelled;

	public interface ClientUpgradeCallback {
		void onSuccess();

		void onFailed();

		void onCancel();
	}

	public ClientUpgrade(Context context) {
		this.context = context;
	}

	public void downloadApk(final String url, final ClientUpgradeCallback callback) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.client_upgrade);
		dialog.setCancelable(false);
		final ProgressBar progress = (ProgressBar) dialog.findViewById(R.id.loading_progressBar);
		dialog.findViewById(R.id.update_btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelled = true;
				dialog.dismiss();
				callback.onCancel();
			}
		});
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File apk = new File(FilePathUtil.getDownloadPath(), "update.apk");
				boolean ok = false;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(60000);
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						final int total = conn.getContentLength();
						InputStream in = conn.getInputStream();
						OutputStream out = new FileOutputStream(apk);
						try {
							byte[] buf = new byte[8192];
							int n;
							int done = 0;
							while (!cancelled && (n = in.read(buf)) > 0) {
								out.write(buf, 0, n);
								done += n;
								if (total > 0 && progress != null) {
									progress.setProgress(done * 100 / total);
								}
							}
						} finally {
							out.close();
							in.close();
						}
						ok = !cancelled;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (cancelled) {
					return;
				}
				final boolean success = ok;
				ui.post(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						if (success) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try {
								context.startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
								callback.onFailed();
								return;
							}
							callback.onSuccess();
						} else {
							callback.onFailed();
						}
					}
				});
			}
		}).start();
	}
}
