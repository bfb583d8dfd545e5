/*
 * Forwards battery colors and screen density to a swappable IReadConfig held by a single shared
 * instance, and defines page animation and text size constants. init creates the instance once,
 * and resetConfig swaps its config.
 */
package com.kuaishou.athena.reader_core.config

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

class ReaderConfigWrapper private constructor() : IReadConfig {

    /**
     * Set by init; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var configImpl: IReadConfig

    override fun getBatteyBorderColor(): Int = configImpl.getBatteyBorderColor()
    override fun getBatteyContentColor(): Int = configImpl.getBatteyContentColor()
    override fun getScreenDensity(): Float = configImpl.getScreenDensity()

    fun resetConfig(iReadConfig: IReadConfig) {
        if (instance == null) {
            init(iReadConfig)
        } else {
            instance!!.run { configImpl = iReadConfig }
        }
    }
    companion object {

        @JvmField
        val PAGER_ANIM_NONE = 33

        @JvmField
        val PAGER_ANIM_BOOK = 34

        @JvmField
        val PAGER_ANIM_COVER = 35

        @JvmField
        val PAGER_ANIM_SLIDE = 36

        @JvmField
        val PAGER_ANIM_SCROLL = 37

        @JvmField
        val TEXT_SIZE_DEFAULT = 23

        @Volatile
        private var instance: ReaderConfigWrapper? = null

        fun getInstance(): ReaderConfigWrapper? = instance

        @JvmStatic
        fun init(config: IReadConfig): ReaderConfigWrapper {
            // Locks only while instance is null, so concurrent first calls create one object, and
            // later init calls keep the first config.
            return instance ?: synchronized(this) {
                instance ?: ReaderConfigWrapper().also {
                    instance = it
                    it.configImpl = config
                }
            }
        }
    }
}
