/*
 * Subclasses tv_2 and, after running the superclass handling, forwards two failure callbacks to a
 * ConnectionEventListener. The five-argument one goes to onConnectFailed and the two-argument one
 * to onCallFailed. Each notification wraps the raw call in a new CallWrapper. A null listener
 * means only the superclass behaviour runs.
 */
package com.lorradex.okadapter;

import com.lorradex.http.Call2;
import com.lorradex.http.Callback2;
import com.lorradex.http.HttpRequest;
import com.lorradex.http.HttpUrl2;
import com.lorradex.http.ResponseBody2;
import com.lorradex.my.a_2;
import com.lorradex.my.bg_2;
import com.lorradex.my.tv_2;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;

public class EventListenerAdapter extends tv_2 {

	public ConnectionEventListener listener;

	public EventListenerAdapter(ConnectionEventListener listener) {
		this.listener = listener;
	}


	@Override
	public void t(a_2 call, InetSocketAddress inetSocketAddress,
										  Proxy proxy, bg_2 route, IOException ioe
	) {
		// The superclass runs first, so its handling happens even if the listener later throws.
		super.t(call, inetSocketAddress, proxy, route, ioe);
		if (listener != null) {
			listener.onConnectFailed(
					new CallWrapper(call),
					inetSocketAddress,
					proxy,
					toUrl(route),
					ioe
			);
		}
	}

	@Override
	public void t(a_2 call, IOException ioe) {
		super.t(call, ioe);

		if (listener != null)
			listener.onCallFailed(new CallWrapper(call), ioe);
	}

	/**
	 * Parses the route's string form. A null route or an IOException from parsing gives a null
	 * URL, and the listener still gets the event.
	 */
	private HttpUrl2 toUrl(bg_2 route) {
		if (route == null) return null;
		try {
			return HttpUrl2.parse(route.toString());
		} catch (IOException ignored) {
			return null;
		}
	}

	/**
	 * Exposes a raw call as a Call2 for listeners. isCanceled, cancel and request pass straight
	 * through to the wrapped call.
	 */
	public static class CallWrapper implements Call2 {

		public a_2 call;

		public CallWrapper(a_2 call) {
			this.call = call;
		}

		public Call2 copy() {
			return null;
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
			return null;
		}

		@Override
		public void enqueue(Callback2 callback2) {
		}
	}
}
