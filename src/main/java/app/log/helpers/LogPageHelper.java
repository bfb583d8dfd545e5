/*
 * Answers page queries for an ILogPage with fixed values that ignore the page given: empty strings
 * for name and refer, null for activity, source, element package, content wrapper and both
 * ExpTagTrans lookups, false for skipping, and 0 for sequence and index.
 */
package app.log.helpers;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.kuaishou.client.log.content.packages.nano.ClientContentWrapper;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.velbeno.gifshow.log.ILogPage;

public final class LogPageHelper {
    public static String getPageName(ILogPage page) {
        return "";
    }

    public static Activity getActivity(ILogPage page) {
        return null;
    }

    /**
     * Returns null, while getPageName and getPageRefer return an empty string, so callers need a
     * null check here and an emptiness check there.
     */
    public static String getPageSource(ILogPage page) {
        return null;
    }

    public static ClientEvent.ElementPackage getElementPackage(ILogPage page) {
        return null;
    }

    public static ClientContentWrapper.ContentWrapper getContentWrapper(ILogPage page) {
        return  null;
    }

    @Nullable
    public static ClientEvent.ExpTagTrans getExpTagTransFallback(ILogPage page) {
        return null;
    }

    @Nullable
    public static ClientEvent.ExpTagTrans getExpTagTrans(ILogPage page) {
        return null;
    }

    public static boolean isPageSkipped(ILogPage page) {
        return false;
    }

    public static String getPageRefer(ILogPage page) {
        return "";
    }

    public static int getPageSequence(ILogPage page) {
        return 0;
    }

    public static int getPageIndex(ILogPage page) {
        return 0;
    }
}
