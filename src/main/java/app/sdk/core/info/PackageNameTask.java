/*
 * Returns the application context's package name, or an empty string when AppContextHolder holds
 * no context.
 */
package app.sdk.core.info;

import android.content.Context;

public final class PackageNameTask extends TaskDispatcher.Task {
    @Override
    public final Object execute(long code, String str, Object obj) throws Throwable {
        Context context = AppContextHolder.getInstance().getContext();
        return context != null ? context.getPackageName() : "";
    }
}
