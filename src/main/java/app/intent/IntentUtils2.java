/*
 * Utility checks and edits for Android intents. One static method decides whether an activity's
 * caller belongs to another package, and treats any missing information as foreign. The other
 * strips the URI permission grant flags from an intent, adding the newer grant flags only on
 * platform levels that define them.
 */
package app.intent;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

/**
 * Intent相关工具类
 */
public class IntentUtils2 {

    /**
     * Returns true when the activity, its calling component or that component's package is null;
     * getCallingActivity is set only for launches made for a result, so a plain launch also counts
     * as foreign.
     */
    public static boolean isCalledFromOtherPackage(Activity activity) {
        if (activity == null) {
            return true;
        }
        ComponentName callingActivity = activity.getCallingActivity();
        if (callingActivity == null) {
            return true;
        }

        String targetPkgName = callingActivity.getPackageName();
        if (targetPkgName == null) {
            return true;
        }
        return !targetPkgName.equals(activity.getPackageName());
    }

    /**
     * 清除intent中URI授权相关的flag
     *
     * @param intent 要处理的intent
     */
    public static void clearNewTaskFlag(Intent intent) {
        if (intent == null) {
            return;
        }

        int clearLaunchMode = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // 4.4起新增持久化URI授权flag
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            clearLaunchMode |= Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION;
        }

        // 5.0起新增前缀URI授权flag
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            clearLaunchMode |= Intent.FLAG_GRANT_PREFIX_URI_PERMISSION;
        }

        int flags = intent.getFlags();
        // Masks out every grant bit and keeps all other flags, e.g. read grant plus
        // FLAG_ACTIVITY_NEW_TASK leaves only NEW_TASK.
        flags = flags & (~clearLaunchMode);
        intent.setFlags(flags);
    }
}
