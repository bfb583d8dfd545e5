/*
 * Interceptor that logs each HTTP exchange passing through a(chain). It writes the request line,
 * headers and body, forwards the request with chain.a, then logs the response status, elapsed
 * time, headers and body. The volatile level is read once per call and picks how much is written.
 * prettyJson sends JSON bodies through JsonFormatter, limitBody with maxLineLength truncates long
 * text, and names in redactedHeaders are masked. Every line goes to sink.log2, which splits text
 * at newlines and into 4000-character pieces before handing each piece to LogSink.write; Builder
 * copies options into a new instance.
 */
package com.tencent.cloud.huiyansdkface.wehttp2;

import com.tencent.cloud.huiyansdkface.okhttp3.m_2;
import com.tencent.cloud.huiyansdkface.okhttp3.n_2;
import com.tencent.cloud.huiyansdkface.okhttp3.o_2;
import com.tencent.cloud.huiyansdkface.okhttp3.p_2;
import com.tencent.cloud.huiyansdkface.okhttp3.t_2;
import com.tencent.cloud.huiyansdkface.okhttp3.w_2;
import com.tencent.cloud.huiyansdkface.okhttp3.x_2;
import com.tencent.cloud.huiyansdkface.okhttp3.y_2;
import com.tencent.cloud.huiyansdkface.okio.Buffer;
import com.tencent.cloud.huiyansdkface.okio.BufferedSource;
import com.tencent.cloud.huiyansdkface.okio.GzipSource;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import util.LogTag;

public final class WeLog implements o_2 {
    /**
     * Fallback charset for decoding bodies whose content type supplies none.
     */
    public static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * a compares levels by equality, not by order. NONE logs nothing, BASIC writes only the
     * request and response summary lines, HEADERS adds headers, and BODY adds bodies as well.
     */
    public enum Level {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }

    public interface Logger2 {
        void log(String message);
    }

    /**
     * Turns on content-type-aware body logging: JSON is formatted by JsonFormatter, multipart
     * parts are logged one by one, and binary media is omitted.
     */
    public boolean prettyJson = false;
    /**
     * When set, a request tagged with a LogTag gets that tag's prefix in front of every line
     * logged for the exchange.
     */
    public boolean prefixEnabled = false;
    /**
     * All output goes through this sink, which is created with a reference to this interceptor.
     */
    public LogSink sink = new DefaultLogSink(this);

    /**
     * Collects options and copies them into a new WeLog in build.
     */
    public static class Builder {
        public boolean prettyJson = false;
        public boolean prefixEnabled = false;
        public boolean limitBody = false;
        public int maxLineLength = 3 * 1024;
        public Level level = Level.NONE;
        public HeaderRedactor headerRedactor = null;
        public Logger2 logger = null;

        /**
         * A null logger leaves DEFAULT_LOGGER from the no-argument constructor in place, because
         * setLogger ignores null. maxLineLength is copied as held, which is 3 * 1024 = 3072 unless
         * the field was assigned directly.
         */
        public WeLog build() {
            WeLog log = new WeLog();
            log.setPrettyJson(prettyJson);
            log.setPrefixEnabled(prefixEnabled);
            WeLog.setLimitBody(log, limitBody);
            setMaxLineLength(log, maxLineLength);
            log.setLevel(level);
            log.setLogger(logger);
            return log;
        }

        public Builder setLimitBody(boolean limitBody) {
            this.limitBody = limitBody;
            return this;
        }

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        public Builder setPrefixEnabled(boolean prefixEnabled) {
            this.prefixEnabled = prefixEnabled;
            return this;
        }

        public Builder setLogger(Logger2 logger) {
            this.logger = logger;
            return this;
        }

        /**
         * 打开返回参数json美化后打印
         *
         * @param prettyJson 是否使用prettyJson
         * @return Builder
         */
        public Builder setPrettyJson(boolean prettyJson) {
            this.prettyJson = prettyJson;
            return this;
        }
    }

    /**
     * Shared logger that the no-argument constructor installs.
     */
    public static final Logger2 DEFAULT_LOGGER = new DefaultLogger();

    public final WeLog setPrefixEnabled(boolean prefixEnabled) {
        this.prefixEnabled = prefixEnabled;
        return this;
    }

    public final WeLog setPrettyJson(boolean prettyJson) {
        this.prettyJson = prettyJson;
        return this;
    }

    public interface HeaderRedactor {
        String redact(n_2 n, Object o);
    }

