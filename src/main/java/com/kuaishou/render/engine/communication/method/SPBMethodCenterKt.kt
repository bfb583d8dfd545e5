/*
 * Declares two top-level string constants, which Java code reaches through the class
 * SPBMethodCenterKt.
 */
@file:JvmName("SPBMethodCenterKt")

package com.kuaishou.render.engine.communication.method

const val CALLBACK_EVENT_NAME = "__#DEFAULT_SPB_CALLBACK_ACTION"

const val RUBAS_METHOD_NOT_EXIST = "spb_method_not_exist"
