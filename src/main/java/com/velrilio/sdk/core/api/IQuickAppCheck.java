/*
 * Registers and tests schemes; the Intent check returns an int rather than a boolean.
 */
package com.velrilio.sdk.core.api;

import android.content.Intent;

public interface IQuickAppCheck {

    void addQuickAppScheme(String scheme);

    boolean isQuickAppScheme(String scheme);

    int isQuickApp(Intent intent);

    void setEnableQuickAppCheck(boolean enable);
}
