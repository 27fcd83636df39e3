package com.quadedor.dreamlife.connectivity;

/**
 * Receives the outcome of an HttpConnection. onSuccessRsponse gets every HTTP status the server
 * answers with, while the connection is still open; onErrorResponse gets a non-null text when no
 * status came back ("connectionTimeOut" on a time-out).
 */
public interface IHttpConnectionListner {

	public void onSuccessRsponse(HttpConnection currentConnection, int statusCode);

	public void onErrorResponse(HttpConnection currentConnection, String errorDesc);
}
