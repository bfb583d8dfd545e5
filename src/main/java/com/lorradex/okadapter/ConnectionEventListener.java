/*
 * Receives connection failures, with the socket address, proxy and URL involved, and whole-call
 * failures, each with the failing Call2 and its IOException.
 */
package com.lorradex.okadapter;

import com.lorradex.http.Call2;
import com.lorradex.http.HttpUrl2;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;

public interface ConnectionEventListener {
	void onConnectFailed(Call2 call, InetSocketAddress sockAddress, Proxy proxy, HttpUrl2 url, IOException e);

	void onCallFailed(Call2 call, IOException e);
}
