package com.quadedor.dreamlife.connectivity;

/**
 * Thrown by the ResponseParser readers when the response was abandoned before it could be read.
 */
public class TaskCancelException extends Exception {

	private static final long serialVersionUID = 1L;

	public TaskCancelException(String message) {
		super(message);
	}
}
