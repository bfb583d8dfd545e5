/*
 * Reads the krnEnableViewLoadAsync switch, so async view loading stays off unless a switch manager
 * exists and enables it.
 */
package com.kuaishou.krn.experiment

import kotlin.jvm.functions.Function0
import com.kuaishou.krn.KrnInternalManager

/**
 * 是否开启View加载异步化
 */
object KrnEnableViewLoadAsync : Function0<Boolean> {

    override fun invoke(): Boolean {
        return KrnInternalManager.krnConfig.switchManager?.getBoolean(
            "krnEnableViewLoadAsync",
            false
        ) ?: false
    }

}
