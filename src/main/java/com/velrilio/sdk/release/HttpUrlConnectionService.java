/*
 * Runs HTTP requests over HttpURLConnection with retries and reports the outcome through the
 * request's callback. execute passes the request and callback to the shared scheduler as an
 * HttpTask. sendWithRetry runs each attempt through openConnection2, writeRequestBody,
 * readResponseBody and readHeaders, disconnecting after every attempt and backing off
 * exponentially between attempts. A status below 400 ends the loop at once, while error statuses
 * and exceptions are retried until maxRetries is used up.
 */
package com.velrilio.sdk.release;

import com.selnovel.sdk.api.service.HttpRequest;
import com.selnovel.sdk.api.service.HttpResponse;
import com.selnovel.sdk.api.service.IHttpService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HttpUrlConnectionService implements IHttpService {

    @Override
    public void execute(final HttpRequest request, final Callback callback) {
        int mode = SchedulerConfig.mode;
        // This method sends nothing itself; the request and callback travel inside an HttpTask.
        SchedulerHolder.scheduler.execute(new HttpTask(this, request, callback), null);
    }

    public static void sendWithRetry(HttpRequest request, Callback callback) {
        // A negative maxRetries is clamped to zero, so there is at least one attempt; maxRetries 2
        // gives three attempts.
        int maxRetries = Math.max(0, request.getMaxRetries());
        int totalAttempts = maxRetries + 1;
        Exception lastError = null;
        HttpResponse lastResponse = null;

        for (int attempt = 0; attempt < totalAttempts; attempt++) {
            HttpURLConnection connection = null;
            try {
                connection = openConnection2(request);
                writeRequestBody(connection, request);
                int statusCode = connection.getResponseCode();
                // Error statuses still have their body read, from the error stream, so the payload
                // is kept.
                byte[] data = readResponseBody(connection, statusCode);
                HashMap<String, String> responseHeaders = readHeaders(connection);
                lastResponse = new HttpResponse(statusCode, data, responseHeaders);
                // A final attempt ends here even on error: a 503 on the last attempt is delivered
                // through onSuccess, so callers must check the status code.
                if (statusCode < 400 || attempt >= maxRetries) {
                    if (callback != null) {
                        callback.onSuccess(lastResponse);
                    }
                    return;
                }
                int current = attempt + 1;
                LoggerHolder.logger.d(() -> "Request returned retryable HTTP status (attempt " + current + "/" + totalAttempts + "): " + statusCode);
            } catch (Exception e) {
                // Exceptions are not rethrown; after logging, the loop moves on to the next
                // attempt.
                lastError = e;
                int current = attempt + 1;
                if (attempt < maxRetries) {
                    final Exception error = lastError;
                    LoggerHolder.logger.d(() -> "Request failed (attempt " + current + "/" + totalAttempts + "): " + error.getMessage());
                } else {
                    final Exception error = lastError;
                    LoggerHolder.logger.e(() -> "Request failed after " + current + "/" + totalAttempts + " attempts: " + error.getMessage());
                }
            } finally {
                // Disconnecting on every attempt, failed or not, keeps no connection open between
                // retries.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // No sleep follows the last attempt.
            if (attempt < maxRetries) {
                try {
                    // Backoff doubles per attempt: 200 ms after the first, 400 ms after the
                    // second, 800 ms after the third.
                    long delay = 200L * (1L << attempt);
                    Thread.sleep(delay);
                } catch (InterruptedException ie) {
                    // Restores the interrupt flag and stops retrying; whatever was gathered so far
                    // is reported below.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }

        // Reached after an interrupt or when the last attempt threw; an earlier error-status
        // response, if any, is delivered through onSuccess in preference to the exception.
        if (lastResponse != null && callback != null) {
            callback.onSuccess(lastResponse);
            return;
        }
        if (callback != null) {
            // Falls back to a generic IOException that names the attempt count when no exception
            // was stored.
            Exception fallback = lastError != null ? lastError : new IOException("Request failed after " + totalAttempts + " attempts");
            callback.onFailure(fallback);
        }
    }

    /**
     * Applies the method, one timeout for both connect and read, and the caller's headers; nothing
     * is sent until the response code or output stream is requested.
     */
    public static HttpURLConnection openConnection2(HttpRequest request) throws IOException {
        URL url = new URL(request.getUrl());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(request.getMethod());
        connection.setConnectTimeout(request.getTimeoutMs());
        connection.setReadTimeout(request.getTimeoutMs());
        connection.setDoInput(true);
        Map<String, String> headers = request.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        // Only POST enables output, and it gets a JSON UTF-8 Content-Type unless the caller
        // already set one.
        if ("POST".equalsIgnoreCase(request.getMethod())) {
            connection.setDoOutput(true);
            if (connection.getRequestProperty("Content-Type") == null) {
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            }
        }
        return connection;
    }

    public static void writeRequestBody(HttpURLConnection connection, HttpRequest request) throws IOException {
        byte[] body = request.getBody();
        // Bodies are sent only for POST; a null or empty body sends nothing.
        if (body == null || body.length <= 0 || !"POST".equalsIgnoreCase(request.getMethod())) {
            return;
        }
        // Fixed-length streaming sets Content-Length to the body size and sends the body without
        // buffering it.
        connection.setFixedLengthStreamingMode(body.length);
        OutputStream output = null;
        try {
            output = connection.getOutputStream();
            output.write(body);
            output.flush();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static byte[] readResponseBody(HttpURLConnection connection, int statusCode) throws IOException {
        InputStream inputStream = null;
        try {
            // Bodies for 2xx and 3xx come from the input stream; all others come from the error
            // stream, which can be null.
            if (statusCode >= 200 && statusCode < 400) {
                inputStream = connection.getInputStream();
            } else {
                inputStream = connection.getErrorStream();
            }
            // A missing stream yields an empty array rather than null.
            if (inputStream == null) {
                return new byte[0];
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int read;
            while ((read = inputStream.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            return buffer.toByteArray();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Reduces multi-valued headers to one value each and drops the null-keyed status line.
     */
    public static HashMap<String, String> readHeaders(HttpURLConnection connection) {
        HashMap<String, String> headers = new HashMap<>();
        Map<String, List<String>> fields = connection.getHeaderFields();
        if (fields != null) {
            for (Map.Entry<String, List<String>> entry : fields.entrySet()) {
                String name = entry.getKey();
                List<String> values = entry.getValue();
                if (name != null && values != null && !values.isEmpty()) {
                    // Keeps the last value, so Set-Cookie with values a then b maps to b.
                    headers.put(name, values.get(values.size() - 1));
                }
            }
        }
        return headers;
    }
}
