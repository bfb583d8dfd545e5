/*
 * Reports every page listener as enabled by returning false for any argument.
 */
package app.log.helpers;

import com.velbeno.gifshow.log.LogPageListener;

public final class LogPageListenerHelper {
    public static boolean isPageListenerDisabled(LogPageListener logPageListener) {
        return false;
    }
}
