/*
 * Presents a raw response as a ResponseBody2, passing each accessor through to it. mediaType
 * returns null and code returns 0 when the response is null. The other methods use the response
 * directly.
 */
package com.lorradex.okadapter;

import com.lorradex.http.Headers2;
import com.lorradex.http.MediaType2;
import com.lorradex.http.ResponseBodyBase;
import com.lorradex.http.ResponseBody2;
import com.lorradex.my.ew_2;

public class ResponseAdapter extends ResponseBody2 {

	public ew_2 response;

	public ResponseAdapter(ew_2 response2) {
		response = response2;
	}

	@Override
	public long sentRequestAtMillis() {
		return response.j();
	}

	@Override
	public boolean isSuccessful() {
		return response.b();
	}

	@Override
	public String message() {
		return response.a();
	}

	@Override
	public void close() {
		response.close();
	}

	@Override
	public MediaType2 mediaType() {
		return response == null ? null : new MediaType2(response.eq());
	}

	@Override
	public int code() {
		return response != null ? response.o() : 0;
	}

	@Override
	public long receivedResponseAtMillis() {
		return response.nw();
	}

	@Override
	public String header(String name) {
		return response.t(name);
	}

	@Override
	public String header(String name, String def) {
		return response.t(name, def);
	}

	@Override
	public Headers2 headers() {
		// Builds a new Headers2 from the field t of the response's k() on every call.
		return new Headers2(response.k().t);
	}

	@Override
	public String toString() {
		return response.toString();
	}

	@Override
	public ResponseBodyBase body() {
		// Wraps the body in a new adapter on each call. That adapter returns an empty string, an
		// empty array or -1 when the body is null.
		return new ResponseBodyAdapter(response.q());
	}
}
