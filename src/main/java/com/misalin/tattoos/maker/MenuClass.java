/*
 * Shows a menu with two buttons, and each one asks Android's picker for an image. When the pick
 * comes back OK, the returned Uri is turned into a file path. The photo button passes that path to
 * TattoActivity under the extra SELECTED_PHOTO. The share button passes it to
 * AndroidTwitterSample1.authorize.
 */
package com.misalin.tattoos.maker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.misalin.tattoos.maker.imageview.StorageUtils;

public class MenuClass extends Activity implements View.OnClickListener {
	/**
	 * Request codes that tell which button started the pick; onActivityResult dispatches on them.
	 */
	private static final int PICK_PHOTO = 1;
	private static final int PICK_SHARE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		findViewById(R.id.photoBtn).setOnClickListener(this);
		findViewById(R.id.shareBtn).setOnClickListener(this);
	}

	/**
	 * Both buttons ask Android for an image; the request code tells what to do with it.
	 */
	@Override
	public void onClick(View v) {
		Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(pick, v.getId() == R.id.photoBtn ? PICK_PHOTO : PICK_SHARE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick may come back with null data, so returning here keeps data.getData()
		// from being reached.
		if (resultCode != RESULT_OK) {
			return;
		}
		// The path is null for a Uri that is neither file: nor content:, or for a content row that
		// isn't found.
		String path = StorageUtils.getPathFromUri(data.getData(), this);
		if (requestCode == PICK_PHOTO) {
			Intent editor = new Intent(this, TattoActivity.class);
			editor.putExtra("SELECTED_PHOTO", path);
			startActivity(editor);
		} else if (requestCode == PICK_SHARE) {
			new AndroidTwitterSample1(this).authorize(path);
		}
	}
}
