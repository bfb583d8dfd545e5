/*
 * Presents a raw request as an HttpRequest. It is read-only: each method reads from the wrapped
 * request when called.
 */
package com.lorradex.okadapter;

import com.lorradex.http.CacheControl2;
import com.lorradex.http.ContentTypeParser;
import com.lorradex.http.HttpRequest;
import com.lorradex.my.fu;

import java.util.Map;

public class RequestAdapter extends HttpRequest {

	public fu request;

	public RequestAdapter(fu request) {
		this.request = request;
	}

	@Override
	public CacheControl2 cacheControl() {
		// Always returns a new no-cache CacheControl2, whatever the wrapped request says.
		return new CacheControl2.CacheControlBuilder().noCache().build();
	}

	@Override
	public Map headers() {
		// Returns the raw Map from the wrapped request's headers without copying or converting it.
		return request.o().o();
	}

	@Override
	public RequestOptions options() {
		// Adds nothing of its own and uses the base class's options.
		return super.options();
	}

	@Override
	public String method() {
		return request.z();
	}

	@Override
	public Object tag() {
		return request.a();
	}

	@Override
	public ContentTypeParser url() {
		// Parses the URL again from its string form on every call.
		return ContentTypeParser.parse(request.t().t().toString());
	}

	@Override
	public String toString() {
		return request.toString();
	}
}
