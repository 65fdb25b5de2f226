/*
 * Builds the app's launcher activity under Robolectric, waits up to five seconds for it to start
 * another, then builds that one as well. Each screen is drawn from its window's decor view into
 * target/<simple class name>.png, and its class name is printed.
 */
package com.misalin.tattoos.maker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher under Robolectric; prints each screen's activity and writes
 * target/<activity>.png of what it shows. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity splash = show(intent);
		Intent next = null;
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		// If nothing started within the wait, next stays null and show fails on it.
		show(next);
	}

	private static Activity show(Intent intent) throws Exception {
		// The class is loaded by the name in the intent's component, so any activity the intent
		// names can be built with that same intent.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target folder must already exist, since FileOutputStream does not create folders.
		FileOutputStream out = new FileOutputStream("target/" + type.getSimpleName() + ".png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println(type.getName());
		return activity;
	}
}