    /**
     * Header names whose values logHeader replaces with a mask. The set is empty by default and
     * volatile, so a newly assigned set is seen by other threads.
     */
    public volatile Set<String> redactedHeaders = Collections.emptySet();

    /**
     * Volatile so a change made on another thread is seen. a copies it once per exchange, so a
     * request and its response are logged at the same level.
     */
    public volatile Level level = Level.NONE;
    /**
     * limitBody turns on truncation in logBody and is passed to JsonFormatter.format together with
     * maxLineLength, the length limit both use.
     */
    public boolean limitBody = false;
    public int maxLineLength = 3 * 1024;

    /**
     * Creates a new HTTP logging interceptor which logs using {@link Logger2}.
     * 创建新的http日志打印拦截器
     */
    public WeLog() {
        // Delegates with DEFAULT_LOGGER, so an instance built this way starts with that logger.
        this(DEFAULT_LOGGER);
    }

    public Logger2 logger;

    /**
     * 设置是否限制body长度
     *
     * @param interceptor interceptor
     * @param limitBody true限制body长度, false不限制body长度
     */
    public static void setLimitBody(WeLog interceptor, boolean limitBody) {
        interceptor.limitBody = limitBody;
    }

    public static void setMaxLineLength(WeLog interceptor, int maxLineLength) {
        interceptor.maxLineLength = maxLineLength;
    }

    public static Logger2 getLogger(WeLog interceptor) {
        return interceptor.logger;
    }

    public WeLog(Logger2 logger) {
        setLogger(logger);
    }

    /**
     * True only for a Content-Encoding other than identity or gzip, compared case-insensitively; a
     * decompresses gzip response bodies itself. Example: "br" gives true and the body is omitted,
     * while "GZIP" or a missing header gives false.
     */
    public static boolean isEncoded(m_2 headers) {
        String encoding = headers.c("Content-Encoding");
        return encoding != null && !encoding.equalsIgnoreCase("identity") && !encoding.equalsIgnoreCase("gzip");
    }

    /**
     * Reads a copy of at most the first 64 bytes, so buffer itself is not consumed, and decodes up
     * to 16 code points. Any ISO control character that is not whitespace, such as NUL, marks the
     * data as binary. An empty buffer counts as plain text, and an EOFException from a UTF-8
     * sequence cut off at the end of the copied bytes counts as binary.
     */
    public static boolean isPlainText(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }

    /**
     * Matches only when contentType is not null and its e() value is exactly "json".
     */
    public static boolean isJson(lh.m_2 contentType) {
        return contentType != null && "json".equals(contentType.e());
    }

    /**
     * True when f() is video, image or audio, or when the type equals the constant lh.m_2.m; null
     * gives false.
     */
    public static boolean isBinaryMedia(lh.m_2 contentType) {
        return contentType != null && ("video".equals(contentType.f()) || "image".equals(contentType.f()) || "audio".equals(contentType.f()) || lh.m_2.m.equals(contentType));
    }

