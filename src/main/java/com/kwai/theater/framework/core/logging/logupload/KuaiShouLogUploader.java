package com.kwai.theater.framework.core.logging.logupload;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.config.LogPolicy;
import com.kuaishou.android.vader.persistent.LogRecord;
import com.kuaishou.android.vader.uploader.LogUploader;
import com.kuaishou.android.vader.uploader.UploadInfo;
import com.kuaishou.android.vader.uploader.UploadResult;
import com.kwai.theater.core.log.Logger;
import com.velbeno.utility.TextUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends one log channel's records to its url: one POST whose body is the batch of the records'
 * encoded messages, each as field 1 (the form of ClientLog.BatchReportEvent). The server taking the
 * batch (a 2xx answer) is a success; any other answer or a failed request leaves the records to
 * the channel's next try.
 */
public class KuaiShouLogUploader implements LogUploader {
    private static final String TAG = "KuaiShouLogUploader";
    private static final MediaType PROTOBUF = MediaType.parse("application/x-protobuf");
    private static final OkHttpClient sClient = new OkHttpClient();

    protected final Channel mChannel;
    @Nullable
    protected volatile String mUrl;

    /** The client the uploads go through; the debug override probe sends its request with it too. */
    public static OkHttpClient client() {
        return sClient;
    }

    public KuaiShouLogUploader(Context context, @Nullable String url, Channel channel) {
        mUrl = url;
        mChannel = channel;
    }

    /** Points this uploader at the scheme and host of the given url, keeping its own path. */
    public void updateDebugOverrideUrl(String overrideUrl) {
        mUrl = overrideHost(mUrl, overrideUrl);
    }

    @Nullable
    protected static String overrideHost(@Nullable String url, String overrideUrl) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(overrideUrl)) {
            return url;
        }
        Uri override = Uri.parse(overrideUrl);
        if (TextUtils.isEmpty(override.getEncodedAuthority())) {
            return url;
        }
        return Uri.parse(url).buildUpon().scheme(override.getScheme())
                .encodedAuthority(override.getEncodedAuthority()).build().toString();
    }

    /** The url the given records go to. */
    @Nullable
    protected String urlFor(List<LogRecord> logRecords) {
        return mUrl;
    }

    @Override
    public UploadResult upload(List<LogRecord> logRecords, UploadInfo uploadInfo) {
        if (logRecords == null || logRecords.isEmpty()) {
            return UploadResult.create(true, LogPolicy.NORMAL, 0);
        }
        String url = urlFor(logRecords);
        if (TextUtils.isEmpty(url)) {
            return UploadResult.create(false, LogPolicy.NORMAL, 0);
        }
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(PROTOBUF, encodeBatch(logRecords)))
                    .build();
            try (Response response = sClient.newCall(request).execute()) {
                return UploadResult.create(response.isSuccessful(), LogPolicy.NORMAL, 0);
            }
        } catch (IOException | IllegalArgumentException e) {
            Logger.w(TAG, mChannel + " upload failed: " + e);
            return UploadResult.create(false, LogPolicy.NORMAL, 0);
        }
    }

    static byte[] encodeBatch(List<LogRecord> logRecords) throws IOException {
        int size = 0;
        for (LogRecord record : logRecords) {
            size += CodedOutputByteBufferNano.computeBytesSize(1, record.payload());
        }
        byte[] body = new byte[size];
        CodedOutputByteBufferNano output = CodedOutputByteBufferNano.newInstance(body);
        for (LogRecord record : logRecords) {
            output.writeBytes(1, record.payload());
        }
        return body;
    }
}
