package com.misalin.tattoos.maker.imageview;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class StorageUtils {

	/**
	 * A file: Uri gives its path, a content: Uri the DATA column of its row, anything else null.
	 */
	public static String getPathFromUri(Uri uri, Context context) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		if ("content".equals(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						return cursor.getString(0);
					}
				} finally {
					cursor.close();
				}
			}
		}
		return null;
	}

	/**
	 * The app's working folder on external storage, made if missing.
	 */
	public static File getCacheDirectory() {
		File dir = new File(Environment.getExternalStorageDirectory(), "TattoosMaker");
		dir.mkdirs();
		return dir;
	}
}