    /**
     * Logs the request, times chain.a, then logs the response. On the response side only clones or
     * copies of the buffered body are read, so the returned response body can still be consumed
     * downstream.
     */
    @Override
    public final x_2 a(o_2.a_2 chain) throws IOException {
        // Read once, and every later check uses this local, so a setLevel during the call does not
        // mix levels.
        Level level = this.level;
        t_2 request = chain.request();
        // NONE forwards the request untouched, with no timing and no output to the sink.
        if (level == Level.NONE) {
            return chain.a(request);
        }
        w_2 requestBody;
        boolean loggingBody = level == Level.BODY;
        // BODY implies headers, while BASIC leaves both flags false.
        boolean loggingHeaders = loggingBody || level == Level.HEADERS;
        requestBody = request.a();
        boolean hasRequestBody = requestBody != null;
        lh.f_2 connection = chain.connection();
        String requestStartMessage = "--> "
                + request.f()
                + ' ' + request.i()
                + (connection != null ? " " + connection.protocol() : "");
        // Without header logging, the body size goes on the start line instead, taken from
        // requestBody.a().
        if (!loggingHeaders && hasRequestBody) {
            requestStartMessage += " (" + requestBody.a() + "-byte body)";
        }

        // h(LogTag.class) may give null when no tag is attached. The prefix then stays empty, and
        // it also stays empty whenever prefixEnabled is false.
        LogTag loadBalancingPolicy = request.h(LogTag.class);
        String logPrefix = "";
        if (prefixEnabled && loadBalancingPolicy != null) {
            logPrefix = loadBalancingPolicy.prefix();
        }
        sink.log2(logPrefix + requestStartMessage);

        if (loggingHeaders) {

            if (hasRequestBody) {
                // Request body headers are only present when installed as a network interceptor. When not
                // already present, force them to be included (if available) so their values are known.
                if (requestBody.b() != null) {
                    sink.log2(logPrefix + "Content-Type: " + requestBody.b());
                }
                // A value of -1 from a() leaves out the Content-Length line.
                if (requestBody.a() != -1) {
                    sink.log2(logPrefix + "Content-Length: " + requestBody.a());
                }
            }
            // logHeaders skips Content-Type and Content-Length, which were just written from the
            // body, so each appears only once.
            logHeaders(logPrefix, request.d());

            if (loggingBody && hasRequestBody) {
                // Bodies with an encoding other than gzip or identity are not decoded; the END
                // line notes that the body was omitted.
                if (isEncoded(request.d())) {
                    sink.log2(logPrefix + "--> END " + request.f() + " (encoded body omitted)");
                } else {
                    Buffer buffer = new Buffer();
                    // g writes the body into this local buffer, which is read only for logging.
                    requestBody.g(buffer);

                    Charset charset = UTF8;
                    lh.m_2 contentType = requestBody.b();
                    if (contentType != null) {
                        // b(UTF8) supplies the charset, with the UTF-8 passed in as the fallback.
                        charset = contentType.b(UTF8);
                    }

                    // With an empty prefix this separator writes nothing, because log2 produces no
                    // piece for an empty string.
                    sink.log2("" + logPrefix);

                    // Only bodies that look like text are printed; anything else falls through to
                    // the binary-omitted line at the end of this block.
                    if (isPlainText(buffer)) {
                        if (prettyJson) {
                            // The checks run in this order: binary media is omitted, JSON is
                            // formatted, multipart is split into parts, and any other text is
                            // printed through logBody.
                            if (isBinaryMedia(contentType)) {
                                sink.log2(logPrefix + "--> END " + request.f()
                                        + " (binary "
                                        + requestBody.a()
                                        + "-byte body omitted)");
                            } else if (isJson(contentType)) {
                                String jsonString = buffer.readString(charset);
                                try {
                                    // If formatting fails, the raw string is logged instead, so a
                                    // body that is not valid JSON despite its content type still
                                    // appears.
                                    String strJson = JsonFormatter.format(jsonString, limitBody,
                                            maxLineLength);
                                    // The newline puts the formatted JSON on its own lines after
                                    // the prefix; log2 writes each line separately.
                                    sink.log2(logPrefix + "" + "\n" + strJson);
                                    sink.log2(logPrefix + "--> END " + request.f()
                                            + " (" + requestBody.a() + "-byte body)");
                                } catch (JSONException e) {
                                    sink.log2(logPrefix + jsonString);
                                    sink.log2(logPrefix + "--> END " + request.f()
                                            + " (" + requestBody.a() + "-byte body)");
                                }
                            } else if (requestBody instanceof com.tencent.cloud.huiyansdkface.okhttp3.p_2) {
                                // Each part is logged as j(), then its headers when present, then
                                // its body chosen by the part's own content type.
                                p_2 multipartBody = (p_2) requestBody;
                                for (com.tencent.cloud.huiyansdkface.okhttp3.p_2.b_2 part : multipartBody.k()) {
                                    sink.log2(logPrefix + multipartBody.j());
                                    w_2 body = part.a();
                                    if (part.e() != null) {
                                        String partHeaders = part.e().toString();
                                        sink.log2(logPrefix + partHeaders);
                                    }
                                    if (isBinaryMedia(body.b())) {
                                        sink.log2(logPrefix + "(binary " + body.a() + "-byte body omitted)");
                                    } else if (isJson(body.b())) {
                                        Buffer bodyBuffer = new Buffer();
                                        // Each part body is written into a new buffer of its own,
                                        // and every part is decoded with the request's charset.
                                        body.g(bodyBuffer);
                                        String bodyStr = bodyBuffer.readString(charset);
                                        try {
                                            String strJson = JsonFormatter.format(bodyStr, limitBody,
                                                    maxLineLength);
                                            sink.log2(logPrefix + "" + "\n" + strJson);
                                        } catch (JSONException e) {
                                            sink.log2(logPrefix + bodyStr);
                                        }
                                    } else {
                                        Buffer bodyBuffer = new Buffer();
                                        body.g(bodyBuffer);
                                        // Non-JSON text parts go through logBody, so limitBody
                                        // truncation applies to them.
                                        logBody(logPrefix, bodyBuffer.readString(charset));
                                    }
                                }
                                sink.log2(logPrefix + "--> END " + request.f()
                                        + " (" + requestBody.a() + "-byte body)");
                            } else { // text/plain
                                logBody(logPrefix, buffer.readString(charset));
                                sink.log2(logPrefix + "--> END " + request.f()
                                        + " (" + requestBody.a() + "-byte body)");
                            }
                        } else {
                            // Without prettyJson, every text body is printed through logBody,
                            // whatever its content type.
                            logBody(logPrefix, buffer.readString(charset));
                            sink.log2(logPrefix + "--> END " + request.f()
                                    + " (" + requestBody.a() + "-byte body)");
                        }
                    } else {
                        sink.log2(logPrefix + "--> END " + request.f()
                                + " (binary " + requestBody.a() + "-byte body omitted)");
                    }
                }
            } else {
                sink.log2(logPrefix + "--> END " + request.f());
            }
        }

        // The elapsed time covers only chain.a, that is the rest of the chain and the exchange,
        // not the logging above.
        long startNs = System.nanoTime();
        x_2 response;
        try {
            response = chain.a(request);
        } catch (Exception e) {
            // The failure is logged and then rethrown unchanged, so callers see the same exception
            // they would without this interceptor.
            sink.log2(logPrefix + "<-- HTTP FAILED: " + e);
            throw e;
        }

        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        y_2 responseBody = response.d();
        long contentLength = responseBody.h();
        // Example: a contentLength of 512 gives "512-byte", and -1 gives "unknown-length".
        String bodySize = contentLength != -1 ? contentLength + "-byte" : "unknown-length";
        // An empty p() adds nothing, so no stray space appears. The body size is added only when
        // headers are not being logged.
        sink.log2(logPrefix + "<-- "
                + response.i() + (response.p().isEmpty() ? "" : ' ' + response.p())
                + ' ' + response.v().i()
                + " (" + tookMs + "ms" + (!loggingHeaders ? ", " + bodySize + " body" : "") + ')');

        if (loggingHeaders) {

            // Unlike the request side, every response header is logged, Content-Type and
            // Content-Length included.
            m_2 headers = response.o();
            int headerCount = headers.g();
            for (int i = 0; i < headerCount; i++) {
                logHeader(logPrefix, headers, i);
            }

            // The body is skipped unless the level is BODY and ph.f_2.d(response) is true.
            if (!loggingBody || !ph.f_2.d(response)) {
                sink.log2(logPrefix + "<-- END HTTP");
            } else if (isEncoded(response.o())) {
                sink.log2(logPrefix + "<-- END HTTP (encoded body omitted)");
            } else {
                BufferedSource source = responseBody.o();
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                // This is the source's own buffer. The code below reads only clones or copies of
                // it, so the body stays unread for whoever consumes the response.
                Buffer buffer = source.buffer();

                Long gzippedLength = null;
                // For gzip, the compressed size is recorded and a clone is inflated into a new
                // buffer, which replaces buffer for the checks and printing below.
                // Try-with-resources closes the GzipSource.
                if ("gzip".equalsIgnoreCase(headers.c("Content-Encoding"))) {
                    gzippedLength = buffer.size();
                    try (GzipSource gzippedResponseBody = new GzipSource(buffer.clone())) {
                        buffer = new Buffer();
                        buffer.writeAll(gzippedResponseBody);
                    }
                }

                Charset charset = UTF8;
                lh.m_2 contentType = responseBody.i();
                if (contentType != null) {
                    charset = contentType.b(UTF8);
                }

                // Checked on the decompressed bytes. A binary body ends the logging here, and the
                // response is returned early.
                if (!isPlainText(buffer)) {
                    sink.log2("" + logPrefix);
                    sink.log2(logPrefix + "<-- END HTTP (binary "
                            + buffer.size() + "-byte body omitted)");
                    return response;
                }

                // A declared length of 0 prints no body, while -1 (unknown) still does; the END
                // line follows in both cases.
                if (contentLength != 0) {
                    if (prettyJson) {
                        if (isBinaryMedia(contentType)) {
                            sink.log2("" + logPrefix);
                            sink.log2(logPrefix + "<-- END HTTP (binary "
                                    + buffer.size() + "-byte body omitted)");
                        } else if (isJson(contentType)) {
                            // Reading from a clone leaves buffer's bytes in place, so
                            // buffer.size() in the END line still counts them.
                            String jsonString = buffer.clone().readString(charset);
                            try {
                                String strJson = JsonFormatter.format(jsonString, limitBody,
                                        maxLineLength);
                                sink.log2(logPrefix + "" + "\n" + strJson);
                            } catch (JSONException e) {
                                sink.log2("" + logPrefix
                                        + jsonString);
                            }
                        } else {
                            sink.log2("" + logPrefix);
                            sink.log2("" + logPrefix
                                    + buffer.clone().readString(charset));
                        }
                    } else {
                        sink.log2("" + logPrefix);
                        sink.log2("" + logPrefix
                                + buffer.clone().readString(charset));
                    }
                }
                // Example: 120 compressed bytes that inflate to 300 give "<-- END HTTP (300-byte,
                // 120-gzipped-byte body)".
                if (gzippedLength != null) {
                    sink.log2("" + logPrefix
                            + "<-- END HTTP (" + buffer.size() + "-byte, "
                            + gzippedLength + "-gzipped-byte body)");
                } else {
                    sink.log2("" + logPrefix
                            + "<-- END HTTP (" + buffer.size() + "-byte body)");
                }
            }
        }

        return response;
    }

