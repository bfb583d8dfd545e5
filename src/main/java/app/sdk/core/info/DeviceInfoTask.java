/*
 * Returns whatever DeviceInfoReader.readDeviceInfo yields for the application context held by
 * AppContextHolder.
 */
package app.sdk.core.info;

public final class DeviceInfoTask extends TaskDispatcher.Task {
    @Override
    public final Object execute(long code, String str, Object obj) throws Throwable {
        return DeviceInfoReader.readDeviceInfo(AppContextHolder.getInstance().getContext());
    }
}
