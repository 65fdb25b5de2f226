package com.misalin.tattoos.maker.imageview;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class AppConfigs {
	private static AppConfigs instance;
	public int deviceWidth;
	public int deviceHeight;

	/**
	 * The screen's size in pixels, read from the system's display metrics, so that no Context
	 * is needed when the editor is opened from another app.
	 */
	private AppConfigs() {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		deviceWidth = metrics.widthPixels;
		deviceHeight = metrics.heightPixels;
	}

	public static AppConfigs getInstance() {
		if (instance == null) {
			instance = new AppConfigs();
		}
		return instance;
	}
}
