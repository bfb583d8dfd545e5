/*
 * Offers register and unregister calls for phone-state listeners with a duplicate-filter flag;
 * both bodies are empty and change nothing.
 */
package telephony;

import com.velbeno.utility.CellLocationUtilsCached;

public final class CellStateListeners {
    public static void registerListener(
            CellLocationUtilsCached.IPhoneStateListener listener,
            boolean needDuplicateFilter
    ) {
    }

    public static void unregisterListener(CellLocationUtilsCached.IPhoneStateListener listener, boolean needDuplicateFilter) {
    }
}
