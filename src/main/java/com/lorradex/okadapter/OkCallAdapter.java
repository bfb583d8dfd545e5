/*
 * Exposes a raw call as a Call2. Cancel, cancel state and request pass through to it, execute
 * wraps the synchronous result in a ResponseAdapter, and enqueue turns the underlying callback
 * into Callback2 calls.
 */
package com.lorradex.okadapter;

import com.lorradex.http.Call2;
import com.lorradex.http.Callback2;
import com.lorradex.http.HttpRequest;
import com.lorradex.http.ResponseBody2;
import com.lorradex.my.a_2;
import com.lorradex.my.ew_2;
import com.lorradex.my.pm_2;

import java.io.IOException;

public class OkCallAdapter implements Call2 {

	public a_2 call;

	public OkCallAdapter(a_2 call) {
		this.call = call;
	}

	/**
	 * Builds a new adapter around whatever call.a() returns, and clone returns the same. This
	 * object and its call are left as they are.
	 */
	public Call2 copy() {
		return new OkCallAdapter(this.call.a());
	}

	@Override
	public boolean isCanceled() {
		return call.b();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	@Override
	public void cancel() {
		call.o();
	}

	@Override
	public HttpRequest request() {
		return new RequestAdapter(call.t());
	}

	@Override
	public ResponseBody2 execute() throws IOException {
		return new ResponseAdapter(call.z());
	}

	@Override
	public void enqueue(Callback2 callback2) {
		// Each callback wraps the call it receives in a new OkCallAdapter, so the Call2 a callback
		// gets is not this instance.
		call.t(new pm_2() {
			@Override
			public void t(a_2 call, IOException e) {
				callback2.onFailure(new OkCallAdapter(call), e);
			}

			@Override
			public void t(a_2 call, ew_2 response) throws IOException {
				callback2.onResponse(new OkCallAdapter(call), new ResponseAdapter(response));
			}
		});
	}

}
