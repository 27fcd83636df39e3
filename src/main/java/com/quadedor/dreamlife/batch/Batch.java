/*
 * Mutable holder for one request's HTTP method, relative URL, body, request id, error flag and
 * timestamp.
 */
package com.quadedor.dreamlife.batch;

public class Batch {
	private String method = null;
	private String relativeUrl = null;
	private String body = null;
	private String requestId = null;
	private boolean isOnError = false;
	private long timeStamp;

	/**
	 * Gives the same defaults the field initialisers already set: null strings, zero timestamp,
	 * flag false.
	 */
	public Batch() {
		method = null;
		relativeUrl = null;
		body = null;
		timeStamp = 0;
		requestId = null;
		isOnError = false;
	}

	/**
	 * Parameter order puts timeStamp before requestId, which differs from the field order.
	 */
	public Batch(String method, String relativeUrl, String body, long timeStamp, String requestId,
			boolean isOnError) {
		this.method = method;
		this.relativeUrl = relativeUrl;
		this.body = body;
		this.timeStamp = timeStamp;
		this.requestId = requestId;
		this.isOnError = isOnError;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setOnError(boolean isOnError) {
		this.isOnError = isOnError;
	}

	public boolean isOnError() {
		return isOnError;
	}

	public String getRelativeUrl() {
		return relativeUrl;
	}

	public void setRelativeUrl(String relativeUrl) {
		this.relativeUrl = relativeUrl;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
}
