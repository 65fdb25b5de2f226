/*
 * Stand-in for socialauth-android's SocialAuthError: what went wrong in a call.
 */
package org.brickred.socialauth.android;

public class SocialAuthError extends Exception {

	public SocialAuthError(String message, Exception cause) {
		super(message, cause);
	}
}
