/*
 * Listens for connectivity-change broadcasts and asks CDNDispatcherManager to fetch its config
 * again when the active network type name differs from the last one seen and a connection is up.
 * registerNetworkReceiver builds a receiver, keeps it in sInstance and registers it with the given
 * context.
 */
package com.kwai.video.wayne.extend.decision;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.video.wayne.player.util.DebugLog;
import com.kwai.video.wayne.player.util.NetworkUtils;

/**
 * 监听网络变化，网络类型变化且已连接时重新拉取CDN配置
 */
public class NetworkReceiver extends BroadcastReceiver {

    private static final String TAG = "KSVodStrategyFetcher";

    private static NetworkReceiver sInstance;

    private String mLastNetworkType;

    public NetworkReceiver(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, NetworkReceiver.class, "1")) {
            return;
        }
        // Seeds the last type at construction, so a broadcast that reports the same type as at
        // registration does not trigger a fetch.
        mLastNetworkType = NetworkUtils.getActiveNetworkTypeName(context);
    }


    public static void registerNetworkReceiver(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, null, NetworkReceiver.class, "2")) {
            return;
        }
        if (context == null) {
            return;
        }

        DebugLog.d(TAG, "registerNetworkReceiver start");
        // Each call creates and registers a new receiver and replaces sInstance.
        sInstance = new NetworkReceiver(context);
        IntentFilter inf = new IntentFilter();
        inf.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(sInstance, inf);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.applyVoidTwoRefs(context, intent, this, NetworkReceiver.class, "3")) {
            return;
        }
        String currentNetType = NetworkUtils.getActiveNetworkTypeName(context);
        DebugLog.d(TAG, "mLastNetworkType = " + mLastNetworkType
            + " , currentNetworkType = " + currentNetType);

        // 网络类型变化且已连接的时候，请求一次配置
        if (!TextUtils.equals(mLastNetworkType, currentNetType) &&
            NetworkUtils.isNetworkConnected(context)) {
            DebugLog.d(TAG, "on NetworkConnected cur network = " + currentNetType);
            // 主动请求一次配置信息
            CDNDispatcherManager.getInstance().fetchVelbeRen(true);
        } else {
            DebugLog.d(TAG, "last network = " + mLastNetworkType
                + " , cur network = " + currentNetType);
        }
        // Stored on every broadcast, even while disconnected, so the next broadcast compares
        // against the latest name seen.
        mLastNetworkType = currentNetType;
    }
}
