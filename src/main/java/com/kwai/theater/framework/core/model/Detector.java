/*
 * Contract for a detector that is queried with a Context and may hold child detectors. enable()
 * comes from Controllable, as AbstractDetector's override shows.
 */
package com.kwai.theater.framework.core.model;

import android.content.Context;

import com.kwai.theater.framework.core.Controllable;

import java.util.List;

public interface Detector extends Controllable {
    boolean detect(Context context);

    List<Detector> getChildren();
}
