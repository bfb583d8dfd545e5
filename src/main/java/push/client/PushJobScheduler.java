/*
 * Builds the logger PushLog uses from a caller-supplied callback and a per-Context FileLogger, and
 * rebuilds it whenever the callback changes.
 */
package push.client;

import android.content.Context;

import logger.CombinedLogger;
import logger.FileLogger;
import pushlog.PushLog;
import pushlog.PushLogger;

/**
 * 组装推送日志输出：调用方设置的回调与按 Context 获取的日志实例一起交给 PushLog。
 * */
public class PushJobScheduler {
    private static boolean disabled;
    private static PushLogger callback;

    /**
     * 当前设置的日志回调
     */
    public static PushLogger getCallback() {
        return callback;
    }

    /**
     * 设置日志回调并立即生效
     *
     * @param context 上下文对象
     * @param callback    日志回调，可为 null
     */
    public static void setCallback(Context context, PushLogger callback) {
        PushJobScheduler.callback = callback;

        // Rebuilds at once so the new callback applies to later log calls.
        dispatchCallback(context);
    }

    /**
     * 按当前设置组装日志输出；disabled 时两者都不使用
     *
     * @param context 上下文对象
     */
    public static void dispatchCallback(Context context) {
        // When disabled, both parts are null, and a null callback also leaves the first part null.
        // Each call installs a fresh CombinedLogger.
        PushLogger test = (!disabled && callback != null) ? callback : null;
        FileLogger fileLogger = disabled ? null : FileLogger.getInstance(context);
        PushLog.setLogger(new CombinedLogger(test, fileLogger));
    }
}
