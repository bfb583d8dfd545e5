package app.sdk.core.info;

/**
 * Returns whatever ProcessInfoCollector.collect produces, without using the task arguments.
 */
public final class StateTask extends TaskDispatcher.Task {
    @Override
    public final Object execute(long code, String str, Object obj) {
        return ProcessInfoCollector.collect();
    }
}
