/*
 * Converts an auto-read speed gear into the time to stay on one page. The value comes from one of
 * ten fixed tables, chosen by the gear and then by the reader font size stored in
 * ReaderSharedPrefUtils. getDuration is the only public entry. It selects one private table method
 * from the gear, and that method reads the current font size and matches it against eleven
 * TextSizeType sizes, from Size40 down to Size15. Every method first offers its call to PatchProxy
 * and returns the value PatchProxy supplies, if any; otherwise it runs its own body. A null gear,
 * a gear with no table or a font size outside the eleven gives INVALID, and nothing is cached, so
 * a font size change is seen on the next call.
 */
package com.kuaishou.novel.read.business.autoread;

import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils;
import com.kuaishou.novel.read.business.TextSizeType;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stateless holder for the duration tables, reached through INSTANCE because the constructor is
 * private. In every table the wait grows from Size40 toward Size15, and for any one font size a
 * higher gear always gives a shorter wait. For example, at Size27 the wait drops from 78000 in
 * gear 1 to 3000 in gear 10.
 */
public final class AutoReadSpeedUtil {

    /**
     * Sentinel for a gear or stored font size that matches no table entry. It is negative, while
     * every real table value is at least 2000, so the two cannot be confused.
     */
    public static final long INVALID = -1;

    /**
     * 广告页停留5.5秒
     */
    public static final long DURATION_ON_AD_PAGE = 5500;

    /**
     * The single shared instance; getDuration is an instance method, so callers go through this
     * object.
     */
    @NotNull
    public static final AutoReadSpeedUtil INSTANCE = new AutoReadSpeedUtil();

    /**
     * Private so that INSTANCE stays the only instance.
     */
    private AutoReadSpeedUtil() {
    }

    /**
     * Returns the wait for the given gear at the font size stored right now. The unit is the same
     * as DURATION_ON_AD_PAGE, whose comment gives 5500 as 5.5 seconds, so the values are
     * milliseconds. Example: gear 3 fails the tests for 0, 1 and 2, reaches
     * findGear4DelayDurationByFontSize, and with the font at Size27 returns 12000. The result can
     * also be INVALID, either from here or from the chosen table.
     */
    public final long getDuration(@AutoReadSpeedGear @Nullable Integer gear) {
        // When PatchProxy returns anything other than the PatchProxyResult.class marker, that
        // object is read as a Number and returned as the duration. In that case no gear test runs
        // and no table method is called.
        Object result = PatchProxy.applyOneRefs(gear, this, AutoReadSpeedUtil.class, "1");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        long duration;
        // gears 0..9 map to the gear 1..10 duration tables
        if (gear == null || gear != 0) {
            // Each nested test checks for null again before comparing, so a null gear is never
            // unboxed; it falls through every level and ends at INVALID.
            if (gear == null || gear != 1) {
                if (gear == null || gear != 2) {
                    if (gear == null || gear != 3) {
                        if (gear == null || gear != 4) {
                            if (gear == null || gear != 5) {
                                if (gear == null || gear != 6) {
                                    if (gear == null || gear != 7) {
                                        if (gear == null || gear != 8) {
                                            if (gear == null || gear != 9) {
                                                // Reached only when the gear is null or lies outside
                                                // 0 to 9, negative values included; no font size is
                                                // read in that case.
                                                return INVALID;
                                            }
                                            duration = findGear10DelayDurationByFontSize();
                                        } else {
                                            duration = findGear9DelayDurationByFontSize();
                                        }
                                    } else {
                                        duration = findGear8DelayDurationByFontSize();
                                    }
                                } else {
                                    duration = findGear7DelayDurationByFontSize();
                                }
                            } else {
                                duration = findGear6DelayDurationByFontSize();
                            }
                        } else {
                            duration = findGear5DelayDurationByFontSize();
                        }
                    } else {
                        duration = findGear4DelayDurationByFontSize();
                    }
                } else {
                    duration = findGear3DelayDurationByFontSize();
                }
            } else {
                duration = findGear2DelayDurationByFontSize();
            }
        } else {
            duration = findGear1DelayDurationByFontSize();
        }
        // The value may still be INVALID when the font size matched none of the chosen table's
        // sizes; it is passed on unchanged.
        return duration;
    }

