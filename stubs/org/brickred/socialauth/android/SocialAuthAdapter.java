/*
 * Stand-in for socialauth-android's SocialAuthAdapter, which no registry here serves. Sign-in is
 * not rebuilt: authorize answers onComplete with the provider's name. The upload writes the image
 * as a PNG file into the app's cache folder "socialauth", off the main thread, and reports there.
 */
package org.brickred.socialauth.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class SocialAuthAdapter {
	public enum Provider {
		TWITTER
	}

	private final DialogListener listener;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Context context;
	private String providerName;

	public SocialAuthAdapter(DialogListener listener) {
		this.listener = listener;
	}

	public void authorize(Context context, Provider provider) {
		this.context = context;
		providerName = provider.name().toLowerCase(Locale.ROOT);
		Bundle values = new Bundle();
		values.putString("provider", providerName);
		mainHandler.post(() -> listener.onComplete(values));
	}

	public void uploadImageAsync(String message, String fileName, Bitmap bitmap, int quality,
			SocialAuthListener<Integer> uploadListener) {
		File file = new File(new File(context.getCacheDir(), "socialauth"), fileName);
		file.getParentFile().mkdirs();
		new Thread(() -> {
			try (FileOutputStream out = new FileOutputStream(file)) {
				if (!bitmap.compress(Bitmap.CompressFormat.PNG, quality, out)) {
					throw new IOException("the image could not be written to " + file);
				}
				mainHandler.post(() -> uploadListener.onExecute(providerName, 200));
			} catch (IOException e) {
				mainHandler.post(() -> uploadListener.onError(new SocialAuthError(e.getMessage(), e)));
			}
		}).start();
	}
}
