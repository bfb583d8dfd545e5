/*
 * Presents the underlying interceptor chain as an Interceptor2.Chain2. request() wraps the chain's
 * current request, and proceed rebuilds that request with the caller's URL, runs it on the chain,
 * and wraps the response.
 */
package com.lorradex.okadapter;

import com.lorradex.http.HttpRequest;
import com.lorradex.http.Interceptor2;
import com.lorradex.http.ResponseBody2;
import com.lorradex.my.ew_2;
import com.lorradex.my.fu;
import com.lorradex.my.s;

import java.io.IOException;

public class ChainAdapter implements Interceptor2.Chain2 {

	public s.t_2 chain;

	public ChainAdapter(s.t_2 chain) {
		this.chain = chain;
	}

	@Override
	public HttpRequest request() {
		// Builds a new RequestAdapter on every call, so two calls never return the same object.
		return new RequestAdapter(chain.t());
	}

	@Override
	public ResponseBody2 proceed(HttpRequest request) throws IOException {
		fu request1 = chain.t();
		// 以原请求为基础，只替换 URL 后继续执行
		fu request2 = request1.pm().t(request.url().asString()).t();
		// Only the URL of the argument affects what runs. Its method, headers and body are not
		// read.
		ew_2 response2 = chain.t(request2);
		return new ResponseAdapter(response2);
	}
}
