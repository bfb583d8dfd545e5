package com.kwai.theater.framework.core;

import com.kwai.theater.framework.core.components.DevelopHelper;

/**
 * Numbered feature gates (for example 33, the national e-ID service). A gate is open when the
 * develop switch {@code FEATURE_GATE_<id>} is on; with no switch set every gate stays closed.
 */
public final class FeatureGate {
    private FeatureGate() {
    }

    public static boolean isEnabled(int gateId) {
        return DevelopHelper.getDevelopConfig("FEATURE_GATE_" + gateId, false);
    }
}
