package com.velrilio.sdk.host;

import android.content.Context;
import android.view.View;

/**
 * Helpers that need plugin awareness: testing whether a context belongs to a plugin, launching
 * from an intent description, inflating layouts and wrapping contexts.
 */
public interface IAthenaUtil {
    boolean isInPlugin(Context context);

    void startActivity(Context context, IIntentParam iIntentParam);

    View inflate(Context context, String str, int i2);

    Context wrapContextIfNeed(Context context, String str);
}
