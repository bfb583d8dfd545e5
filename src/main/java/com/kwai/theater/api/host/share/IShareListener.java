package com.kwai.theater.api.host.share;

/**
 * Told when the host's share (WeChat, Kwai) has been handed to the other app.
 */
public interface IShareListener {
    void onSuccess();
}
