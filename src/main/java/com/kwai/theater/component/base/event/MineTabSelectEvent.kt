/*
 * Holds a tab name string; two instances are equal only if identical.
 */
package com.kwai.theater.component.base.event

class MineTabSelectEvent(val mineTabName: String)