    /**
     * Table for gear value 9, the fastest: from 2000 at Size40 to 12000 at Size15.
     */
    private final long findGear10DelayDurationByFontSize() {
        Object result = PatchProxy.apply(this, AutoReadSpeedUtil.class, "11");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        // The font size is read from the shared-preferences singleton on every call. The tests
        // below compare it with each TextSizeType size in order, and the first equal one decides
        // the result.
        int fontSize = ReaderSharedPrefUtils.Companion.getInstance().getFontSize();
        if (fontSize == TextSizeType.Size40.getSize()) {
            return 2000;
        }
        if (fontSize == TextSizeType.Size36.getSize()) {
            return 2100;
        }
        if (fontSize == TextSizeType.Size32.getSize()) {
            return 2200;
        }
        if (fontSize == TextSizeType.Size29.getSize()) {
            return 2500;
        }
        if (fontSize == TextSizeType.Size27.getSize()) {
            return 3000;
        }
        if (fontSize == TextSizeType.Size25.getSize()) {
            return 4000;
        }
        if (fontSize == TextSizeType.Size23.getSize()) {
            return 5000;
        }
        if (fontSize == TextSizeType.Size21.getSize()) {
            return 7000;
        }
        if (fontSize == TextSizeType.Size19.getSize()) {
            return 8000;
        }
        if (fontSize == TextSizeType.Size17.getSize()) {
            return 10000;
        }
        // The Size15 value is assigned before its test, so it is returned only when the font is
        // exactly Size15; any other unmatched size returns INVALID.
        long duration = 12000;
        if (fontSize != TextSizeType.Size15.getSize()) {
            return INVALID;
        }
        return duration;
    }

    /**
     * Table for gear value 0, the slowest: waits run from 34000 at Size40 to 250000 at Size15.
     * That is about 17 to 21 times the gear value 9 table at the same sizes.
     */
    private final long findGear1DelayDurationByFontSize() {
        Object result = PatchProxy.apply(this, AutoReadSpeedUtil.class, "2");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        int fontSize = ReaderSharedPrefUtils.Companion.getInstance().getFontSize();
        if (fontSize == TextSizeType.Size40.getSize()) {
            return 34000;
        }
        if (fontSize == TextSizeType.Size36.getSize()) {
            return 45000;
        }
        if (fontSize == TextSizeType.Size32.getSize()) {
            return 56000;
        }
        if (fontSize == TextSizeType.Size29.getSize()) {
            return 67000;
        }
        if (fontSize == TextSizeType.Size27.getSize()) {
            return 78000;
        }
        if (fontSize == TextSizeType.Size25.getSize()) {
            return 89000;
        }
        if (fontSize == TextSizeType.Size23.getSize()) {
            return 100000;
        }
        if (fontSize == TextSizeType.Size21.getSize()) {
            return 120000;
        }
        if (fontSize == TextSizeType.Size19.getSize()) {
            return 160000;
        }
        if (fontSize == TextSizeType.Size17.getSize()) {
            return 200000;
        }
        // As in every table, 250000 is returned only for Size15; any other unmatched size gives
        // INVALID.
        long duration = 250000;
        if (fontSize != TextSizeType.Size15.getSize()) {
            return INVALID;
        }
        return duration;
    }

