/*
 * Component contract exposing a single switch for whether KRN is enabled.
 */
package com.kwai.theater.component.api.krn;

import com.kwai.theater.framework.core.components.Components;

public interface KRNComponent extends Components {
    /**
     * KRN开关控制
     */
    boolean enableKRN();
}
