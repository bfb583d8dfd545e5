package com.kwai.theater.component.base.conan;

import com.velbeno.gifshow.log.utils.SampleRateUtils;

/**
 * Whether one log event is kept at the given sample ratio (0..1), drawn anew for each event.
 */
public class SampleUtils {
    public static boolean sample(float sampleRatio) {
        return SampleRateUtils.sampleRateByEvent(sampleRatio);
    }
}
