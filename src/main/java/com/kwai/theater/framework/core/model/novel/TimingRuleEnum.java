/*
 * String constants for timing rules, matched by value with equals.
 */
package com.kwai.theater.framework.core.model.novel;

public @interface TimingRuleEnum {
    String TIMING_WHIT_ROLLBACK = "TIMING_WITH_ROLLBACK";
    String TIMING_WHIT_OUT_ROLLBACK = "TIMING_WITH_OUT_ROLLBACK";
}
