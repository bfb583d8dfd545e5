/*
 * Holds canvas component settings parsed from a string-keyed map. Smoothing, smoothing quality and
 * anti-alias go into the shared CanvasConfig, while batch drawing and layer type live on the props
 * object itself. setProps routes each recognised key to its setter and ignores unknown keys. reset
 * restores the config and the batch flag but leaves layerType and checkVisiblePreDraw unchanged.
 */
package com.kwai.kcmp.component.kwui.android.component.canvas

import android.content.Context
import com.kwai.kcmp.component.kwui.android.component.base.KWUIBaseProps
import com.kwai.robust.PatchProxy

// TODO: KWUICanvas 是否需要支持背景色
// TODO: KWUICanvas 是否需要支持LayerTypeHardwareLayer
/**
 * Canvas 组件属性
 */
class KWUICanvasProps(context: Context) : KWUIBaseProps(context) {

    /** Canvas 配置 */
    val canvasConfig: CanvasConfig = CanvasConfig()
    /**
     * Null means KWUIRawCanvas applies no layer type; a non-null value is mapped through
     * CanvasUtils.intToLayerType. setProps never sets it.
     */
    var layerType: Int? = null

    var checkVisiblePreDraw: Boolean = true

    /** 是否启用批量绘制 */
    var enableBatchDraw: Boolean = false

    fun setAntiAlias(antiAlias: Boolean) {
        if (PatchProxy.applyVoidBoolean(KWUICanvasProps::class.java, "2", this, antiAlias)) {
            return
        }
        canvasConfig.antiAlias = antiAlias
    }

    fun setImageSmoothing(enabled: Boolean) {
        if (PatchProxy.applyVoidBoolean(KWUICanvasProps::class.java, "3", this, enabled)) {
            return
        }
        canvasConfig.imageSmoothingEnabled = enabled
    }

    fun setImageSmoothingQuality(quality: String) {
        if (PatchProxy.applyVoidOneRefs(quality, this, KWUICanvasProps::class.java, "4")) {
            return
        }
        canvasConfig.imageSmoothingQuality = quality
    }

    /**
     * 解析并应用传入的props
     */
    override fun setProps(props: Map<String, Any?>) {
        if (PatchProxy.applyVoidOneRefs(props, this, KWUICanvasProps::class.java, "1")) {
            return
        }
        // Values are cast with as, so a wrong type or a null value for a recognised key throws
        // ClassCastException, and the entries after it are not processed.
        for (item in props.entries) {
            when (item.key) {
                "imageSmoothingQuality" -> setImageSmoothingQuality(item.value as String)
                "imageSmoothingEnabled" -> setImageSmoothing(item.value as Boolean)
                "enableBatchDraw" -> enableBatchDraw = item.value as Boolean
                "antiAlias" -> setAntiAlias(item.value as Boolean)
            }
        }
    }

    /**
     * 重置为默认值
     */
    fun reset() {
        if (PatchProxy.applyVoid(this, KWUICanvasProps::class.java, "5")) {
            return
        }
        canvasConfig.imageSmoothingEnabled = true
        canvasConfig.imageSmoothingQuality = "low"
        canvasConfig.antiAlias = true
        enableBatchDraw = false
    }
}
