/*
 * Passes request-count limits to the object returned by the client's aw(). setMaxRequests forwards
 * its value unchanged.
 */
package com.lorradex.okadapter;

import com.lorradex.http.ProgressHandler;
import com.lorradex.my.ca_2;

public class ProgressAdapter extends ProgressHandler {

	public ca_2 client;

	public ProgressAdapter(ca_2 client) {
		this.client = client;
	}

	@Override
	public void setMaxRequests(int monitor) {
		client.aw().t(monitor);
	}

	@Override
	public void setMaxRequestsPerHost(int monitor) {
		// 小于 5 的值按 5 处理
		if (monitor < 5) {
			// For example, 3 is sent as 5, while 8 is sent as 8.
			client.aw().z(5);
		} else client.aw().z(monitor);
	}

}
