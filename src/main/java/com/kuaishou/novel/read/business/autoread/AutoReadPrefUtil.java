/*
 * Saves and loads the auto-read speed gear in reader shared preferences, one value per user. The
 * key is the AUTO_READ_SPEED_GEAR_ prefix plus the current uid, built by generateKey, so each user
 * keeps a separate gear.
 */
package com.kuaishou.novel.read.business.autoread;

import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils;
import com.kuaishou.athena.reader_core.core.ReaderClient;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import org.jetbrains.annotations.NotNull;

public final class AutoReadPrefUtil {
    @NotNull
    public static final AutoReadPrefUtil INSTANCE = new AutoReadPrefUtil();

    @NotNull
    private static final String KEY_SPEED_GEAR = "AUTO_READ_SPEED_GEAR_";

    private AutoReadPrefUtil() {
    }

    /**
     * Appends the current uid, or "0" when there is none. For example, uid 42 gives
     * AUTO_READ_SPEED_GEAR_42, and all users without a uid share AUTO_READ_SPEED_GEAR_0.
     */
    private final String generateKey(String key) {
        Object result = PatchProxy.applyOneRefs(key, this, AutoReadPrefUtil.class, "3");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        String currentUid = ReaderClient.Companion.getInstance().getInitParams().getCurrentUid();
        return key + (currentUid == null ? "0" : currentUid);
    }

    /**
     * Stored values outside 0..9, the range of GEAR_1 to GEAR_10, fall back to GEAR_DEFAULT. For
     * example, a stored -1 or 12 returns 2.
     */
    public final int getLastSpeedGear() {
        Object result = PatchProxy.apply(this, AutoReadPrefUtil.class, "1");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        int autoReadSpeedGear = ReaderSharedPrefUtils.Companion.getInstance().getAutoReadSpeedGear(generateKey(KEY_SPEED_GEAR));
        if (autoReadSpeedGear < 0 || autoReadSpeedGear > 9) {
            return AutoReadSpeedGear.GEAR_DEFAULT;
        }
        return autoReadSpeedGear;
    }

    /**
     * Saves the gear without a range check; an out-of-range value is replaced only when it is read
     * back.
     */
    public final void setLastSpeedGear(int gear) {
        if (!PatchProxy.applyVoidInt(AutoReadPrefUtil.class, "2", this, gear)) {
            ReaderSharedPrefUtils.Companion.getInstance().setAutoReadSpeedGear(generateKey(KEY_SPEED_GEAR), gear);
        }
    }
}
