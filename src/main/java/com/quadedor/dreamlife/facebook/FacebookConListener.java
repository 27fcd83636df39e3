package com.quadedor.dreamlife.facebook;

/**
 * Facebook response listener.
 * Lets the activity be set as listener to facebook connection results.
 */
public interface FacebookConListener {
	/**
	 * 
	 * @param connection of type HttpFacebookConnection
	 * @param repsonseCode
	 */
	void onSuccessRsponse(final HttpFacebookConnection connection,
			final int repsonseCode);

	/**
	 * 
	 * @param connection of type HttpFacebookConnection
	 * @param errorResponse
	 */
	void onErrorResponse(final HttpFacebookConnection connection,
			final String errorResponse);
}
