/*
 * Connects to Twitter through SocialAuth and then uploads one local image with a fixed caption.
 * The caller builds it with a Context and calls authorize with an image path. ResponseListener
 * receives the login result; on success it decodes the file and starts an asynchronous upload, and
 * UploadImageListener reports the outcome. The progress dialog, picUrl and bitmap are shared by
 * the outer object and both listeners, and every outcome ends by dismissing or cancelling the
 * dialog.
 */
package com.misalin.tattoos.maker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

public class AndroidTwitterSample1 extends Activity {
	private final SocialAuthAdapter.Provider[] providers = new SocialAuthAdapter.Provider[] { SocialAuthAdapter.Provider.TWITTER, };
	private SocialAuthAdapter adapter;
	private Bitmap bitmap = null;
	private Context context;
	private ProgressDialog mDialog;
	private String picUrl = null;

	/**
	 * Built directly with a Context rather than through the activity lifecycle; that Context backs
	 * the dialog, the toasts and the authorization call.
	 */
	public AndroidTwitterSample1(Context context) {
    	this.context = context;
    	adapter = new SocialAuthAdapter(new ResponseListener());
    	mDialog = new ProgressDialog(context);
		mDialog.setMessage("Loading...");
    }

	public void authorize(String picUrl) {
		this.picUrl = picUrl;
		mDialog.show();
		// Authorization uses the single provider in providers, and its result arrives later in
		// ResponseListener.
		adapter.authorize(context, providers[0]);
	}	
	
	private final class ResponseListener implements DialogListener {
		public void onComplete(Bundle values) {
			Log.d("Custom-UI", "Successful");
			String providerName = values.getString("provider");
			Log.d("Custom-UI", "providername = " + providerName);
			mDialog.cancel();
			Toast.makeText(context, providerName + " connected", Toast.LENGTH_SHORT).show();
			imageUpload(providerName);
		}
		
		private void imageUpload(String providerName) {
			try {
				if(picUrl != null) {
					// This dialog is dismissed when the upload reports back, or at once when
					// there is no image to upload.
					mDialog.show();
					bitmap = BitmapFactory.decodeFile(picUrl);
				}
				// bitmap is a field, so when picUrl is null it keeps whatever an earlier call
				// decoded. decodeFile yields null for a missing or undecodable file, which skips
				// the upload.
				if (bitmap != null) {
					try {
						adapter.uploadImageAsync("Share from Tattoos Maker Free App ",
								"icon.png", bitmap, 0,
								new UploadImageListener());
					} catch (Exception e) {
						Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
					}
				} else {
					mDialog.dismiss();
				}
			} catch (Exception e) {
			}

		}

		public void onError(SocialAuthError error) {
			Log.d("Custom-UI","Error");
			mDialog.dismiss();
			error.printStackTrace();
		}

		public void onCancel() {
			Log.d("Custom-UI","Cancelled");
			mDialog.dismiss();
		}

		public void onBack() {
			Log.d("Custom-UI","Dialog Closed by pressing Back Key");
			mDialog.dismiss();
		}

		private final class UploadImageListener implements
				SocialAuthListener<Integer> {
			public void onExecute(String provider, Integer t) {
				mDialog.dismiss();
				Log.d("Custom-UI", String.valueOf(t));
				Toast.makeText(context, "Image uploaded", Toast.LENGTH_SHORT).show();
			}

			public void onError(SocialAuthError e) {
				mDialog.dismiss();
				Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
}
