/*
 * Turns connection and call failures into exception events on the service registered as "event".
 * Each event carries a JSON object holding the call's URL. Neither callback ever throws.
 */
package com.lorradex.okadapter;

import com.lorradex.event.EventCallback;
import com.lorradex.http.Call2;
import com.lorradex.http.HttpUrl2;
import com.lorradex.service.ServiceRegistry;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionFailureLogger implements ConnectionEventListener {

	/**
	 * Throws NullPointerException if the call, its request or its URL is null. The catch blocks of
	 * the callbacks absorb it.
	 */
	private String urlOf(Call2 call) throws NullPointerException {
		return call.request().url().toString();
	}

	@Override
	public void onConnectFailed(Call2 call, InetSocketAddress sockAddress, Proxy proxy,  HttpUrl2 url,  IOException e) {
		try {
			// A missing service leads to a NullPointerException and a service of another type to a
			// ClassCastException. Both are caught, and the event is dropped.
			EventCallback eventCallback = (EventCallback) ServiceRegistry.getService("event");
			eventCallback.onExceptionEvent("okhttp_connectFailed", toErrorJson(call), e);
		} catch (Exception ignored) {

		}
	}

	@Override
	public void onCallFailed(Call2 call, IOException e) {
		try {
			((EventCallback) ServiceRegistry.getService("event")).onExceptionEvent("okhttp_callFailed", toErrorJson(call), e);
		} catch (Exception ignored) {

		}
	}

	/**
	 * The object holds only the "url" key.
	 */
	private JSONObject toErrorJson(Call2 call) throws JSONException {
		JSONObject error = new JSONObject();
		error.put("url", urlOf(call));
		return error;
	}

}
