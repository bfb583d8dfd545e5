/*
 * Defines the action-name prefixes that mark Yoda and RN events.
 */
package com.kuaishou.render.engine.communication.event

const val EVENT_ACTION_PREFIX_YODA = "__#SPB_YODA_EVENT_"

const val EVENT_ACTION_PREFIX_RN = "__#SPB_RN_EVENT_"
