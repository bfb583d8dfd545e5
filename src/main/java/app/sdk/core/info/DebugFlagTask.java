/*
 * Reports whether the app is marked debuggable, returning a Boolean; a missing context or
 * ApplicationInfo, or any Throwable, gives FALSE.
 */
package app.sdk.core.info;

import android.content.Context;

public final class DebugFlagTask extends TaskDispatcher.Task {
    @Override
    public final Object execute(long code, String str, Object obj) throws Throwable {
        Boolean bool = Boolean.FALSE;
        try {
            Context context = AppContextHolder.getInstance().getContext();
            if (context != null) {
                // Flag 2 is ApplicationInfo.FLAG_DEBUGGABLE, set when the manifest declares the
                // app debuggable.
                return context.getApplicationInfo() != null && (context.getApplicationInfo().flags & 2) != 0;
            }
            return bool;
        } catch (Throwable unused) {
            return bool;
        }
    }
}
