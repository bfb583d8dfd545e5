/*
 * Carries a display name for the mine tab as an immutable event payload.
 */
package com.kwai.theater.component.base.event

class MineTabNameEvent(
  val mineTabName: String,
)
