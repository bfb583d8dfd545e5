/*
 * Shared string keys for the animation load event and for its type and parameter entries.
 */
package com.kuaishou.kds.tools.animate;

public interface AnimateConstant {
    String ANIMATE_LOAD_KEY = "krn_animate_load_event";
    String ANIMATE_TYPE = "animateType";
    String ANIMATE_PARAMS = "animateParams";
}
