// Stand-in for the Sigmob ad SDK (see WindAds).
package com.sigmob.windad;

public interface OnInitializationListener {
    void onInitializationSuccess();

    void onInitializationFail(String errorMessage);
}
