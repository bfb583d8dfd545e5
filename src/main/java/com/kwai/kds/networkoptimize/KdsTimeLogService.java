/*
 * Receives the URL, method, business name and cost of each finished pre-request.
 */
package com.kwai.kds.networkoptimize;

public interface KdsTimeLogService {
    void onPreRequestEnd(String url, String method, String businessName, long costTime, long expAlias);
}
