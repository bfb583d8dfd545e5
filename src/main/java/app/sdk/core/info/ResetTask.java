/*
 * Passes the task's string argument to StateResetter.reset and returns null.
 */
package app.sdk.core.info;

public final class ResetTask extends TaskDispatcher.Task {
    @Override
    public final Object execute(long code, String str, Object obj) throws Throwable {
        StateResetter.reset(str);
        return null;
    }
}
