/*
 * Reads a count from the CounterReader singleton for the application context and returns it as a
 * decimal string.
 */
package app.sdk.core.info;

public final class CountTask extends TaskDispatcher.Task {
    @Override
    public final Object execute(long code, String str, Object obj) throws Throwable {
        CounterReader counterReader = CounterReader.getInstance(AppContextHolder.getInstance().getContext());
        int count;
        try {
            // The read runs while holding the reader's monitor, so it cannot interleave with other
            // code synchronized on that instance; any Exception becomes -1, returned as "-1".
            synchronized (counterReader) {
                count = counterReader.readCount();
            }
        } catch (Exception unused) {
            count = -1;
        } catch (Throwable th) {
            throw th;
        }
        return Integer.toString(count);
    }
}
