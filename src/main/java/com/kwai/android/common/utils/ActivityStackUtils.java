/*
 * Static hooks for adding, removing and notifying activity-stack listeners, either globally or for
 * one Activity. Every method body is empty, so each call returns without effect and keeps no
 * listener.
 */
package com.kwai.android.common.utils;

import android.app.Activity;

public final class ActivityStackUtils {
    public static void addStackListener(final ActivityStack.OnStackChangedListener listener) {
    }

    public static void removeStackListener(final ActivityStack.OnStackChangedListener listener) {
    }

    public static void addActivityStackListener(final ActivityStack.OnStackChangedListener listener, Activity activity) {
    }

    public static void removeActivityStackListener(final ActivityStack.OnStackChangedListener listener, Activity activity) {
    }

    public static void notifyActivityStackChanged(final ActivityStack.OnStackChangedListener listener, Activity activity) {
    }

}