    /**
     * Table for gear value 1: 16000 at Size40 up to 100000 at Size15. At every size it is less
     * than half of the gear value 0 table, e.g. 100000 against 250000 at Size15.
     */
    private final long findGear2DelayDurationByFontSize() {
        Object result = PatchProxy.apply(this, AutoReadSpeedUtil.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        int fontSize = ReaderSharedPrefUtils.Companion.getInstance().getFontSize();
        if (fontSize == TextSizeType.Size40.getSize()) {
            return 16000;
        }
        if (fontSize == TextSizeType.Size36.getSize()) {
            return 20000;
        }
        if (fontSize == TextSizeType.Size32.getSize()) {
            return 24000;
        }
        if (fontSize == TextSizeType.Size29.getSize()) {
            return 28000;
        }
        if (fontSize == TextSizeType.Size27.getSize()) {
            return 32000;
        }
        if (fontSize == TextSizeType.Size25.getSize()) {
            return 36000;
        }
        if (fontSize == TextSizeType.Size23.getSize()) {
            return 40000;
        }
        if (fontSize == TextSizeType.Size21.getSize()) {
            return 50000;
        }
        if (fontSize == TextSizeType.Size19.getSize()) {
            return 60000;
        }
        if (fontSize == TextSizeType.Size17.getSize()) {
            return 80000;
        }
        long duration = 100000;
        if (fontSize != TextSizeType.Size15.getSize()) {
            return INVALID;
        }
        return duration;
    }

    /**
     * Table for gear value 2: 8000 at Size40 to 60000 at Size15. From Size40 through Size23 the
     * values rise by exactly 3000 per step, 8000, 11000 and so on up to 26000.
     */
    private final long findGear3DelayDurationByFontSize() {
        Object result = PatchProxy.apply(this, AutoReadSpeedUtil.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        int fontSize = ReaderSharedPrefUtils.Companion.getInstance().getFontSize();
        if (fontSize == TextSizeType.Size40.getSize()) {
            return 8000;
        }
        if (fontSize == TextSizeType.Size36.getSize()) {
            return 11000;
        }
        if (fontSize == TextSizeType.Size32.getSize()) {
            return 14000;
        }
        if (fontSize == TextSizeType.Size29.getSize()) {
            return 17000;
        }
        if (fontSize == TextSizeType.Size27.getSize()) {
            return 20000;
        }
        if (fontSize == TextSizeType.Size25.getSize()) {
            return 23000;
        }
        if (fontSize == TextSizeType.Size23.getSize()) {
            return 26000;
        }
        if (fontSize == TextSizeType.Size21.getSize()) {
            return 32000;
        }
        if (fontSize == TextSizeType.Size19.getSize()) {
            return 38000;
        }
        if (fontSize == TextSizeType.Size17.getSize()) {
            return 46000;
        }
        long duration = 60000;
        if (fontSize != TextSizeType.Size15.getSize()) {
            return INVALID;
        }
        return duration;
    }

    /**
     * Table for gear value 3: 6000 at Size40 to 40000 at Size15. getDuration's worked example
     * lands here, giving 12000 at Size27.
     */
    private final long findGear4DelayDurationByFontSize() {
        Object result = PatchProxy.apply(this, AutoReadSpeedUtil.class, "5");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        int fontSize = ReaderSharedPrefUtils.Companion.getInstance().getFontSize();
        if (fontSize == TextSizeType.Size40.getSize()) {
            return 6000;
        }
        if (fontSize == TextSizeType.Size36.getSize()) {
            return 7000;
        }
        if (fontSize == TextSizeType.Size32.getSize()) {
            return 8000;
        }
        if (fontSize == TextSizeType.Size29.getSize()) {
            return 10000;
        }
        if (fontSize == TextSizeType.Size27.getSize()) {
            return 12000;
        }
        if (fontSize == TextSizeType.Size25.getSize()) {
            return 14000;
        }
        if (fontSize == TextSizeType.Size23.getSize()) {
            return 16000;
        }
        if (fontSize == TextSizeType.Size21.getSize()) {
            return 20000;
        }
        if (fontSize == TextSizeType.Size19.getSize()) {
            return 24000;
        }
        if (fontSize == TextSizeType.Size17.getSize()) {
            return 30000;
        }
        long duration = 40000;
        if (fontSize != TextSizeType.Size15.getSize()) {
            return INVALID;
        }
        return duration;
    }

    /**
     * Table for gear value 4: 4000 at Size40 to 28000 at Size15, rising by 1000 per step through
     * Size27 and by larger steps after that.
     */
    private final long findGear5DelayDurationByFontSize() {
        // Each method hands PatchProxy a different string key: "1" in getDuration, then "2"
        // through "11" for the tables from gear value 0 to gear value 9.
        Object result = PatchProxy.apply(this, AutoReadSpeedUtil.class, "6");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        int fontSize = ReaderSharedPrefUtils.Companion.getInstance().getFontSize();
        if (fontSize == TextSizeType.Size40.getSize()) {
            return 4000;
        }
        if (fontSize == TextSizeType.Size36.getSize()) {
            return 5000;
        }
        if (fontSize == TextSizeType.Size32.getSize()) {
            return 6000;
        }
        if (fontSize == TextSizeType.Size29.getSize()) {
            return 7000;
        }
        if (fontSize == TextSizeType.Size27.getSize()) {
            return 8000;
        }
        if (fontSize == TextSizeType.Size25.getSize()) {
            return 10000;
        }
        if (fontSize == TextSizeType.Size23.getSize()) {
            return 12000;
        }
        if (fontSize == TextSizeType.Size21.getSize()) {
            return 15000;
        }
        if (fontSize == TextSizeType.Size19.getSize()) {
            return 18000;
        }
        if (fontSize == TextSizeType.Size17.getSize()) {
            return 22000;
        }
        long duration = 28000;
        if (fontSize != TextSizeType.Size15.getSize()) {
            return INVALID;
        }
        return duration;
    }

    /**
     * Table for gear value 5: 3000 at Size40 to 22000 at Size15.
     */
    private final long findGear6DelayDurationByFontSize() {
        Object result = PatchProxy.apply(this, AutoReadSpeedUtil.class, "7");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        int fontSize = ReaderSharedPrefUtils.Companion.getInstance().getFontSize();
        if (fontSize == TextSizeType.Size40.getSize()) {
            return 3000;
        }
        if (fontSize == TextSizeType.Size36.getSize()) {
            return 4000;
        }
        if (fontSize == TextSizeType.Size32.getSize()) {
            return 5000;
        }
        if (fontSize == TextSizeType.Size29.getSize()) {
            return 6000;
        }
        if (fontSize == TextSizeType.Size27.getSize()) {
            return 7000;
        }
        if (fontSize == TextSizeType.Size25.getSize()) {
            return 8000;
        }
        if (fontSize == TextSizeType.Size23.getSize()) {
            return 10000;
        }
        if (fontSize == TextSizeType.Size21.getSize()) {
            return 12000;
        }
        if (fontSize == TextSizeType.Size19.getSize()) {
            return 14000;
        }
        if (fontSize == TextSizeType.Size17.getSize()) {
            return 17000;
        }
        long duration = 22000;
        if (fontSize != TextSizeType.Size15.getSize()) {
            return INVALID;
        }
        return duration;
    }

    /**
     * Table for gear value 6: 2500 at Size40 to 18000 at Size15. Its Size40 value is the first
     * one, moving up the gears, that is not a whole multiple of 1000.
     */
    private final long findGear7DelayDurationByFontSize() {
        Object result = PatchProxy.apply(this, AutoReadSpeedUtil.class, "8");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        int fontSize = ReaderSharedPrefUtils.Companion.getInstance().getFontSize();
        if (fontSize == TextSizeType.Size40.getSize()) {
            return 2500;
        }
        if (fontSize == TextSizeType.Size36.getSize()) {
            return 3000;
        }
        if (fontSize == TextSizeType.Size32.getSize()) {
            return 4000;
        }
        if (fontSize == TextSizeType.Size29.getSize()) {
            return 5000;
        }
        if (fontSize == TextSizeType.Size27.getSize()) {
            return 6000;
        }
        if (fontSize == TextSizeType.Size25.getSize()) {
            return 7000;
        }
        if (fontSize == TextSizeType.Size23.getSize()) {
            return 8000;
        }
        if (fontSize == TextSizeType.Size21.getSize()) {
            return 10000;
        }
        if (fontSize == TextSizeType.Size19.getSize()) {
            return 12000;
        }
        if (fontSize == TextSizeType.Size17.getSize()) {
            return 14000;
        }
        long duration = 18000;
        if (fontSize != TextSizeType.Size15.getSize()) {
            return INVALID;
        }
        return duration;
    }

    /**
     * Table for gear value 7: 2200 at Size40 to 15000 at Size15.
     */
    private final long findGear8DelayDurationByFontSize() {
        Object result = PatchProxy.apply(this, AutoReadSpeedUtil.class, "9");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        int fontSize = ReaderSharedPrefUtils.Companion.getInstance().getFontSize();
        if (fontSize == TextSizeType.Size40.getSize()) {
            return 2200;
        }
        if (fontSize == TextSizeType.Size36.getSize()) {
            return 2500;
        }
        if (fontSize == TextSizeType.Size32.getSize()) {
            return 3000;
        }
        if (fontSize == TextSizeType.Size29.getSize()) {
            return 4000;
        }
        if (fontSize == TextSizeType.Size27.getSize()) {
            return 5000;
        }
        if (fontSize == TextSizeType.Size25.getSize()) {
            return 6000;
        }
        if (fontSize == TextSizeType.Size23.getSize()) {
            return 7000;
        }
        if (fontSize == TextSizeType.Size21.getSize()) {
            return 9000;
        }
        if (fontSize == TextSizeType.Size19.getSize()) {
            return 10000;
        }
        if (fontSize == TextSizeType.Size17.getSize()) {
            return 12000;
        }
        long duration = 15000;
        if (fontSize != TextSizeType.Size15.getSize()) {
            return INVALID;
        }
        return duration;
    }

    /**
     * Table for gear value 8: 2100 at Size40 to 13000 at Size15. Its Size40 value is only 100
     * above the 2000 of gear value 9, so the two fastest gears differ little at the Size40 end.
     */
    private final long findGear9DelayDurationByFontSize() {
        Object result = PatchProxy.apply(this, AutoReadSpeedUtil.class, "10");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        int fontSize = ReaderSharedPrefUtils.Companion.getInstance().getFontSize();
        if (fontSize == TextSizeType.Size40.getSize()) {
            return 2100;
        }
        if (fontSize == TextSizeType.Size36.getSize()) {
            return 2200;
        }
        if (fontSize == TextSizeType.Size32.getSize()) {
            return 2500;
        }
        if (fontSize == TextSizeType.Size29.getSize()) {
            return 3000;
        }
        if (fontSize == TextSizeType.Size27.getSize()) {
            return 4000;
        }
        if (fontSize == TextSizeType.Size25.getSize()) {
            return 5000;
        }
        if (fontSize == TextSizeType.Size23.getSize()) {
            return 6000;
        }
        if (fontSize == TextSizeType.Size21.getSize()) {
            return 8000;
        }
        if (fontSize == TextSizeType.Size19.getSize()) {
            return 9000;
        }
        if (fontSize == TextSizeType.Size17.getSize()) {
            return 11000;
        }
        // Like the other tables, only Size15 keeps this value; a font size outside the list
        // returns INVALID.
        long duration = 13000;
        if (fontSize != TextSizeType.Size15.getSize()) {
            return INVALID;
        }
        return duration;
    }
}
