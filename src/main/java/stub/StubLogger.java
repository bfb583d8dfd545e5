/*
 * Discards every log call: all twenty overloads of v, d, i, w and e have empty bodies, so messages
 * are never formatted and format arguments and throwables are ignored.
 */
package stub;

import com.valreza.falcon.st.itf.adapter.intf.ILogger;

public class StubLogger implements ILogger {

    /**
     * The varargs forms never apply args to msg, so a malformed format string causes no error
     * here.
     */
    @Override
    public void v(String tag, String msg, Object... args) {

    }

    @Override
    public void v(String tag, Throwable t) {

    }

    @Override
    public void v(String tag, String msg) {

    }

    @Override
    public void v(String tag, String msg, Throwable t) {

    }

    @Override
    public void d(String tag, String msg, Object... args) {

    }

    @Override
    public void d(String tag, Throwable t) {

    }

    @Override
    public void d(String tag, String msg) {

    }

    @Override
    public void d(String tag, String msg, Throwable t) {

    }

    @Override
    public void i(String tag, String msg, Object... args) {

    }

    @Override
    public void i(String tag, Throwable t) {

    }

    @Override
    public void i(String tag, String msg) {

    }

    @Override
    public void i(String tag, String msg, Throwable t) {

    }

    @Override
    public void w(String tag, String msg, Object... args) {

    }

    @Override
    public void w(String tag, Throwable t) {

    }

    @Override
    public void w(String tag, String msg) {

    }

    @Override
    public void w(String tag, String msg, Throwable t) {

    }

    @Override
    public void e(String tag, String msg, Object... args) {

    }

    @Override
    public void e(String tag, Throwable t) {

    }

    @Override
    public void e(String tag, String msg) {

    }

    @Override
    public void e(String tag, String msg, Throwable t) {

    }

    /**
     * Returns an empty string, not null, so callers can append or log it without a check; the
     * throwable is not inspected.
     */
    @Override
    public String getStackTraceString(Throwable v) {
        return "";
    }
}
