/*
 * Network-state queries and host selection. The four string constants in HostType label the
 * hostType arguments of getCurrHost and handleSwitchHost.
 */
package com.kwad.components.offline.api.core.api;

import android.content.Context;

public interface INet {
    int NETWORK_UNKNOWN = -1;

    @interface HostType {
        String API = "api";
        String CDN = "cdn";
        String ULOG = "ulog";
        String ZT = "zt";
    }

    boolean isNetworkConnected(Context context);

    boolean isWifiConnected(Context context);

    boolean isMobileConnected(Context context);

    int getActiveNetworkType(Context context);

    String getCurrHost(@HostType String hostType, String defaultHost);

    /**
     * 处理域名切换
     *
     * @param host     当前域名
     * @param hostType 域名类型，见 HostType
     * @param errCode  错误码
     * @param throwable 错误捕获到的异常
     */
    void handleSwitchHost(String host, @HostType String hostType, int errCode, Throwable throwable);
}
