/*
 * Stand-in for socialauth-android's SocialAuthListener: how an asynchronous call reports back.
 */
package org.brickred.socialauth.android;

public interface SocialAuthListener<T> {
	void onExecute(String provider, T t);

	void onError(SocialAuthError e);
}
