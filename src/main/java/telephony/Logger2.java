/*
 * Routes every log call to the console through KLogger.log2Console, with log delegating to
 * logToConsole so both entry points print the same level, tag, message and throwable.
 */
package telephony;

import com.velbeno.utility.KLogger;

public final class Logger2 {

    static {
        // Loads the default debug logger together with this class.
        KLogger.IDebugLogger iDebugLogger = KLogger.IDebugLogger.DEFAULT;
    }

    public static void log(KLogger.LEVEL level, String tag, String msg, Throwable tr) {
        logToConsole(level, tag, msg, tr);
    }

    public static void logToConsole(KLogger.LEVEL level, String tag, String msg, Throwable tr) {
        KLogger.log2Console(level, tag, msg, tr);
    }
}
