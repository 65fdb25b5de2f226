package com.misalin.tattoos.maker.imageview;

import android.content.res.Resources;

/**
 * The screen's size in pixels, from the system's display metrics, so that no Context is needed
 * when the editor is opened from another app.
 */
public class AppConfigs {
	private static final AppConfigs instance = new AppConfigs();
	public int deviceWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
	public int deviceHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

	public static AppConfigs getInstance() {
		return instance;
	}
}
