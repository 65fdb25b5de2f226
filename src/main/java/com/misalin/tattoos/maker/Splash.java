/*
 * Shows the full-screen splash layout, then after a background wait finishes itself and starts
 * MenuClass.
 */
package com.misalin.tattoos.maker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class Splash extends Activity {

	protected boolean _active = true;
	protected int _splashTime = 1500;

	final Splash splashScreen = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.splash);


		// Thread for displaying the SplashScreen
		Thread splashThread = new Thread() {
			@Override
			public void run() {
				try {
					int waited = 0;
					// Twenty sleeps of 100 ms give about two seconds; this loop, not _splashTime,
					// sets the delay.
					while (waited < 2000) {
						sleep(100);
						waited += 100;
					}

				} catch (InterruptedException e) {
					// do nothing
				}

				finally {
					splashScreen.finish();
					// Navigate to Main Activity
					Intent i = new Intent(Splash.this, MenuClass.class);
			    	startActivity(i);

				}
			}
		};
		splashThread.start();

	}
}
