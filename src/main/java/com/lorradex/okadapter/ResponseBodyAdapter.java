package com.lorradex.okadapter;

import com.lorradex.http.ResponseBodyBase;
import com.lorradex.http.ResponseInfo2;
import com.lorradex.my.rw_2;
import com.lorradex.my.y;

import java.io.InputStream;

public class ResponseBodyAdapter extends ResponseBodyBase {

	public rw_2 source;

	public ResponseBodyAdapter(rw_2 body) {
		this.source = body;
	}

	@Override
	public InputStream byteStream() {
		// A null source gives a null stream and a length of -1.
		return source != null ? source.b() : null;
	}

	@Override
	public String string() {
		try {
			return source.pm();
		} catch (Exception e) {
			// A null source gives an empty string; a read failure is thrown to the caller.
			if (source == null)
				return "";
			throw new RuntimeException(e);
		}
	}

	@Override
	public long contentLength() {
		return source != null ? source.z() : -1;
	}

	@Override
	public byte[] bytes() {
		try {
			return source.a();
		} catch (Exception e) {
			// A null source gives an empty array; a read failure is thrown to the caller.
			if (source == null)
				return new byte[0];
			throw new RuntimeException(e);
		}
	}

	@Override
	public void close() {
		if (source != null) {
			source.close();
		}
	}

	@Override
	public ResponseInfo2 contentType() {
		if (source == null)
			return null;
		y mediaType = source.t();
		if (mediaType == null)
			return null;
		return new ResponseInfo2(mediaType.toString(), mediaType.t(), mediaType.z(), mediaType.o() != null ? mediaType.o().name() : null);
	}

}
