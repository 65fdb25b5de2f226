package com.misalin.tattoos.maker.dragListener;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * One tattoo image and where it stands on the photo, in the view's coordinates.
 */
public class DraggableBitmap {
	final Bitmap bitmap;
	final RectF bounds = new RectF();

	public DraggableBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
