/*
 * Adapts OkHttp to the FileDownloader connection interface, so that the download engine sends
 * requests and reads responses through an OkHttpClient. Creator builds one client, lazily and
 * under a lock, and passes it to every connection it creates. Each connection gathers the method
 * and headers in a Request.Builder, builds the Request on execute() or getRequestHeaderFields(),
 * and keeps the Response until ending() closes its body. Response getters throw or return null
 * before execute(). A missing Content-Disposition filename is replaced with one taken from the URL
 * path and the response Content-Type.
 */
package com.kwai.theater.framework.download.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.kwai.theater.framework.download.network.ConvertToIOExceptionInterceptor;
import com.kwai.theater.utility.CloseableUtil;
import com.kwai.theater.utility.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;

public class OkHttp3Connection implements FileDownloadConnection {
    private final OkHttpClient mClient;

    private Request mRequest;

    private Response mResponse;

    private final Request.Builder mRequestBuilder;

    /**
     * A read timeout of 0 means reads never time out, which suits long streaming downloads. The
     * pool keeps up to 6 idle connections alive for 60 seconds.
     */
    private static OkHttpClient.Builder getDownloadOkHttpClientBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .addInterceptor(new ConvertToIOExceptionInterceptor())
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(6, 60000L, TimeUnit.MILLISECONDS))
                .retryOnConnectionFailure(true);
    }

    /**
     * Same settings as the default builder, but the client may only use HTTP/1.1.
     */
    private static OkHttpClient.Builder getDownloadOkHttpClientBuilderWithHtp1() {
        return new OkHttpClient.Builder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .addInterceptor(new ConvertToIOExceptionInterceptor())
                .protocols(Util.immutableList(Protocol.HTTP_1_1))
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(6, 60000L, TimeUnit.MILLISECONDS))
                .retryOnConnectionFailure(true);
    }

    // Builds a file name with an extension derived from the response content type, defaulting to ".apk".
    private String revisedFileNameExtension(String fileName) {
        // Example: fileName "video" with Content-Type "image/png" gives "<millis>.png", and the
        // original name is dropped. A name that already has an extension, or an empty
        // Content-Type, keeps the name, or gives "<millis>.apk" when the name is empty.
        String responseContentType = getResponseHeaderField("Content-Type");
        String extensionName = FileUtils.getExtension(fileName);
        if (!TextUtils.isEmpty(responseContentType) && TextUtils.isEmpty(extensionName)) {
            String apkExtension =
                    MimeTypeMap.getSingleton().getExtensionFromMimeType(responseContentType);
            return System.currentTimeMillis() +
                    (!TextUtils.isEmpty(apkExtension) ? ("." + apkExtension) : ".apk");
        } else {
            return TextUtils.isEmpty(fileName) ? (System.currentTimeMillis() + ".apk") : fileName;
        }
    }

    public static class Creator implements FileDownloadHelper.ConnectionCreator {
        /**
         * Volatile so that the double-checked read in create() sees a fully built client without
         * taking the lock.
         */
        private volatile OkHttpClient mClient;

        private OkHttpClient.Builder mBuilder;

        public Creator() {
        }

        /**
         * With no argument mBuilder stays null, and create() then falls back to a plain
         * OkHttpClient unless customize() supplied a builder first.
         */
        public Creator(boolean isHttp1) throws Throwable {
            if (isHttp1) {
                mBuilder = getDownloadOkHttpClientBuilderWithHtp1();
            } else {
                mBuilder = getDownloadOkHttpClientBuilder();
            }
        }

        @Override
        public FileDownloadConnection create(final String url) throws IOException {
            if (mClient == null) {
                // The lock is the class, so it is shared by all Creator instances.
                synchronized (Creator.class) {
                    if (mClient == null) {
                        mClient = mBuilder != null ? mBuilder.build() : new OkHttpClient();
                        // The builder is released once the client exists, because later create()
                        // calls reuse mClient.
                        mBuilder = null;
                    }
                }
            }

            return new OkHttp3Connection(url, mClient);
        }

        public OkHttpClient.Builder customize() {
            if (mBuilder == null) {
                mBuilder = new OkHttpClient.Builder();
            }
            return mBuilder;
        }
    }

    private OkHttp3Connection(final String url, final OkHttpClient client) {
        this(new Request.Builder().url(url), client);
    }

    private OkHttp3Connection(final Request.Builder builder, final OkHttpClient client) {
        this.mRequestBuilder = builder;
        this.mClient = client;
    }

    @Override
    public void addHeader(String name, String value) {
        this.mRequestBuilder.addHeader(name, value);
    }

    @Override
    public boolean dispatchAddResumeOffset(String etag, long offset) {
        return false;
    }

    @Override
    public boolean setRequestMethod(String method) {
        // Sets a null body, and OkHttp rejects methods that require one, such as POST.
        this.mRequestBuilder.method(method, null);
        return true;
    }

    @Override
    public void ending() {
        // Clearing mRequest makes the next execute() rebuild it from the builder, including any
        // headers added since.
        mRequest = null;
        if (mResponse != null && mResponse.body() != null) {
            CloseableUtil.closeQuietly(mResponse.body());
        }
        mResponse = null;
    }

    @Override
    public void execute() throws IOException {
        // Once built, mRequest is reused until ending(), so headers added after that are not sent.
        if (mRequest == null) {
            mRequest = mRequestBuilder.build();
        }

        mResponse = mClient.newCall(mRequest).execute();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        if (mResponse == null) {
            throw new IllegalStateException("Please invoke #execute first!");
        }
        // The caller reads this stream, and ending() closes the body behind it.
        return mResponse.body().byteStream();
    }

    @Override
    public Map<String, List<String>> getRequestHeaderFields() {
        if (mRequest == null) {
            mRequest = mRequestBuilder.build();
        }

        return mRequest.headers().toMultimap();
    }

    @Override
    public int getResponseCode() throws IOException {
        if (mResponse == null) {
            throw new IllegalStateException("Please invoke #execute first!");
        }

        return mResponse.code();
    }

    @Override
    public String getResponseHeaderField(final String name) {
        // Example: with no usable filename in the header, a request path ending in "game.apk"
        // gives attachment; filename="game.apk".
        if ("Content-Disposition".equals(name)) {
            String fileName = "";
            try {
                if (!TextUtils.isEmpty(FileDownloadUtils
                        .parseContentDisposition(mResponse.header(name)))) {
                    return mResponse.header(name);
                }
                List<String> segmentList = mResponse.request().url().pathSegments();
                fileName = segmentList.get(segmentList.size() - 1);
            } catch (Exception e) {
                // Any failure, including a null mResponse or an empty path, leads to a timestamped
                // name built by revisedFileNameExtension.
                fileName = "";
            }
            return "attachment; filename=\"" + revisedFileNameExtension(fileName) + "\"";
        } else {
            return mResponse == null ? null : mResponse.header(name);
        }
    }

    @Override
    public Map<String, List<String>> getResponseHeaderFields() {
        return mResponse == null ? null : mResponse.headers().toMultimap();
    }
}