    /**
     * Logs every request header except Content-Type and Content-Length, whose names are matched
     * case-insensitively.
     */
    public final void logHeaders(String logPrefix, m_2 headers) {
        int headerCount = headers.g();
        for (int i = 0; i < headerCount; i++) {
            String name = headers.d(i);
            if ("Content-Type".equalsIgnoreCase(name) || "Content-Length".equalsIgnoreCase(name)) {
                continue;
            }
            logHeader(logPrefix, headers, i);
        }
    }

    /**
     * A name contained in redactedHeaders has its value replaced by a mask; the name itself is
     * still printed.
     */
    public final void logHeader(String logPrefix, m_2 headers, int i) {
        String value = redactedHeaders.contains(headers.d(i)) ? "██" : headers.h(i);
        sink.log2(logPrefix + headers.d(i) + ": " + value);
    }

    /**
     * With limitBody set, the text goes through JsonFormatter.truncate with maxLineLength. A null
     * string is never truncated and prints as "null".
     */
    public final void logBody(String logPrefix, String strJson) {
        if (limitBody && strJson != null) {
            sink.log2(logPrefix
                    + JsonFormatter.truncate(strJson, maxLineLength));
        } else {
            sink.log2(logPrefix + strJson);
        }
    }

    /**
     * 日志打印输出，子类可覆写自定义输出代码，默认输出统一间隔设置为4000个字符
     */
    public abstract static class LogSink {

