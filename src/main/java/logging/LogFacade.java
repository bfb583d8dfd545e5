/*
 * Routes every log call to the console through Log.log2Console, with log delegating to
 * logToConsole so both entry points print the same level, tag, message and throwable.
 */
package logging;

import com.velbeno.image.common.log.Log;

public final class LogFacade {
    static {
        // Loads the default debug logger together with this class.
        Log.IDebugLogger iDebugLogger = Log.IDebugLogger.DEFAULT;
    }


    public static void log(Log.LEVEL level, String tag, String msg, Throwable tr) {
        logToConsole(level, tag, msg, tr);
    }

    public static void logToConsole(Log.LEVEL level, String tag, String msg, Throwable tr) {
        Log.log2Console(level, tag, msg, tr);
    }
}
