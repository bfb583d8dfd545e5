package app.sdk.core.info;

/**
 * Returns the contents read from the SettingsStore bound to the application context.
 */
public final class SettingsTask extends TaskDispatcher.Task {
    @Override
    public final Object execute(long code, String str, Object obj) throws Throwable {
        return SettingsStore.getInstance(AppContextHolder.getInstance().getContext()).read();
    }
}
