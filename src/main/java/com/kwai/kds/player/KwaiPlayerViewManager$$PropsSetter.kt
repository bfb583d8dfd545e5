/*
 * Maps the player view's JavaScript props onto KwaiPlayerViewManager setters for React Native.
 * getProperties reports each supported prop name with a type label. setProperty receives one name
 * and raw value at a time, casts the value to the expected type, fills in a default when it is
 * null and calls the matching manager method on the given KwaiPlayerView. Both methods first call
 * PatchProxy and return at once when it answers true. Each key reported by getProperties has a
 * branch in setProperty, so adding a prop means editing both lists.
 */
package com.kwai.kds.player

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ViewManagerPropertyUpdater
import com.kwai.robust.PatchProxy

// React Native finds this setter by the view manager's class name plus "$$PropsSetter".
class `KwaiPlayerViewManager$$PropsSetter` : ViewManagerPropertyUpdater.ViewManagerSetter<KwaiPlayerViewManager, KwaiPlayerView> {
    /**
     * Fills the caller's map with pairs of prop name and type label; the labels are plain strings
     * such as "Map", "Array", "Color", "number", "boolean" and "String", not classes.
     */
    override fun getProperties(properties: Map<String, String>) {
        // When PatchProxy returns true, the map is left untouched and none of the entries below
        // are added.
        if (PatchProxy.applyVoidOneRefs(properties, this, `KwaiPlayerViewManager$$PropsSetter`::class.java, "2")) return
        (properties as MutableMap<String, String>).apply {
            // The incoming map is cast to MutableMap and written in place, so the caller's own map
            // receives these entries, and a key already present is overwritten.
            put("accessibilityActions", "Array")
            put("accessibilityHint", "String")
            put("accessibilityLabel", "String")
            put("accessibilityLiveRegion", "String")
            put("accessibilityRole", "String")
            put("accessibilityState", "Map")
            put("accessibilityValue", "Map")
            // Although labelled "Color", setProperty reads this value as a Double and converts it
            // with toInt, so null becomes 0.
            put("backgroundColor", "Color")
            put("elevation", "number")
            put("importantForAccessibility", "String")
            put("muted", "boolean")
            put("nativeID", "String")
            put("opacity", "number")
            put("opaque", "boolean")
            put("paused", "boolean")
            put("playInBackground", "boolean")
            put("preventsDisplaySleepDuringVideoPlayback", "boolean")
            put("progressUpdateInterval", "number")
            put("renderToHardwareTextureAndroid", "boolean")
            put("repeat", "boolean")
            put("resizeMode", "String")
            put("retryPlayback", "boolean")
            put("rotation", "number")
            put("scaleX", "number")
            put("scaleY", "number")
            put("seek", "number")
            put("showNextFrameInPause", "boolean")
            // This prop reaches setSrc as a ReadableMap, and "accessibilityState" reaches
            // setViewState, so not every prop name matches its setter's name.
            put("source", "Map")
            put("speed", "number")
            put("stereoPan", "number")
            put("tapForDismiss", "boolean")
            put("testID", "String")
            put("transform", "Array")
            put("translateX", "number")
            put("translateY", "number")
            put("useHardDecode", "boolean")
            put("volume", "number")
            put("zIndex", "number")
        }
    }

