/*
 * Builds the underlying client once from Builder settings in the constructor, then turns each
 * HttpRequest into a wrapped client call in newCall. newCall sets the tag and URL and picks a body
 * by type, trying a non-empty string, then file bytes, then a byte array. It sends DELETE and HEAD
 * without a body, adds no-cache when asked, and copies every header value.
 */
package com.lorradex.okadapter;

import android.text.TextUtils;

import com.lorradex.http.CacheControl2;
import com.lorradex.http.Call2;
import com.lorradex.http.FormField;
import com.lorradex.http.HttpRequest;
import com.lorradex.http.Interceptor2;
import com.lorradex.http.ProgressHandler;
import com.lorradex.http.RequestBuilderBase;
import com.lorradex.my.b_2;
import com.lorradex.my.ca_2;
import com.lorradex.my.ew_2;
import com.lorradex.my.f;
import com.lorradex.my.fu;
import com.lorradex.my.s;
import com.lorradex.my.wv_2;
import com.lorradex.my.y;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class RequestBuilderAdapter extends RequestBuilderBase {

	public ca_2 client;

	public ProgressHandler progress;
	public RequestBuilderAdapter(Builder builder) {
		super(builder);
		// Must run before the ProgressAdapter is made, because configure is what assigns client.
		// Without it the adapter would hold null.
		configure(builder);
		this.progress = new ProgressAdapter(client);
	}

	/* 检查字符串Body */
	private boolean hasStringBody(FormField field) {
		if (field == null) return false;
		if (field.type != FormField.Type.STRING_TYPE) return false;
		// Empty or null text counts as no body, so such a field goes through none of the body
		// branches.
		return !TextUtils.isEmpty(field.text);
	}

	/* 检查二进制数据Body */
	private boolean hasByteArrayBody(FormField field) {
		if (field == null) return false;
		if (field.type != FormField.Type.BYTE_ARRAY_TYPE) return false;
		return field.bytes != null && field.bytes.length > 0;
	}

	/* 检查文件Body */
	private boolean hasFileBody(FormField field) {
		if (field == null) return false;
		if (field.type != FormField.Type.FILE_TYPE) return false;
		// Checks the bytes, not a path. The test matches the byte-array one and differs only in
		// the required type.
		return field.bytes != null && field.bytes.length > 0;
	}

	@Override
	public ProgressHandler progressHandler() {
		return progress;
	}

	private void configure(Builder builder) {
		ca_2.t_2 clientBuilder = new ca_2.t_2();
		// The long timeouts are cast to int, so values above Integer.MAX_VALUE keep only their low
		// 32 bits.
		clientBuilder.bg = (int) builder.connectTimeout;
		clientBuilder.rw = builder.connectTimeUnit;
		clientBuilder.m = (int) builder.readTimeout;
		clientBuilder.lw = builder.readTimeUnit;
		clientBuilder.fu = (int) builder.writeTimeout;
		clientBuilder.e = builder.writeTimeUnit;
		clientBuilder.ew = builder.followRedirects;
		clientBuilder.tx = builder.retryOnConnectionFailure;
		// Installed even when builder.eventListener is null. The adapter then runs only its
		// superclass handling.
		clientBuilder.t(new EventListenerAdapter(builder.eventListener));
		List<Interceptor2> interceptors = builder.interceptors;
		if (interceptors != null && !interceptors.isEmpty()) {
			for (Interceptor2 interceptor : interceptors) {
				// Each interceptor is added in list order. Its result must be a ResponseAdapter or
				// the cast throws ClassCastException. Returning what ChainAdapter.proceed gives
				// meets that.
				clientBuilder.t(new s() {
					@Override
					public ew_2 t(s.t_2 chain) throws IOException {
						ResponseAdapter responseAdapter = (ResponseAdapter) interceptor.intercept(new ChainAdapter(chain));
						return responseAdapter.response;
					}
				});
			}
		}
		client = clientBuilder.t();
	}

	@Override
	public Call2 newCall(HttpRequest request2) {
		// A null request gives a null call rather than an exception.
		if (request2 == null) return null;
		fu.t_2 builder = new fu.t_2();
		builder.t(request2.tag());
		if (request2.url() != null) {
			builder.t(request2.url().asString());
		}
		// If none of the three checks matches, for example with empty text, no method is set on
		// the builder.
		if (request2.body() != null) {
			if (hasStringBody(request2.body())) {
				y mediaType = y.t(
						request2.body().mediaType.toString()
				);
				f body2 = f.t(
						mediaType,
						request2.body().text
				);
				builder.t(request2.method(), body2);
			} else if (hasFileBody(request2.body())) {
				f fileBody = f.t(
						y.t("multipart/form-data"),
						request2.body().bytes
				);
				// Puts the bytes into one multipart part, using the field's name() and fileName().
				wv_2 multipartBody = new wv_2.t_2()
						.t(wv_2.a)
						.t(request2.body().name(), request2.body().fileName(), fileBody)
						.t();
				builder.t(request2.method(), multipartBody);
			} else if (hasByteArrayBody(request2.body())) {
				f requestBody = f.t(
						y.t(request2.body().mediaType.toString()),
						request2.body().bytes);
				builder.t(request2.method(), requestBody);
			}
		} else if ("DELETE".equals(request2.method()) || "HEAD".equals(request2.method())) {
			builder.t(request2.method(), (f) null);
		}
		// 缓存配置
		if (request2.cacheControl() != null) {
			CacheControl2 cacheControl = request2.cacheControl();
			// Only the noCache flag is read from the CacheControl2.
			if (cacheControl.noCache) {
				b_2 cacheControl1 = new b_2.t_2()
						.t()
						.o();
				builder.t(cacheControl1);
			}
		}
		if (request2.headers() != null && request2.headers().size() > 0) {
			for (Object o : request2.headers().entrySet()) {
				Map.Entry parm = (Map.Entry) o;
				// Each header value must be a List<String>. A name with two values adds two
				// separate entries.
				List<String> header = (List<String>) parm.getValue();
				for (String s : header) {
					builder.t((String) parm.getKey(), s);
				}
			}
		}
		// Builds the final request and wraps the client's new call so callers only deal with
		// Call2.
		return new OkCallAdapter(client.t(builder.t()));
	}
}
