/*
 * String keys that the launch code in this package passes to LaunchModel.Builder.addLaunchOption.
 */
package com.kwai.theater.api.component.krn;

public @interface LaunchOptionKey {
    public static final String API_HOST = "apiHost";
    public static final String IS_DEBUG = "isDebug";
    public static final String KRN_BUNDLE_VERSION_CODE = "KRNBundleVersionCode";
    public static final String KRN_VERSION_CODE = "KRNVersionCode";
    public static final String PARAM = "param";
}
