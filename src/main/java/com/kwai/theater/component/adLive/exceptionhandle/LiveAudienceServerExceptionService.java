/*
 * Handles server exceptions for a live room and reports whether a live-end notice or a kick-out
 * was received.
 */
package com.kwai.theater.component.adLive.exceptionhandle;

import com.kwai.theater.api.host.longconnection.ServerException;

public interface LiveAudienceServerExceptionService {
    void destroy();

    void handleException(ServerException serverException);

    /**
     * 是否收到了直播结束状态
     */
    boolean hasReceivedLiveEnd();

    boolean isKickedOutRoom();
}
