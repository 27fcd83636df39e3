package com.quadedor.dreamlife.facebook;

/**
 * Stand-in for the Facebook Android SDK's DialogError (an error of a Facebook dialog), which is not
 * rebuilt here. The sign-in stand-in never raises it.
 */
public class DialogError extends Throwable {

	private static final long serialVersionUID = 1L;

	public DialogError(String message) {
		super(message);
	}
}
