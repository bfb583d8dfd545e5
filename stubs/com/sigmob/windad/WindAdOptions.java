// Stand-in for the Sigmob ad SDK (see WindAds): the app's id and its privacy controller.
package com.sigmob.windad;

public class WindAdOptions {
    private final String mAppId;
    private WindCustomController mCustomController;

    public WindAdOptions(String appId, String appKey) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setCustomController(WindCustomController controller) {
        mCustomController = controller;
    }
}
