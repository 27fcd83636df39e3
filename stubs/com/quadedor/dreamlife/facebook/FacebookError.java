package com.quadedor.dreamlife.facebook;

/**
 * Stand-in for the Facebook Android SDK's FacebookError (an error answer of the Graph API), which is not
 * rebuilt here. Util.parseJson throws it for an answer that carries an error.
 */
public class FacebookError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		super(message);
	}
}
