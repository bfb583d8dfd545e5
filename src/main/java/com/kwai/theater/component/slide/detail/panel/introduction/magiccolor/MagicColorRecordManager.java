/*
 * Holds process-wide static state: three nullable color values and the id of the tube last
 * recorded. Callers use isSameTube to compare a tube id against that record. The color accessors
 * are plain reads and writes with no checks.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.magiccolor;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.utility.TextUtils;

public class MagicColorRecordManager {

    /**
     * Null until a setter stores a value; a setter can also store null again.
     */
    private static Integer sStartColor;
    private static Integer sEndColor;
    private static Integer sColor;
    /**
     * Only setLastTubeId writes this, and it never stores an empty id.
     */
    private static String sLastTubeId;

    public static Integer getStartColor() {
        return sStartColor;
    }

    public static void setStartColor(Integer startColor) {
        sStartColor = startColor;
    }

    public static Integer getEndColor() {
        return sEndColor;
    }

    public static void setEndColor(Integer endColor) {
        sEndColor = endColor;
    }

    public static Integer getColor() {
        return sColor;
    }

    public static void setColor(Integer color) {
        sColor = color;
    }

    public static boolean isSameTube(String tubeId) {
        Object result = PatchProxy.applyOneRefs(
                tubeId, null, MagicColorRecordManager.class, "1");
        // When PatchProxy supplies a result, that result is returned instead of running the body
        // below.
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // An empty or null id never counts as a match, even before any id has been recorded.
        if (TextUtils.isEmpty(tubeId)) {
            return false;
        }
        return tubeId.equals(sLastTubeId);
    }

    public static void setLastTubeId(String tubeId) {
        if (PatchProxy.applyVoidOneRefs(
                tubeId, null, MagicColorRecordManager.class, "2")) {
            return;
        }

        // Empty ids are ignored, so a blank id cannot erase the id already recorded.
        if (TextUtils.isEmpty(tubeId)) {
            return;
        }
        sLastTubeId = tubeId;
    }
}
