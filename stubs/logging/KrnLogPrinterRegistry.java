// Stand-in for the KRN fork's log printer registry (imported under the obfuscated package
// `logging`): KRN hands it the printer its own log goes through, and React Native's log (FLog) is
// then written through that printer, at and above the level FLog is set to.
package logging;

import android.util.Log;

import com.facebook.common.logging.FLog;
import com.facebook.common.logging.LoggingDelegate;

public final class KrnLogPrinterRegistry {

  /** Writes one line of the log at an android.util.Log priority. */
  public interface Printer {
    void print(int priority, String tag, String msg, Throwable tr);
  }

  private KrnLogPrinterRegistry() {}

  public static void setPrinter(Printer printer) {
    FLog.setLoggingDelegate(new PrinterDelegate(printer));
  }

  private static final class PrinterDelegate implements LoggingDelegate {
    private final Printer mPrinter;
    private int mMinimumLevel = Log.WARN;

    PrinterDelegate(Printer printer) {
      mPrinter = printer;
    }

    private void print(int priority, String tag, String msg, Throwable tr) {
      if (isLoggable(priority)) {
        mPrinter.print(priority, tag, msg, tr);
      }
    }

    @Override
    public void setMinimumLoggingLevel(int level) {
      mMinimumLevel = level;
    }

    @Override
    public int getMinimumLoggingLevel() {
      return mMinimumLevel;
    }

    @Override
    public boolean isLoggable(int level) {
      return level >= mMinimumLevel;
    }

    @Override
    public void v(String tag, String msg) {
      print(Log.VERBOSE, tag, msg, null);
    }

    @Override
    public void v(String tag, String msg, Throwable tr) {
      print(Log.VERBOSE, tag, msg, tr);
    }

    @Override
    public void d(String tag, String msg) {
      print(Log.DEBUG, tag, msg, null);
    }

    @Override
    public void d(String tag, String msg, Throwable tr) {
      print(Log.DEBUG, tag, msg, tr);
    }

    @Override
    public void i(String tag, String msg) {
      print(Log.INFO, tag, msg, null);
    }

    @Override
    public void i(String tag, String msg, Throwable tr) {
      print(Log.INFO, tag, msg, tr);
    }

    @Override
    public void w(String tag, String msg) {
      print(Log.WARN, tag, msg, null);
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
      print(Log.WARN, tag, msg, tr);
    }

    @Override
    public void e(String tag, String msg) {
      print(Log.ERROR, tag, msg, null);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
      print(Log.ERROR, tag, msg, tr);
    }

    @Override
    public void wtf(String tag, String msg) {
      print(Log.ASSERT, tag, msg, null);
    }

    @Override
    public void wtf(String tag, String msg, Throwable tr) {
      print(Log.ASSERT, tag, msg, tr);
    }

    @Override
    public void log(int priority, String tag, String msg) {
      print(priority, tag, msg, null);
    }
  }
}
