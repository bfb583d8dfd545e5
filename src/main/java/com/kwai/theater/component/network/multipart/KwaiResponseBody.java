/*
 * Wraps an OkHttp response body by reading its whole stream into an in-memory buffer when
 * constructed. The buffer then serves as the source, with the original media type and the buffered
 * byte count as the length.
 */
package com.kwai.theater.component.network.multipart;

import com.velbeno.utility.CloseableUtil;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class KwaiResponseBody extends ResponseBody {

    private BufferedSource mSource;
    private MediaType mMediaType;
    private long mContentLength;

    public KwaiResponseBody(ResponseBody oldResponseBody) {
        mMediaType = oldResponseBody.contentType();
        try {
            Buffer buffer = new Buffer();
            mSource = buffer.readFrom(oldResponseBody.byteStream());
            // The length is the number of bytes actually buffered, not any length the original
            // body declared.
            mContentLength = buffer.size();
        } catch (Exception e) {
        } finally {
            CloseableUtil.closeQuietly(oldResponseBody);
        }
    }

    @Override
    public long contentLength() {
        return mContentLength;
    }

    @Override
    public MediaType contentType() {
        return mMediaType;
    }

    @Override
    public BufferedSource source() {
        return mSource;
    }
}
