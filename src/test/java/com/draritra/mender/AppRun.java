package com.draritra.mender;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.draritra.mender.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Runs the app (not a test; README "Run the app"): the stand-in server up, the launcher activity
 * launched, then each activity it starts, as the host would. Saves a PNG of every screen reached in
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

	@Test
	public void run() throws Exception {
		// The server must be up before the launcher activity makes its first requests.
		StandInServer server = StandInServer.startAsProxy();
		File dir = new File("target/screens");
		dir.mkdirs();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Follows at most 10 screens, and stops at the first one that starts nothing.
		for (int step = 1; intent != null && step <= 10; step++) {
			Class<?> cls = Class.forName(intent.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
			Intent next = null;
			boolean saved = false;
			// the screen as the user sees it once its first answers are in (or as it leaves)
			for (int i = 0; i < 400 && next == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(activity).getNextStartedActivity();
				// The snapshot is taken once per screen, at iteration 40 or as the screen starts
				// the next one, whichever comes first. Each screen gets at most 400 rounds of at
				// least 25 ms.
				if (!saved && (i == 40 || next != null)) {
					save(activity, new File(dir, String.format("%02d-%s.png", step, cls.getSimpleName())));
					saved = true;
				}
				Thread.sleep(25);
			}
			// "(stays)" marks the screen where the chain ended.
			System.out.println("screen " + step + ": " + cls.getSimpleName() + (next == null ? " (stays)" : ""));
			intent = next;
		}
		server.stop();
	}

	private static void save(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		int w = activity.getResources().getDisplayMetrics().widthPixels;
		int h = activity.getResources().getDisplayMetrics().heightPixels;
		// The decor view is measured and laid out at the display size before drawing, so the
		// bitmap covers the whole screen.
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("saved " + file);
	}
}
