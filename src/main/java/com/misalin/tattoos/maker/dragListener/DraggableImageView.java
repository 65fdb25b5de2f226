package com.misalin.tattoos.maker.dragListener;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the photo with the tattoos on top of it, drawn in the order they were added. A touch
 * picks the topmost tattoo under the finger as the active one and moving the finger drags it.
 */
public class DraggableImageView extends ImageView {
	private final List<DraggableBitmap> overlays = new ArrayList<DraggableBitmap>();
	private DraggableBitmap active, dragged;
	private float lastX, lastY;

	public DraggableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Puts the tattoo on top, in the middle of the view at the given scale, as the active one.
	 */
	public void addOverlayBitmap(DraggableBitmap overlay, float scale) {
		float halfWidth = overlay.bitmap.getWidth() * scale / 2;
		float halfHeight = overlay.bitmap.getHeight() * scale / 2;
		overlay.bounds.set(getWidth() / 2f - halfWidth, getHeight() / 2f - halfHeight,
				getWidth() / 2f + halfWidth, getHeight() / 2f + halfHeight);
		overlays.add(overlay);
		active = overlay;
		invalidate();
	}

	/** Takes the active tattoo off. */
	public void replaceActiveBitmap() {
		overlays.remove(active);
		active = null;
		invalidate();
	}

	public void removeAll() {
		overlays.clear();
		active = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (DraggableBitmap overlay : overlays) {
			canvas.drawBitmap(overlay.bitmap, null, overlay.bounds, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dragged = null;
			for (int i = overlays.size() - 1; i >= 0 && dragged == null; i--) {
				if (overlays.get(i).bounds.contains(x, y)) {
					dragged = active = overlays.get(i);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragged != null) {
				dragged.bounds.offset(x - lastX, y - lastY);
				invalidate();
			}
			break;
		}
		lastX = x;
		lastY = y;
		return true;
	}
}
