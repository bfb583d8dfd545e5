// Stand-in for the Baidu ad SDK (com.baidu.mobads), which no registry serves: loads feed ads; each request gets one placeholder NativeResponse.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(int errorCode, String message, NativeResponse response);

        void onNoAd(int errorCode, String message, NativeResponse response);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    public BaiduNativeManager(Context context, String posId) {
    }

    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        listener.onNativeLoad(Collections.singletonList(new NativeResponse()));
    }
}
