/*
 * Reads a response body fully into memory when constructed and closes the original. The bytes,
 * content type and length stay available afterwards.
 */
package com.kwai.theater.component.network.multipart;

import com.velbeno.utility.CloseableUtil;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class BufferedResponseBody extends ResponseBody {

    public MediaType mediaType;
    public long bodyLength;
    public BufferedSource bufferedSource;

    public BufferedResponseBody(ResponseBody source) {
        this.mediaType = source.contentType();
        try {
            Buffer buffer = new Buffer();
            // readFrom returns the same buffer, so the source is the buffer, and its size is taken
            // after the whole stream has been read.
            bufferedSource = buffer.readFrom(source.byteStream());
            bodyLength = buffer.size();
        } catch (Exception ex) {
        } finally {
            CloseableUtil.closeQuietly(source);
        }
    }

    @Override
    public long contentLength() {
        return bodyLength;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public BufferedSource source() {
        return bufferedSource;
    }
}
