package com.misalin.tattoos.maker;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Decodes a photo file, sampled down and scaled to fit within the request size with its aspect
 * kept, and puts it into the image view. A file that doesn't decode gives null.
 */
public class OpenBitmapAsyncTask extends AsyncTask<Void, Void, Bitmap> {
	private final String path;
	private final ImageView imageView;
	private final int width, height;
	private final ProgressDialog progress;

	private OpenBitmapAsyncTask(Builder builder) {
		path = builder.path;
		imageView = builder.imageView;
		width = builder.width;
		height = builder.height;
		progress = builder.progress;
	}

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
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= width
				&& options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap sampled = BitmapFactory.decodeFile(path, options);
		if (sampled == null) {
			return null;
		}
		// ScalingUtilities.ScalingLogic.FIT: the whole photo within the request size.
		float scale = Math.min((float) width / sampled.getWidth(), (float) height / sampled.getHeight());
		return Bitmap.createScaledBitmap(sampled, Math.max(1, Math.round(sampled.getWidth() * scale)),
				Math.max(1, Math.round(sampled.getHeight() * scale)), true);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (progress != null) {
			progress.dismiss();
		}
		if (imageView != null) {
			imageView.setImageBitmap(result);
		}
	}

	public static class Builder {
		private final String path;
		private ImageView imageView;
		private int width, height;
		private ProgressDialog progress;

		public Builder(Context context, String path) {
			this.path = path;
		}

		public Builder setImageView(ImageView imageView) {
			this.imageView = imageView;
			return this;
		}

		public Builder setRequestSize(int width, int height) {
			this.width = width;
			this.height = height;
			return this;
		}

		public Builder setProgress(ProgressDialog progress) {
			this.progress = progress;
			return this;
		}

		public OpenBitmapAsyncTask build() {
			return new OpenBitmapAsyncTask(this);
		}
	}
}
