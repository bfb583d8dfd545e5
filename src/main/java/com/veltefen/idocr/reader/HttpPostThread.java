/*
 * Sends one HTTP or HTTPS POST with a UTF-8 body. The full response text goes to the Handler as
 * msg.obj with what 0, or an empty message with what -1 if any step throws. start() runs post() in
 * the background; calling post() directly blocks the caller. ResultHandler maps -1 and empty text
 * to errors.
 */
package com.veltefen.idocr.reader;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpPostThread extends Thread {
	public String url;
	public Handler handler;
	public String body;
	
	public HttpPostThread(String url, String body, Handler handler) {
		this.url = url;
		this.handler = handler;
		this.body = body;
	}
	
	public void post() {
		HttpURLConnection connection = null;
		OutputStream out = null;
		InputStream in = null;
		
		try {
			URL u = new URL(url);
			// The two branches differ only in connection type; both use 20-second connect and read
			// timeouts and write the body before reading.
			if (url.startsWith("https://")) {
				HttpsURLConnection conn = (HttpsURLConnection) u.openConnection();
                conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setConnectTimeout(20000);
				conn.setReadTimeout(20000);
				connection = conn;
				out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.flush();
				out.close();
				
				conn.connect();
				
				in = conn.getInputStream();
				// HttpURLConnection's getInputStream throws on HTTP error statuses, and that path
				// ends in the catch as -1.
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				byte[] bytes = new byte[4096];
				int len;
				while ((len = in.read(bytes)) != -1) {
					byteArrayOutputStream.write(bytes, 0, len);
				}
				// The bytes are decoded with the platform default charset, not the UTF-8 used for
				// the request.
				String result = new String(byteArrayOutputStream.toByteArray());
				in.close();
				byteArrayOutputStream.close();
				if (handler != null) {
					Message msg = Message.obtain();
					msg.obj = result;
					handler.sendMessage(msg);
				}
			} else {
				HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setConnectTimeout(20000);
				conn.setReadTimeout(20000);
				connection = conn;
				out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.flush();
				out.close();
				
				conn.connect();
				
				in = conn.getInputStream();
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				byte[] bytes = new byte[4096];
				int len;
				while ((len = in.read(bytes)) != -1) {
					byteArrayOutputStream.write(bytes, 0, len);
				}
				String result = new String(byteArrayOutputStream.toByteArray());
				in.close();
				byteArrayOutputStream.close();
				if (handler != null) {
					Message msg = Message.obtain();
					msg.obj = result;
					handler.sendMessage(msg);
				}
			}
			
		} catch (Exception e) {
			if (handler != null) {
				handler.sendEmptyMessage(-1);
			}
		} finally {
			// On success the streams are already closed; closeQuietly ignores the repeat close and
			// any IOException, and the connection is released on every path.
			closeQuietly(out);
			closeQuietly(in);
			if (connection != null) {
				connection.disconnect();
			}
		}
		
	}
	
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}
	
	@Override
	public void run() {
		post();
	}
}
