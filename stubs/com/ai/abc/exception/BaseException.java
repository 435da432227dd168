/*
 * Stand-in for the platform's exception module (com.ai.abc.exception).
 */
package com.ai.abc.exception;

/**
 * Unchecked business error; its message is what the caller shows.
 */
public class BaseException extends RuntimeException {

	public BaseException(String message) {
		super(message);
	}

	public BaseException(String message, String detail) {
		super(message + detail);
	}
}
