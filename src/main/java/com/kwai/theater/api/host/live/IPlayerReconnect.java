package com.kwai.theater.api.host.live;

/**
 * The plug-in's reconnect of a live stream (IPluginDataService.getPlayerReconnect): the host's live
 * player asks it for a fresh data source after a failure, and stops it when it is done.
 */
public interface IPlayerReconnect {

    /**
     * Hands over the server's answer (the play data as JSON; empty when there is none).
     */
    interface DataSourceCallback {
        void onResponse(String response);
    }

    void fetchDataSource(int reason, String liveStreamId, String authorId, DataSourceCallback callback);

    void stopReconnect();
}
