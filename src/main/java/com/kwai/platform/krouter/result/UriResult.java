package com.kwai.platform.krouter.result;

/**
 * The outcome of one router request, as an HTTP-like code: {@link #CODE_SUCCESS} when a page took
 * the URI, {@link #CODE_NOT_FOUND} when none handles it, 407 when the request was rejected.
 */
public class UriResult {
	public static final int CODE_SUCCESS = 200;
	public static final int CODE_NOT_FOUND = 404;

	public final int code;

	public UriResult(int code) {
		this.code = code;
	}
}
