package com.kwai.theater.api.host.ad.csj;

import android.app.Activity;

/**
 * Implemented in CsjAdFullScreen, NextDramaPresenter.
 */
public interface IHostCsjFullScreen {
    void loadFullScreen(Activity activity, String codeId, FullScreenCsjAdListener fullScreenCsjAdListener);

    void releaseFullScreen();

    boolean showFullScreen(Activity activity);
}
