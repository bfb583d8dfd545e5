package app.sdk.core.info;

/**
 * Returns SystemInfoCollector's result for the application context held by AppContextHolder.
 */
public final class SystemInfoTask extends TaskDispatcher.Task {
    @Override
    public final Object execute(long code, String str, Object obj) {
        return SystemInfoCollector.collect(AppContextHolder.getInstance().getContext());
    }
}
