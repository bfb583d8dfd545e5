/*
 * Holds a shared base Paint and the current read config, and hands out battery paints copied from
 * the base and colored from that config. Callers must call init before using instance. resetConfig
 * swaps the config and tells each registered OnChangeSkin to refresh its resources.
 */
package com.kuaishou.athena.reader_core.utils

import android.graphics.Paint
import com.kuaishou.athena.reader_core.config.IReadConfig
import kotlin.jvm.JvmStatic

class PaintHelper {


    /**
     * Anti-aliased template that the cached paints copy from.
     */
    private val basePaint by lazy {
        Paint()
    }

    private var readConfig: IReadConfig? = null

    private var mOnChangeSkins: ArrayList<OnChangeSkin>

    private constructor(readConfig: IReadConfig?) {
        this.readConfig = readConfig
        mOnChangeSkins = ArrayList()
        basePaint.isAntiAlias = true
    }

    fun resetConfig(readConfig: IReadConfig?) {
        this.readConfig = readConfig
        for (onChangeSkin in mOnChangeSkins) {
            onChangeSkin.updateResource()
        }
    }

    companion object {

        /**
         * Reading this before init throws UninitializedPropertyAccessException.
         */
        lateinit var instance: PaintHelper

        @JvmStatic
        fun init(iReadConfig: IReadConfig) {
            instance = PaintHelper(iReadConfig)
        }
    }

    interface OnChangeSkin {
        fun updateResource()
    }


    /**
     * Builds the paint once from basePaint, but sets its color again on every call so a config
     * passed to resetConfig takes effect. Throws if readConfig is null.
     */
    fun getBatteryPaint(): Paint? {
        if (batteryPaint == null) {
            batteryPaint = Paint(basePaint)
        }
        batteryPaint!!.color = readConfig!!.batteyBorderColor
        return batteryPaint
    }

    /**
     * Passing null makes the next getter call rebuild the paint from basePaint.
     */
    fun setBatteryPaint(batteryPaint: Paint?) {
        this.batteryPaint = batteryPaint
    }

    fun getBatteryContentPaint(): Paint? {
        if (batteryContentPaint == null) {
            batteryContentPaint = Paint(basePaint)
        }
        batteryContentPaint!!.color = readConfig!!.batteyContentColor
        return batteryContentPaint
    }

    fun setBatteryContentPaint(batteryContentPaint: Paint?) {
        this.batteryContentPaint = batteryContentPaint
    }

    private var batteryPaint: Paint? = null
    private var batteryContentPaint: Paint? = null
}
