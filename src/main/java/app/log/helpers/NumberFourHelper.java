/*
 * Returns null for any list query and does nothing on flush, whatever manager, entry id or
 * position is passed in.
 */
package app.log.helpers;

import com.velbeno.gifshow.log.INumberFourManager;

import java.util.List;

public final class NumberFourHelper {
    public static List getNumberFourList(INumberFourManager inumberFourManager,
        long aliveEntryId, int currentPos) {
        return null;
    }

    public static void flushNumberFourLogs(INumberFourManager inumberFourManager) {
    }
}
