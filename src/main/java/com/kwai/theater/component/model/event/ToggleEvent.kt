/*
 * Carries one enabled flag, which defaults to true, including for Java no-argument calls.
 */
package com.kwai.theater.component.model.event

class ToggleEvent @JvmOverloads constructor(val enabled: Boolean = true)
