/*
 * Finds the process's Application from a Context and keeps it in the public application field. It
 * tries the context itself, then its application context, then the Application held by the
 * ActivityThread reached through ReflectUtils.
 */
package com.velrilio.sdk.release;

import android.app.Application;
import android.content.Context;

public final class ApplicationResolver {

    public Application application;

    public final boolean resolveApplication(Context context) {

        if (context instanceof Application) {
            application = (Application) context;
        } else {
            if (context.getApplicationContext() instanceof Application) {
                application = (Application) context.getApplicationContext();
            } else {
                // Reflection fallback for contexts whose application context is not an
                // Application. A null ActivityThread or a null getApplication result leaves the
                // field as it was.
                Object activityThread = ReflectUtils.invokeActivityThreadMethod(new Object[0]);
                if (activityThread != null) {
                    Object[] args = new Object[0];
                    Object app = ReflectUtils.invokeMethod(activityThread, "getApplication", ReflectUtils.getArgTypes(args), args);
                    if (app != null) {
                        application = (Application) app;
                    }
                }
            }
        }

        // The field is never cleared here, so a value kept from an earlier call still yields true
        // when every lookup in this call fails.
        if (application != null) {
            LoggerHolder.logger.d(() -> "ContextWrapper:wrapContext; getApplication: " + application);
            return true;
        } else {

            LoggerHolder.logger.d(() -> "ContextWrapper:wrapContext; application is null");
            return false;

        }
    }
}
