package com.kwai.theater.component.base.core;

import android.content.Context;

/**
 * The controller that InitManager hands to the plug-in's SdkConfig at start (held by
 * ServiceProvider.holderSdkConfig), made for the application it starts in.
 */
public class CustomController {
    private final Context mContext;

    public CustomController(Context context) {
        mContext = context;
    }
}
