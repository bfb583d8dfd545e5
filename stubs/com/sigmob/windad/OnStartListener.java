// Stand-in for the Sigmob ad SDK (see WindAds).
package com.sigmob.windad;

public interface OnStartListener {
    void onStartSuccess();

    void onStartFail(String errorMessage);
}
