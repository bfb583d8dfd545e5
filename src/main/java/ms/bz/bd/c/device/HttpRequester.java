/*
 * Performs blocking HTTP and HTTPS requests for the get, post and download entry points. All three
 * pass through execute, which returns a two-element array holding the response code as a string
 * and the body bytes. HTTPS connections use an SSLSocketFactory that is built on first use and
 * cached in a field; below API 20 it is wrapped in TlsProtocolSocketFactory. A ProbeBase.Trace
 * records the URL before sending, then the response or the failure afterwards. Exceptions are
 * never thrown to the caller: the body becomes null and the code keeps its last value.
 */
package ms.bz.bd.c.device;

import android.os.Build;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public final class HttpRequester extends RequesterBase {
    /**
     * Set only inside the class-level lock, on the first HTTPS request, and reused by every later
     * request made through this instance.
     */
    public SSLSocketFactory sslSocketFactory;

    @Override
    public final Object[] get(String url, String customHeaders, String userAgent) {
        // The third argument becomes execute's cookie parameter, and no file is given, so the body
        // is returned in memory.
        return this.execute(url, null, customHeaders, userAgent, null, false);
    }

    @Override
    public final Object[] post(String url, byte[] postData, String customHeaders, String userAgent) {
        com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{});
        // The bytes are written directly as the body; a null postData throws inside execute and is
        // reported like any other failure.
        return this.execute(url, postData, customHeaders, userAgent, null, true);
    }

    @Override
    public final Object[] download(String url, String destFile, String contentType) {
        // contentType is passed in the user-agent slot and no cookie is sent; on a 200 the body is
        // streamed to destFile and the byte slot of the result stays null.
        return this.execute(url, null, null, contentType, destFile, false);
    }

    public final Object[] execute(String url, byte[] payload, String cookie,
            String userAgent, String destFile, boolean isPost) {
        // Stays -1 if anything fails before getResponseCode returns, which lets callers tell "no
        // response" apart from an HTTP error code.
        int responseCode = -1;
        byte[] result = null;
        HttpURLConnection conn = null;
        BufferedInputStream in = null;
        DataOutputStream out = null;
        ProbeBase.Trace trace = new ProbeBase.Trace();
        try {
            URL target = new URL(url);
            conn = (HttpURLConnection) target.openConnection();
            if (conn instanceof HttpsURLConnection) {
                try {
                    // Double-checked: the outer test skips the lock once the factory exists, and
                    // the inner test stops two threads that both saw null from each building one.
                    if (this.sslSocketFactory == null) {
                        synchronized (HttpRequester.class) {
                            if (this.sslSocketFactory == null) {
                                // The protocol name given to SSLContext is chosen by whether the
                                // API level is at least 20.
                                String tlsProtocol = (String) (Build.VERSION.SDK_INT >= 20
                                        ? com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{})
                                        : com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
                                SSLContext ctx = SSLContext.getInstance(tlsProtocol);
                                // Null arguments select the default key managers, trust managers
                                // and random source.
                                ctx.init(null, null, null);
                                this.sslSocketFactory = ctx.getSocketFactory();
                            }
                        }
                    }
                    if (this.sslSocketFactory != null) {
                        SSLSocketFactory factory = this.sslSocketFactory;
                        // Below API 20 the wrapper replaces the enabled protocols of every socket
                        // it creates with its fixed list.
                        if (Build.VERSION.SDK_INT < 20) {
                            factory = new TlsProtocolSocketFactory(this.sslSocketFactory);
                        }
                        ((HttpsURLConnection) conn).setSSLSocketFactory(factory);
                    }
                } catch (Exception e) {
                }
            }
            // Ten seconds to connect and five seconds between reads; a timeout raises an exception
            // that the catch below handles.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(5000);
            // Four fixed headers are set on every request, whatever the method.
            conn.setRequestProperty((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}), (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
            conn.setRequestProperty((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}), (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
            conn.setRequestProperty((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}), (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
            conn.setRequestProperty((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}), (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
            // Blank or whitespace-only values are skipped; otherwise the value is inserted into a
            // format template and then set as a header.
            if (cookie != null && cookie.trim().length() > 0) {
                conn.setRequestProperty((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}), String.format((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}), cookie));
            }
            if (userAgent != null && userAgent.trim().length() > 0) {
                conn.setRequestProperty((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}), userAgent);
            }
            // Recorded before sending, so the trace holds the URL even if the request then fails.
            trace.recordUrl(url);
            if (isPost) {
                conn.setRequestMethod((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
                conn.setDoOutput(true);
                // getOutputStream opens the connection, so all headers and the method must already
                // be set at this point.
                out = new DataOutputStream(conn.getOutputStream());
                out.write(payload);
                out.flush();
            }
            // For a GET, this call is what actually sends the request.
            responseCode = conn.getResponseCode();
            String headerValue = conn.getHeaderField((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
            trace.recordResponse(headerValue, responseCode);
            // Only status 200 reads a body; any other code is returned with a null result.
            if (responseCode == 200) {
                in = new BufferedInputStream(conn.getInputStream());
                OutputStream sink;
                if (destFile != null) {
                    sink = new FileOutputStream(destFile);
                } else {
                    sink = new ByteArrayOutputStream();
                }
                // The copy runs in 256-byte chunks until read reports end of stream.
                byte[] buffer = new byte[256];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    sink.write(buffer, 0, n);
                }
                sink.flush();
                // Only the in-memory sink yields bytes; with a file sink, result stays null and
                // the data is in destFile.
                if (sink instanceof ByteArrayOutputStream) {
                    result = ((ByteArrayOutputStream) sink).toByteArray();
                }
                sink.close();
            }
        } catch (Exception e) {
            // Drops any body already gathered, so a failure always returns a null result next to
            // the last known code.
            result = null;
            com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{});
            // The header is read again only when a connection object exists; responseCode may
            // still be -1 here.
            trace.recordFailure(conn != null ? conn.getHeaderField((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{})) : null, responseCode);
        } finally {
            // Both streams are closed here rather than at the point of use, so they are released
            // on the success path and the failure path alike.
            closeInputQuietly(in);
            closeOutputQuietly(out);
            try {
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{});
            }
        }
        // The code is always sent back as a string, even -1. The result is null for non-200 codes,
        // for failures and for downloads.
        return new Object[] { String.valueOf(responseCode), result };
    }
}