    /**
     * Applies a single prop update to one view, so a batch of changed props means one call per
     * name.
     */
    override fun setProperty(viewManager: KwaiPlayerViewManager, node: KwaiPlayerView, name: String, value: Any?) {
        // PatchProxy receives all four arguments; a true result ends the call before any setter
        // runs.
        if (PatchProxy.applyVoidFourRefs(viewManager, node, name, value, this, `KwaiPlayerViewManager$$PropsSetter`::class.java, "1"))
            return
        // Numeric props are cast to Double? and narrowed to Float, or to Int for backgroundColor.
        // A null value falls back to a fixed default: progressUpdateInterval becomes 250f;
        // opacity, scaleX, scaleY, volume and speed become 1f; other numbers become 0f; booleans
        // become false; resizeMode becomes "". String, ReadableMap and ReadableArray props pass
        // null straight to the manager. A name with no branch matches nothing, because the when
        // has no else, so it is ignored without error.
        when (name) {
            "translateX" -> viewManager.setTranslateX(node, (value as Double?)?.toFloat() ?: 0f)
            "translateY" -> viewManager.setTranslateY(node, (value as Double?)?.toFloat() ?: 0f)
            "opacity" -> viewManager.setOpacity(node, (value as Double?)?.toFloat() ?: 1f)
            "opaque" -> viewManager.setOpaque(node, (value as Boolean?) ?: false)
            "paused" -> viewManager.setPaused(node, (value as Boolean?) ?: false)
            "repeat" -> viewManager.setRepeat(node, (value as Boolean?) ?: false)
            "scaleX" -> viewManager.setScaleX(node, (value as Double?)?.toFloat() ?: 1f)
            "scaleY" -> viewManager.setScaleY(node, (value as Double?)?.toFloat() ?: 1f)
            "source" -> viewManager.setSrc(node, value as ReadableMap?)
            "testID" -> viewManager.setTestId(node, value as String?)
            "progressUpdateInterval" -> viewManager.setProgressUpdateInterval(node, (value as Double?)?.toFloat() ?: 250f)
            "volume" -> viewManager.setVolume(node, (value as Double?)?.toFloat() ?: 1f)
            "zIndex" -> viewManager.setZIndex(node, (value as Double?)?.toFloat() ?: 0f)
            "accessibilityHint" -> viewManager.setAccessibilityHint(node, value as String?)
            "accessibilityRole" -> viewManager.setAccessibilityRole(node, value as String?)
            "renderToHardwareTextureAndroid" -> viewManager.setRenderToHardwareTexture(node, (value as Boolean?) ?: false)
            "rotation" -> viewManager.setRotation(node, (value as Double?)?.toFloat() ?: 0f)
            "elevation" -> viewManager.setElevation(node, (value as Double?)?.toFloat() ?: 0f)
            "seek" -> viewManager.setSeek(node, (value as Double?)?.toFloat() ?: 0f)
            "accessibilityLiveRegion" -> viewManager.setAccessibilityLiveRegion(node, value as String?)
            "muted" -> viewManager.setMuted(node, (value as Boolean?) ?: false)
            "speed" -> viewManager.setSpeed(node, (value as Double?)?.toFloat() ?: 1f)
            "retryPlayback" -> viewManager.setRetryPlayback(node, (value as Boolean?) ?: false)
            "preventsDisplaySleepDuringVideoPlayback" -> viewManager.setPropPreventsDisplaySleepDuringVideoPlayback(node, (value as Boolean?) ?: false)
            "importantForAccessibility" -> viewManager.setImportantForAccessibility(node, value as String?)
            "playInBackground" -> viewManager.setPlayInBackground(node, (value as Boolean?) ?: false)
            "transform" -> viewManager.setTransform(node, value as ReadableArray?)
            "tapForDismiss" -> viewManager.setTapForDismiss(node, (value as Boolean?) ?: false)
            "accessibilityLabel" -> viewManager.setAccessibilityLabel(node, value as String?)
            "accessibilityState" -> viewManager.setViewState(node, value as ReadableMap?)
            "accessibilityValue" -> viewManager.setAccessibilityValue(node, value as ReadableMap?)
            "backgroundColor" -> viewManager.setBackgroundColor(node, (value as Double?)?.toInt() ?: 0)
            "stereoPan" -> viewManager.setStereoPan(node, (value as Double?)?.toFloat() ?: 0f)
            "accessibilityActions" -> viewManager.setAccessibilityActions(node, value as ReadableArray?)
            "showNextFrameInPause" -> viewManager.setShowNextFrameInPause(node, (value as Boolean?) ?: false)
            "nativeID" -> viewManager.setNativeId(node, value as String?)
            "resizeMode" -> viewManager.setResizeMode(node, value as String? ?: "")
            "useHardDecode" -> viewManager.setUseHardDecode(node, (value as Boolean?) ?: false)
        }
    }
}