        /**
         * Maximum number of characters passed to a single write call.
         */
        private static final int CHUNK_SIZE = 4000;

        public abstract void write(String message);

        /**
         * Splits message at each '\n' and cuts every line into pieces of at most CHUNK_SIZE,
         * calling write once per piece; the newlines themselves are never written. Example: 9000
         * characters with no newline give writes of 4000, 4000 and 1000 characters. "a\n\nb" gives
         * "a", "" and "b", "a\n" gives only "a", and an empty message gives no write at all.
         */
        public void log2(String message) {
            int messageLength = message.length();
            int start = 0;
            while (start < messageLength) {
                int nextEnterIndex = message.indexOf('\n', start);
                int end = nextEnterIndex == -1 ? messageLength : nextEnterIndex;
                while (true) {
                    // 超出4000字符的文本被截断，顺延输出文本剩余内容
                    int realEndIndex = Math.min(end, start + CHUNK_SIZE);
                    write(message.substring(start, realEndIndex));
                    if (realEndIndex >= end) {
                        break;
                    }
                    start = realEndIndex;
                }
                // Steps past the newline. When no newline was found, end equals the length, so the
                // outer loop stops.
                start = end + 1;
            }
        }

    }

    /**
     * 设置http请求和返回信息输出日志级别。
     *
     * @param level 日志模式
     * @return WeLog
     */
    public final WeLog setLevel(Level level) {
        // null is rejected with a NullPointerException; NONE is the value that turns logging off.
        Objects.requireNonNull(level, "level == null. Use Level.NONE instead.");
        this.level = level;
        return this;
    }

    /**
     * A null logger is ignored and the current logger is kept.
     */
    public final void setLogger(Logger2 logger) {
        if (logger != null) {
            this.logger = logger;
        }
    }
}
