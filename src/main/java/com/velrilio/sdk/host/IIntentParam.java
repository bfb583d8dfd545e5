package com.velrilio.sdk.host;

import android.os.Bundle;

/**
 * Describes an activity launch: target path, extras bundle, intent flag and translucency.
 */
public interface IIntentParam {
    Bundle getExtras();

    int getFlag();

    String getTargetPath();

    boolean isTranslucent();
}
