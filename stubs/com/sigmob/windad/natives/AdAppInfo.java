// Stand-in for the Sigmob ad SDK (see com.sigmob.windad.WindAds): the app that an app ad offers.
package com.sigmob.windad.natives;

public interface AdAppInfo {
    String getAppName();

    int getAppSize();

    String getAuthorName();

    String getDescriptionUrl();

    String getPermissions();

    String getPermissionsUrl();

    String getPrivacyAgreementUrl();

    String getVersionName();
}
