/*
 * Returns whatever DeviceInfoReader.readContextInfo yields for the application context held by
 * AppContextHolder.
 */
package app.sdk.core.info;

public final class ContextInfoTask extends TaskDispatcher.Task {
    @Override
    public final Object execute(long code, String str, Object obj) throws Throwable {
        return DeviceInfoReader.readContextInfo(AppContextHolder.getInstance().getContext());
    }
}
