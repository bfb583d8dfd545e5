/*
 * Carries one Boolean flag, which defaults to true when omitted.
 */
package com.kwai.theater.component.model.event

class BooleanFlagEvent(val enabled: Boolean = true)
