/*
 * Loads a bitmap from a file path on a background thread and sets it on an ImageView on the main
 * thread, showing the optional progress dialog meanwhile. The Builder writes the task's fields
 * before execute(). Path and image view must be set, since onPostExecute uses the view without a
 * check. The file is decoded twice: first for its bounds only, to choose a power-of-two sample
 * size, then for real.
 */
package com.misalin.tattoos.maker;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Decodes a photo file, sampled down and scaled to fit within the request size with its aspect
 * kept (ScalingUtilities.ScalingLogic.FIT), and puts it into the image view. A file that doesn't
 * decode gives null.
 */
public class OpenBitmapAsyncTask extends AsyncTask<Void, Void, Bitmap> {
	private String path;
	private ImageView imageView;
	private int width, height;
	private ProgressDialog progress;

	@Override
	protected void onPreExecute() {
		if (progress != null) {
			progress.show();
		}
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inSampleSize = 1;
		BitmapFactory.decodeFile(path, options);
		// Doubles inSampleSize while the next halving would still cover both requested sides. For
		// 4000x3000 asked to fit 1000x800, 2000x1500 passes, then 1000x750 fails on height, so
		// inSampleSize stays 2.
		while (options.outWidth / (options.inSampleSize * 2) >= width
				&& options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap sampled = BitmapFactory.decodeFile(path, options);
		if (sampled == null) {
			return null;
		}
		// Takes the smaller ratio so the whole image fits. Continuing the example, 2000x1500 gives
		// min(0.5, 0.533) = 0.5, so 1000x750.
		float scale = Math.min((float) width / sampled.getWidth(), (float) height / sampled.getHeight());
		// max(1, ...) keeps each side at least one pixel, since createScaledBitmap rejects a zero
		// size, for instance when the request size is 0.
		return Bitmap.createScaledBitmap(sampled, Math.max(1, Math.round(sampled.getWidth() * scale)),
				Math.max(1, Math.round(sampled.getHeight() * scale)), true);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (progress != null) {
			progress.dismiss();
		}
		imageView.setImageBitmap(result);
	}

	public static class Builder {
		/**
		 * The builder writes straight into one task, and build() returns that same object, so one
		 * builder yields one task that can be executed only once.
		 */
		private final OpenBitmapAsyncTask task = new OpenBitmapAsyncTask();

		public Builder(Context context, String path) {
			task.path = path;
		}

		public Builder setImageView(ImageView imageView) {
			task.imageView = imageView;
			return this;
		}

		public Builder setRequestSize(int width, int height) {
			task.width = width;
			task.height = height;
			return this;
		}

		public Builder setProgress(ProgressDialog progress) {
			task.progress = progress;
			return this;
		}

		public OpenBitmapAsyncTask build() {
			return task;
		}
	}
}
