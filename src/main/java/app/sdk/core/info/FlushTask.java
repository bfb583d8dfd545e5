/*
 * Flushes the SettingsStore bound to the application context and returns null, so the dispatcher
 * receives no value.
 */
package app.sdk.core.info;

public final class FlushTask extends TaskDispatcher.Task {
    @Override
    public final Object execute(long code, String str, Object obj) throws Throwable {
        SettingsStore.getInstance(AppContextHolder.getInstance().getContext()).flush();
        return null;
    }
}
