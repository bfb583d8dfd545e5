/*
 * Holds the property state of one UI node and turns loosely typed name/value pairs into typed
 * fields that view code can read. Values enter through setProp, which sends each property name to
 * a private handler; the handlers parse, check and store the value, often through the public
 * setters further down. Border colors, widths, radii and styles build up per side by copying the
 * current value object, so the order in which side and shorthand properties arrive decides the
 * result. The event emitter and the background helpers are created lazily on first access, while
 * animation calls do nothing until an animation manager has been assigned. destroy drops these
 * helpers and clears most stored values.
 */
package com.kwai.kcmp.component.kwui.android.component.base

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.View

import androidx.annotation.RequiresApi

import com.kwai.kcmp.component.kwui.android.component.base.animation.KWUIAnimationManager
import com.kwai.kcmp.component.kwui.android.component.base.background.KWUIBackgroundImageHelper
import com.kwai.kcmp.component.kwui.android.component.base.background.KWUIViewBackgroundManager
import com.kwai.kcmp.component.kwui.android.component.base.event.KWUIEventEmitter
import com.kwai.kcmp.component.kwui.android.component.base.layout.BaseProps
import com.kwai.kcmp.component.kwui.android.component.base.layout.BorderColors
import com.kwai.kcmp.component.kwui.android.component.base.layout.BorderRadii
import com.kwai.kcmp.component.kwui.android.component.base.layout.BorderStyle
import com.kwai.kcmp.component.kwui.android.component.base.layout.BorderStyles
import com.kwai.kcmp.component.kwui.android.component.base.layout.BorderWidths
import com.kwai.kcmp.component.kwui.android.log.KLog
import com.kwai.kcmp.component.kwui.android.utils.ColorParser
import com.kwai.kcmp.component.kwui.android.utils.ColorUtil
import com.kwai.kcmp.component.kwui.android.utils.SizeUtil

import java.util.concurrent.atomic.AtomicInteger

/**
 * Each instance takes its Context at construction and may link to a parent props object, so a tree
 * of props can mirror a tree of views.
 */
open class KWUIBaseProps(val context: Context) : BaseProps() {
    
    /**
     * Members here belong to the class, not to an instance, so every KWUIBaseProps object shares
     * them.
     */
    companion object {
        private const val TAG = "KWUIBaseProps"
        private const val PREFIX_VIEW_ID = "KWUI_view_"
        private const val DEFAULT_PIVOT_POINT = 0.5f

        /**
         * Shared counter for default view ids; getAndIncrement gives each new instance its own
         * number, even when instances are built on different threads.
         */
        private val viewIDIndex = AtomicInteger(0)
        /**
         * These touch flags live in the companion, so when a preventTouch or consumeDown prop on
         * any one instance writes them, every instance reads the new value.
         */
        var touchConsumeByFramework:Boolean? = false
        var touchConsumeByNative:Boolean? = false
        var touchDownConsumeOnce:Boolean? = false
    }
    
    /**
     * Parent link within the props tree; destroy sets it back to null.
     */
    var parent: KWUIBaseProps? = null
    
    private var _eventEmitter: KWUIEventEmitter? = null

    private var _animationManager: KWUIAnimationManager? = null

    private var _backgroundImageHelper: KWUIBackgroundImageHelper? = null

    private var _viewBackgroundManager: KWUIViewBackgroundManager? = null
    
  var disallowParentInterceptTouchEvent: Boolean = false
    private set
  /**
   * Built on first read, with this object passed to its constructor, so callers never get null.
   * After destroy clears the backing field, the next read builds a fresh emitter.
   */
  var eventEmitter: KWUIEventEmitter
    get() {
      if (_eventEmitter == null) {
        _eventEmitter = KWUIEventEmitter(this)
      }
      return _eventEmitter!!
    }
    set(value) {
      _eventEmitter = value
    }

  /**
   * Unlike the event emitter this is never created here; until a manager is assigned, the
   * animation methods at the end of the class do nothing.
   */
  var animationManager: KWUIAnimationManager?
    get() = _animationManager
    set(value) {
      _animationManager = value
    }

  /**
   * Layout dimensions
   */
  var width: Float = 0f
    set(value) {
      // Negative values are dropped and the old value stays, so updateLayout(-1f, ...) leaves the
      // width unchanged.
      if (value >= 0) field = value
    }
  
  var height: Float = 0f
    set(value) {
      if (value >= 0) field = value
    }
  
  /**
   * Position properties
   */
  var xPosition: Float = 0f
  var yPosition: Float = 0f
  
  /**
   * Children information
   */
  var totalChildrenWidth: Float = 0f
  var totalChildrenHeight: Float = 0f
  var childrenCount: Int = 0
  
  /**
   * Basic properties
   */
  var enabled: Boolean? = null
    private set
  var visibility: Visibility = Visibility.Visible
  var opacity = 1.0f
    set(value) {
      // Values are clamped to the 0..1 range on every write: 1.5 is stored as 1.0 and -0.2 as 0.0.
      field = value.coerceIn(0.0f, 1.0f)
    }
  var zIndex: Int = 0
    private set
  /**
   * Always null here; the pivot point prop writes pivotPointX and pivotPointY directly, and 0.5 on
   * each axis is the default.
   */
  private var pivotPoint: Map<String, Float>? = null
  var pivotPointX = DEFAULT_PIVOT_POINT
  var pivotPointY = DEFAULT_PIVOT_POINT
  var accessible: Boolean = false
    private set
  var accessibleLabel: String? = null
    private set
  var nativeID: String? = null
    private set
  var style: Map<String, Any?>? = null
  /**
   * The default id joins the prefix with the shared counter, so the first instance built in the
   * process gets the suffix 0, the next gets 1, and so on.
   */
  var viewId: String = PREFIX_VIEW_ID + viewIDIndex.getAndIncrement()
      set(value) {
        field = value
      }
  
  var onPress: ((Boolean) -> Unit)? = null
    private set
  var onLongPress: ((Boolean) -> Unit)? = null
    private set
  
  /**
   * Transform properties
   */
  var translateX: Float? = null
  var translateY: Float? = null
  var translateZ: Float? = null
  var scaleX: Float? = null
  var scaleY: Float? = null
  var rotate: Float? = null
  var rotateX: Float? = null
  var rotateY: Float? = null
  var rotateZ: Float? = null
  var perspective: Float? = null
  
  /**
   * Background properties
   */
  var backgroundColor: Int? = null
    private set

  var backgroundImage: String? = null
    private set

  var backgroundSize: String? = null
    private set
  var backgroundPosition: String? = null
    private set

  var borderColor: BorderColors? = null
  var borderRadius: BorderRadii? = null
  
  var borderStyle: BorderStyles? = null
  var borderWidth: BorderWidths? = null
  var shadow: String? = null

  private var linearGradientHasPositions: Boolean = false
  /**
   * Written only by setGradientBgColor, as the converted angle; setLinearGradient passes its angle
   * straight to LinearGradient and leaves this field alone.
   */
  var linearGradientDeg: Int = 0

  private var linearGradientColors: IntArray = intArrayOf()

  private var linearGradientPositions: FloatArray = floatArrayOf()
  var linearGradient: LinearGradient? = null
  /**
   * Size setters
   */

  fun updateLayout(
    width: Float,
    height: Float,
    xPosition: Float,
    yPosition: Float,
    totalChildrenWidth: Float,
    totalChildrenHeight: Float,
    childrenCount: Int
  ) {
    // Assigning through the properties keeps the non-negative check on width and height; the other
    // five values are stored as given.
    this.width = width
    this.height = height
    this.xPosition = xPosition
    this.yPosition = yPosition
    this.totalChildrenWidth = totalChildrenWidth
    this.totalChildrenHeight = totalChildrenHeight
    this.childrenCount = childrenCount
  }

  /**
   * Sets the view id, ignoring empty values
   */
  fun setViewID(id: String) {
    // An empty id is ignored, so the generated default or the last non-empty id is kept.
    if (id.isNotEmpty()) {
      viewId = id
    }
  }
  
  /**
   * Event handler setters
   */
  fun setOnPressListener(function: ((Boolean) -> Unit)?) {
    // Passing null clears the stored callback; a non-null callback is stored and also registered
    // on the lazily created emitter under the "onClick" event name.
    if (function == null) {
      onPress = null;
    } else {
      onPress = function
      eventEmitter.addEventListener(
        this,
        "onClick",
        function,
        false);
    }
  }
  
  fun setOnLongPressListener(function: ((Boolean) -> Unit)?) {
    if (function == null) {
      onLongPress = null;
    } else {
      onLongPress = function
      eventEmitter.addEventListener(
        this,
        "onLongPress",
        function,
        false);
    }
  }
  
  /**
   * Sets the enabled state
   */
  fun setEnabled(enabled: Boolean) {
    // enabled stays null until this runs, so null means the enabled state was never set.
    this.enabled = enabled
  }
  
  /**
   * Sets the disabled state
   */
  fun setDisable(disabled: Boolean) {
    setEnabled(!disabled)
  }
  
  /**
   * Handles setting properties by name
   * 
   * @param propName The property name
   * @param value    The property value
   * @return the result of the matching handler, false for unknown properties or errors
   */
  open fun setProp(propName: String, value: Any): Boolean {
    // Dispatches on the property name; each handler's Boolean is returned as is. Unknown names
    // give false, and any Throwable from a handler is logged and turned into false, so one bad
    // value never stops the caller from applying the rest of a property batch.
    return try {
      when (propName) {
        "frame" -> handleFrameProp(value)
        "enabled" -> handleEnabledProp(value)
        "disable" -> handleDisabledProp(value)
        "disallowParentInterceptTouchEvent" -> handleDisallowParentInterceptTouchEventProp(value)
        "background" -> handleBackgroundProp(value)
        "gradientBgColor" -> handleGradientBgColorProp(value)
        "backgroundColor" -> handleBackgroundColorProp(value)
        "linearGradient" -> handleLinearGradientProp(value)
        "rotateX" -> handleRotateXProp(value)
        "rotateY" -> handleRotateYProp(value)
        "rotateZ" -> handleRotateZProp(value)
        "rotate" -> handleRotateProp(value)
        "translateX" -> handleTranslateXProp(value)
        "translateY" -> handleTranslateYProp(value)
        "translateZ" -> handleTranslateZProp(value)
        "scaleX" -> handleScaleXProp(value)
        "scaleY" -> handleScaleYProp(value)
        "boxShadow", "shadow" -> handleShadowProp(value)
        "perspective" -> handlePerspectiveProp(value)
        "borderWidth" -> handleBorderWidthProp(value)
        "borderLeftWidth" -> handleBorderLeftWidthProp(value)
        "borderRightWidth" -> handleBorderRightWidthProp(value)
        "borderTopWidth" -> handleBorderTopWidthProp(value)
        "borderBottomWidth" -> handleBorderBottomWidthProp(value)
        "borderColor" -> handleBorderColorProp(value)
        "borderLeftColor" -> handleBorderLeftColorProp(value)
        "borderTopColor" -> handleBorderTopColorProp(value)
        "borderRightColor" -> handleBorderRightColorProp(value)
        "borderBottomColor" -> handleBorderBottomColorProp(value)
        "borderRadius" -> handleBorderRadiusProp(value)
        "borderTopLeftRadius" -> handleBorderTopLeftRadiusProp(value)
        "borderTopRightRadius" -> handleBorderTopRightRadiusProp(value)
        "borderBottomLeftRadius" -> handleBorderBottomLeftRadiusProp(value)
        "borderBottomRightRadius" -> handleBorderBottomRightRadiusProp(value)
        "borderStyle" -> handleBorderStyleProp(value)
        "borderLeftStyle" -> handleBorderLeftStyleProp(value)
        "borderTopStyle" -> handleBorderTopStyleProp(value)
        "borderRightStyle" -> handleBorderRightStyleProp(value)
        "borderBottomStyle" -> handleBorderBottomStyleProp(value)
        "consumeDown" -> handleConsumeDownProp(value)
        "preventTouch" -> handlePreventTouchProp(value)
        "visibility" -> handleVisibilityProp(value)
        "zIndex" -> handleZIndexProp(value)
        "accessible" -> handleAccessibleProp(value)
        "accessibilityLabel" -> handleAccessibilityLabelProp(value)
        "opacity" -> handleOpacityProp(value)
        "nativeID" -> handleNativeIdProp(value)
        "pivotPoint" -> handlePivotPointProp(value)
        "style" -> handleStyleProp(value)
        "backgroundImage" -> handleBackgroundImageProp(value)
        "backgroundSize" -> handleBackgroundSizeProp(value)
        "backgroundPosition" -> handleBackgroundPositionProp(value)
        else -> false
      }
    } catch (e: Throwable) {
      // The log line includes the property name and value so a failing prop can be found in the
      // logs.
      KLog.e(TAG, "Error setting property $propName with value $value", e)
      false
    }
  }
    /**
     * The as? cast stores null for a non-String value, so a wrong type clears the field and still
     * reports success.
     */
    private fun handleBackgroundPositionProp(value: Any): Boolean {
        backgroundPosition = value as? String
        return true
    }

    private fun handleStyleProp(value: Any): Boolean {
    // Because generic types are erased at runtime, this cast only checks that the value is a Map;
    // its key and value types are not checked.
    style = value as? Map<String, Any?>
    return true
  }
  
  private fun handleBackgroundImageProp(value: Any): Boolean {
        backgroundImage = value as? String
        return true
  }
    private fun handleBackgroundSizeProp(value: Any): Boolean {
        backgroundSize = value as? String
        return true
    }

    private fun handleFrameProp(value: Any): Boolean {
    // A Rect sets the position and size in one call; any other type is logged by its class name
    // and rejected.
    if (value is Rect) {
      width = value.right.toFloat()
      height = value.bottom.toFloat()
      xPosition = value.left.toFloat()
      yPosition = value.top.toFloat()
      return true
    }
    KLog.e(TAG, "Invalid frame value type: ${value::class.java.simpleName}")
    return false
  }
  
  private fun handleEnabledProp(value: Any): Boolean {
    // A value that is not a Boolean counts as enabled, so only an explicit false disables the
    // node.
    val enabled = value as? Boolean
    setEnabled(enabled ?: true)
    return true
  }
  
  private fun handleDisabledProp(value: Any): Boolean {
    // Only an explicit true disables; null or a non-Boolean leaves the node enabled.
    val disable = value as? Boolean
    setDisable(disable != null && disable)
    return true
  }
  
  private fun handleDisallowParentInterceptTouchEventProp(value: Any): Boolean {
    val disallow = value as? Boolean
    // Anything other than an explicit true turns this flag off.
    disallowParentInterceptTouchEvent = disallow != null && disallow;
    return true;
  }
  
  private fun handleBackgroundProp(value: Any): Boolean {
    // A non-String value reaches setBackground as null, which returns at once, yet the handler
    // still reports true.
    setBackground(value as? String)
    return true
  }
  
  private fun handleGradientBgColorProp(value: Any): Boolean {
    setGradientBgColor(value as? String)
    return true
  }
  
  private fun handleBackgroundColorProp(value: Any): Boolean {
    // An Int is taken as a packed color as is, a String goes through ColorParser, and any other
    // type is logged and clears the color to null.
    backgroundColor = when (value) {
      is Int -> value
      is String -> ColorParser.toColor(value)
      else -> {
        KLog.e(TAG, "Invalid backgroundColor value: $value")
        null
      }
    }
    return true
  }
  
  private fun handleLinearGradientProp(value: Any): Boolean {
    setLinearGradient(value as? String)
    return true
  }
  
  private fun handleRotateXProp(value: Any): Boolean {
    // parseFloatValue accepts numbers and numeric strings, so 30 and "30" both give 30.0f, while
    // "30deg" gives null and the prop is rejected. The other transform handlers below follow the
    // same pattern.
    val rotX = parseFloatValue(value)
    return if (rotX != null) {
      rotateX = rotX
      true
    } else {
      KLog.e(TAG, "Invalid rotateX value: $value")
      false
    }
  }
  
  private fun handleRotateYProp(value: Any): Boolean {
    val rotY = parseFloatValue(value)
    return if (rotY != null) {
      rotateY = rotY
      true
    } else {
      KLog.e(TAG, "Invalid rotateY value: $value")
      false
    }
  }
  
  private fun handleRotateZProp(value: Any): Boolean {
    val rotZ = parseFloatValue(value)
    return if (rotZ != null) {
      rotateZ = rotZ
      true
    } else {
      KLog.e(TAG, "Invalid rotateZ value: $value")
      false
    }
  }
  
  private fun handleRotateProp(value: Any): Boolean {
    val rot = parseFloatValue(value)
    return if (rot != null) {
      rotate = rot
      true
    } else {
      KLog.e(TAG, "Invalid rotate value: $value")
      false
    }
  }
  
  private fun handleTranslateXProp(value: Any): Boolean {
    val transX = parseFloatValue(value)
    return if (transX != null) {
      translateX = transX
      true
    } else {
      KLog.e(TAG, "Invalid translateX value: $value")
      false
    }
  }
  
  private fun handleTranslateYProp(value: Any): Boolean {
    val transY = parseFloatValue(value)
    return if (transY != null) {
      translateY = transY
      true
    } else {
      KLog.e(TAG, "Invalid translateY value: $value")
      false
    }
  }
  
  private fun handleTranslateZProp(value: Any): Boolean {
    val transZ = parseFloatValue(value)
    return if (transZ != null) {
      translateZ = transZ
      true
    } else {
      KLog.e(TAG, "Invalid translateZ value: $value")
      false
    }
  }
  
  private fun handleScaleXProp(value: Any): Boolean {
    val scX = parseFloatValue(value)
    return if (scX != null) {
      scaleX = scX
      true
    } else {
      KLog.e(TAG, "Invalid scaleX value: $value")
      false
    }
  }
  
  private fun handleScaleYProp(value: Any): Boolean {
    val scY = parseFloatValue(value)
    return if (scY != null) {
      scaleY = scY
      true
    } else {
      KLog.e(TAG, "Invalid scaleY value: $value")
      false
    }
  }
  
  private fun handleShadowProp(value: Any): Boolean {
    val shadowStr = value as? String
    if (shadowStr != null) {
      setBoxShadow(shadowStr)
    }
    return true
  }
  
  private fun handlePerspectiveProp(value: Any): Boolean {
    val perspect = parseFloatValue(value)
    return if (perspect != null) {
      perspective = perspect
      true
    } else {
      KLog.e(TAG, "Invalid perspective value: $value")
      false
    }
  }
  
  private fun handleBorderWidthProp(value: Any): Boolean {
    val borderWid = parseFloatValue(value)
    // Negative widths are rejected here before setBorderWidth sees them; numeric strings are
    // accepted through parseFloatValue.
    return if (borderWid != null && borderWid >= 0) {
      setBorderWidth(borderWid)
      true
    } else {
      KLog.e(TAG, "Invalid borderWidth value: $value")
      false
    }
  }
  
  private fun handleBorderLeftWidthProp(value: Any): Boolean {
    val borderLeftWid = parseFloatValue(value)
    return if (borderLeftWid != null && borderLeftWid >= 0) {
      setBorderLeftWidth(borderLeftWid)
      true
    } else {
      KLog.e(TAG, "Invalid borderLeftWidth value: $value")
      false
    }
  }
  
  private fun handleBorderRightWidthProp(value: Any): Boolean {
    val borderRightWid = parseFloatValue(value)
    return if (borderRightWid != null && borderRightWid >= 0) {
      setBorderRightWidth(borderRightWid)
      true
    } else {
      KLog.e(TAG, "Invalid borderRightWidth value: $value")
      false
    }
  }
  
  private fun handleBorderTopWidthProp(value: Any): Boolean {
    val borderTopWid = parseFloatValue(value)
    return if (borderTopWid != null && borderTopWid >= 0) {
      setBorderTopWidth(borderTopWid)
      true
    } else {
      KLog.e(TAG, "Invalid borderTopWidth value: $value")
      false
    }
  }
  
  private fun handleBorderBottomWidthProp(value: Any): Boolean {
    val borderBottomWid = parseFloatValue(value)
    return if (borderBottomWid != null && borderBottomWid >= 0) {
      setBorderBottomWidth(borderBottomWid)
      true
    } else {
      KLog.e(TAG, "Invalid borderBottomWidth value: $value")
      false
    }
  }
  
  private fun handleBorderColorProp(value: Any): Boolean {
    // Empty or non-String values are skipped silently and still report true, unlike the numeric
    // handlers, which return false.
    val borderCol = value as? String
    if (borderCol != null && borderCol.isNotEmpty()) {
      setBorderColor(borderCol)
    }
    return true
  }
  
  private fun handleBorderLeftColorProp(value: Any): Boolean {
    val borderLeftCol = value as? String
    if (borderLeftCol != null && borderLeftCol.isNotEmpty()) {
      setBorderLeftColor(borderLeftCol)
    }
    return true
  }
  
  private fun handleBorderTopColorProp(value: Any): Boolean {
    val borderTopCol = value as? String
    if (borderTopCol != null && borderTopCol.isNotEmpty()) {
      setBorderTopColor(borderTopCol)
    }
    return true
  }
  
  private fun handleBorderRightColorProp(value: Any): Boolean {
    val borderRightCol = value as? String
    if (borderRightCol != null && borderRightCol.isNotEmpty()) {
      setBorderRightColor(borderRightCol)
    }
    return true
  }
  
  private fun handleBorderBottomColorProp(value: Any): Boolean {
    val borderBottomCol = value as? String
    if (borderBottomCol != null && borderBottomCol.isNotEmpty()) {
      setBorderBottomColor(borderBottomCol)
    }
    return true
  }
  
  private fun handleBorderRadiusProp(value: Any): Boolean {
    // Radii must arrive as a Number; unlike border widths, a numeric string such as "4" is
    // rejected here.
    val borderRad = (value as? Number)?.toFloat()
    return if (borderRad != null && borderRad >= 0) {
      setBorderRadius(borderRad)
      true
    } else {
      KLog.e(TAG, "Invalid borderRadius value: $value")
      false
    }
  }
  
  private fun handleBorderTopLeftRadiusProp(value: Any): Boolean {
    val topLeftRad = (value as? Number)?.toFloat()
    return if (topLeftRad != null && topLeftRad >= 0) {
      setTopLeftRadius(topLeftRad)
      true
    } else {
      KLog.e(TAG, "Invalid borderTopLeftRadius value: $value")
      false
    }
  }
  
  private fun handleBorderTopRightRadiusProp(value: Any): Boolean {
    val topRightRad = (value as? Number)?.toFloat()
    return if (topRightRad != null && topRightRad >= 0) {
      setTopRightRadius(topRightRad)
      true
    } else {
      KLog.e(TAG, "Invalid borderTopRightRadius value: $value")
      false
    }
  }
  
  private fun handleBorderBottomLeftRadiusProp(value: Any): Boolean {
    val bottomLeftRad = (value as? Number)?.toFloat()
    return if (bottomLeftRad != null && bottomLeftRad >= 0) {
      setBottomLeftRadius(bottomLeftRad)
      true
    } else {
      KLog.e(TAG, "Invalid borderBottomLeftRadius value: $value")
      false
    }
  }
  
  private fun handleBorderBottomRightRadiusProp(value: Any): Boolean {
    val bottomRightRad = (value as? Number)?.toFloat()
    return if (bottomRightRad != null && bottomRightRad >= 0) {
      setBottomRightRadius(bottomRightRad)
      true
    } else {
      KLog.e(TAG, "Invalid borderBottomRightRadius value: $value")
      false
    }
  }
  
  private fun handleBorderStyleProp(value: Any): Boolean {
    val borderSty = value as? String
    if (borderSty != null && borderSty.isNotEmpty()) {
      setBorderStyle(borderSty)
    }
    return true
  }
  
  private fun handleBorderLeftStyleProp(value: Any): Boolean {
    val borderLeftSty = value as? String
    if (borderLeftSty != null && borderLeftSty.isNotEmpty()) {
      setBorderLeftStyle(borderLeftSty)
    }
    return true
  }
  
  private fun handleBorderTopStyleProp(value: Any): Boolean {
    val borderTopSty = value as? String
    if (borderTopSty != null && borderTopSty.isNotEmpty()) {
      setBorderTopStyle(borderTopSty)
    }
    return true
  }
  
  private fun handleBorderRightStyleProp(value: Any): Boolean {
    val borderRightSty = value as? String
    if (borderRightSty != null && borderRightSty.isNotEmpty()) {
      setBorderRightStyle(borderRightSty)
    }
    return true
  }
  
  private fun handleBorderBottomStyleProp(value: Any): Boolean {
    val borderBottomSty = value as? String
    if (borderBottomSty != null && borderBottomSty.isNotEmpty()) {
      setBorderBottomStyle(borderBottomSty)
    }
    return true
  }
  
  private fun handleConsumeDownProp(value: Any): Boolean {
    val consume = value as? Boolean
    return if (consume != null) {
      // Writes the shared companion flag, not a field of this instance.
      touchDownConsumeOnce = consume
      true
    } else {
      KLog.e(TAG, "Invalid consumeDown value: $value")
      false
    }
  }
  
  private fun handlePreventTouchProp(value: Any): Boolean {
    val preventTouchValue = value as? Boolean
    return if (preventTouchValue != null) {
      // Also a companion-level flag, so the last preventTouch set on any instance wins for all of
      // them.
      touchConsumeByFramework = preventTouchValue
      true
    } else {
      KLog.e(TAG, "Invalid preventTouch value: $value")
      false
    }
  }
  
  private fun handleVisibilityProp(value: Any): Boolean {
    val visibility = value as? String
    if (visibility != null) {
      setVisibility(visibility)
    }
    return true
  }
  
  private fun handleZIndexProp(value: Any): Boolean {
    // toInt truncates fractions, so a zIndex of 2.7 is stored as 2.
    val zInd = (value as? Number)?.toInt()
    return if (zInd != null) {
        zIndex = zInd
        true
    } else {
        KLog.e(TAG, "Invalid zIndex value: $value")
        false
    }
  }
  
  private fun handleAccessibleProp(value: Any): Boolean {
    val accessibleVisibility = value as? Boolean
    return if (accessibleVisibility != null) {
      accessible = accessibleVisibility
      true
    } else {
      KLog.e(TAG, "Invalid accessible value: $value")
      false
    }
  }
  
  private fun handleAccessibilityLabelProp(value: Any): Boolean {
    val accessibilityLab = value as? String
    return if (accessibilityLab != null) {
      accessibleLabel = accessibilityLab
      true
    } else {
      KLog.e(TAG, "Invalid accessibleLabel value: $value")
      false
    }
  }
  
  private fun handleOpacityProp(value: Any): Boolean {
    // The value goes through the opacity setter, which clamps it, so 3 is stored as 1.0 and is
    // still reported as a success.
    val opac = (value as? Number)?.toFloat()
    return if (opac != null) {
      opacity = opac
      true
    } else {
      KLog.e(TAG, "Invalid opacity value: $value")
      false
    }
  }
  
  private fun handleNativeIdProp(value: Any): Boolean {
    nativeID = value as? String
    return true
  }


  private fun handlePivotPointProp(value: Any): Boolean {
    // Each missing axis falls back to the 0.5 default; a map holding only "x" to 0f gives a pivot
    // of (0, 0.5). An empty map or a non-Map leaves both axes unchanged.
    val pivotVal = value as? Map<String, Float>
    if (pivotVal != null && pivotVal.isNotEmpty()) {
      pivotPointX = pivotVal["x"] ?: DEFAULT_PIVOT_POINT
      pivotPointY = pivotVal["y"] ?: DEFAULT_PIVOT_POINT
    }
    return true
  }
  
  private fun parseFloatValue(value: Any): Float? {
    // Shared parser for the transform and border-width handlers; it returns null for any other
    // type or for a string that is not a plain number.
    return when (value) {
      is Number -> value.toFloat()
      is String -> value.toFloatOrNull()
      else -> null
    }
  }

  /**
   * Utility methods
   */
  private fun clearBackground(color: String?): Boolean {
    // The keywords "none" and "undefined" reset the background: the color becomes 0 and any
    // gradient is dropped. Returning true tells the caller to stop parsing.
    if (color == "none" || color == "undefined") {
      backgroundColor = 0
      linearGradient = null
      return true
    }
    return false
  }

    fun destroy(){
      // Managers are asked to release their own resources before their references are dropped, and
      // the try block keeps a failure in one of them from escaping destroy.
      try {
        _animationManager?.removeAllAnimation()
        _animationManager = null
        // Only the backing field is cleared; reading eventEmitter afterwards builds a new emitter.
        _eventEmitter = null
        _backgroundImageHelper?. destroy()
        _backgroundImageHelper = null
        _viewBackgroundManager?.destroy()
        _viewBackgroundManager = null
        parent = null
        onPress = null
        onLongPress = null
        style = null
        linearGradient = null
        borderWidth = null
        borderColor = null
        borderRadius = null
        borderStyle = null
        linearGradientColors = IntArray(0)
        linearGradientPositions = FloatArray(0)
        backgroundColor = null
        backgroundImage = null
        backgroundSize = null
        backgroundPosition = null
        shadow = null
        accessibleLabel = null
        nativeID = null
      } catch (e: Throwable) {
        KLog.e(TAG, "Error during destroy", e)
      }
    }
    
    /**
     * Sets up the gradient background
     */
  private fun setGradientBgColor(gradientDesc: String?) {
    // Expected input is a comma-separated list made of an angle in degrees and then color stops,
    // each stop being a color with an optional space-separated position.
    if (gradientDesc.isNullOrEmpty()) {
      KLog.w(TAG, "Empty gradient color description")
      return
    }
    
    try {
      // A "none" or "undefined" description resets the background instead of being parsed as a
      // gradient.
      if (clearBackground(gradientDesc)) {
        return
      }
      
      // At least an angle and two color stops are needed; anything shorter leaves the current
      // gradient unchanged.
      val gradients = gradientDesc.split(",")
      if (gradients.size < 3) {
        return
      }
      
      // The angle is taken mod 360 and then mapped: 0 gives 90, 45 gives 45, 90 gives 0 and 180
      // gives 270. An angle that is not an integer ends the method with no change.
      linearGradientDeg = gradients[0].trim().toIntOrNull()?.let {
        val d = it % 360
        val deg = if (d in 0..90) 90 - d else 450 - d
        deg
      } ?: return
      
      val colors = mutableListOf<Pair<Int, Float>>()
      
      for (i in 1 until gradients.size) {
        val parts = gradients[i].trim()
        var color: Int
        var pos: Float
        
        // A stop such as "red 0.3" uses its second token as a fraction. Unlike setLinearGradient,
        // a percent sign is not handled, so "30%" fails to parse and becomes 0.
        if (parts.contains(" ")) {
          val colorParts = parts.split(" ")
          if (colorParts.size < 2) continue
          
          color = ColorUtil.parseColor(colorParts[0].trim())
          pos = colorParts[1].toFloatOrNull() ?: 0f
        } else {
          color = ColorUtil.parseColor(parts)
          // A stop without a position gets 1.0 if it is the last entry and 0 otherwise, so
          // "90,red,blue" yields red at 0 and blue at 1.
          pos = if (i == gradients.size - 1) 1.0f else 0f
        }
        
        colors.add(Pair(color, pos))
      }
      
      // The gradient is replaced only when at least one stop was parsed, so a failed parse keeps
      // the previous gradient.
      if (colors.isNotEmpty()) {
        linearGradient = LinearGradient(linearGradientDeg, colors)
      }
    } catch (e: Throwable) {
      KLog.e(TAG, "Failed to parse gradient background: $gradientDesc", e)
    }
  }
    /**
     * Sets up the background
     */
      private fun setBackground(background: String?) {
        // Empty input is ignored, and the clear keywords are handled before any form is chosen.
        if (background.isNullOrEmpty()) return
        if(clearBackground(background)) return
        try {
          // Branch order matters: a "linear-gradient(" prefix goes to the CSS-style parser, any
          // other comma-separated value goes to the plain gradient parser, and only a value with
          // no comma is read as a single color.
          when {
            background.startsWith("linear-gradient") -> setLinearGradient(background)
            background.contains(",")->setGradientBgColor(background)
            // A value that contains "linear-gradient" somewhere other than at the start, and has
            // no comma, matches no branch and changes nothing.
            !background.contains("linear-gradient") -> this@KWUIBaseProps.backgroundColor =
              ColorParser.toColor(background)
          }
        } catch (e: Throwable) {
          KLog.e(TAG, "Failed to set background: $background", e)
        }
      }
   /**
     * Sets up the linear gradient
     */
    private fun setLinearGradient(linearGradient: String?) {
      if (linearGradient.isNullOrEmpty()) {
        KLog.w(TAG, "Empty linear gradient background")
        return
      }
      
      try {
        // Stripping the wrapper text turns "linear-gradient(45deg, #ff0000 0%, #0000ff 100%)" into
        // "45, #ff0000 0%, #0000ff 100%", which the same comma split as in setGradientBgColor can
        // then read.
        val processedGradient = linearGradient
                .replace("linear-gradient(", "")
                .replace("deg", "")
                .replace(")", "")
                .trim()
        
        if (processedGradient.isEmpty()) {
          KLog.w(TAG, "Empty processed linear gradient")
          return
        }
        
        val gradients = processedGradient.split(",")
        if (gradients.size < 3) return

        // Same angle mapping as in setGradientBgColor, so 45deg stays 45 and 180deg becomes 270; a
        // non-integer angle aborts.
        val deg = gradients[0].trim().toIntOrNull()?.let {
          val d = it % 360
          // CSS angle (0 = to top, clockwise) to counterclockwise angle from the x axis
          val adjDeg = if (d in 0..90) 90 - d else 450 - d
          adjDeg
        } ?: return

        val colors = mutableListOf<Pair<Int, Float>>()
        
        for (i in 1 until gradients.size) {
          val parts = gradients[i].trim()
          var color: Int
          var pos: Float
          
          if (parts.contains(" ")) {
            val colorParts = parts.split(" ")
            color = ColorUtil.parseColor(colorParts[0].trim())
            
            // Percent positions are scaled to fractions, so "50%" gives 0.5; a bare number is used
            // as is, and an unparsable position becomes 0.
            if (colorParts[1].contains("%")) {
              val positionStr = colorParts[1].replace("%", "")
              pos = (positionStr.toFloatOrNull() ?: 0f) / 100f
            } else {
              pos = colorParts[1].toFloatOrNull() ?: 0f
            }
          } else {
            color = ColorUtil.parseColor(parts)
            // Stops without a position follow the same rule as in setGradientBgColor: 1.0 for the
            // last stop and 0 for the others.
            pos = if (i == gradients.size - 1) 1.0f else 0f
          }
          
          colors.add(Pair(color, pos))
        }
        
        if (colors.isNotEmpty()) {
          this@KWUIBaseProps.linearGradient = LinearGradient(deg, colors);
        }
      } catch (e: Throwable) {
        KLog.e(TAG, "Failed to parse linear gradient: $linearGradient", e)
      }
    }
    private fun setVisibility(str: String?) {
        // Only "hidden" and "gone" are recognized; every other string, including a wrong case such
        // as "Hidden", makes the node visible.
        visibility = when (str) {
            "hidden" -> Visibility.Hidden
            "gone" -> Visibility.Gone
            else -> Visibility.Visible
        }
    }

    /**
     * Sets the border left color
     */
  fun setBorderLeftColor(colorStr: String?) {
    if (colorStr.isNullOrEmpty()) return
    
    try {
      val color = ColorUtil.parseColor(colorStr)
      // Copying the current colors, or a default BorderColors when none is set, changes one side
      // and keeps the others. A later borderColor call replaces all four sides, so the order in
      // which props arrive decides the outcome.
      borderColor = (borderColor ?: BorderColors()).copy(left = color)
    } catch (e: Throwable) {
      KLog.e(TAG, "Failed to parse border left color: $colorStr", e)
    }
  }
  
  /**
   * Sets the border right color
   */
  fun setBorderRightColor(colorStr: String?) {
    if (colorStr.isNullOrEmpty()) return
    
    try {
      val color = ColorUtil.parseColor(colorStr)
      borderColor = (borderColor ?: BorderColors()).copy(right = color)
    } catch (e: Throwable) {
      KLog.e(TAG, "Failed to parse border right color: $colorStr", e)
    }
  }
  
  /**
   * Sets the border top color
   */
  fun setBorderTopColor(colorStr: String?) {
    if (colorStr.isNullOrEmpty()) return

    try {
      val color = ColorUtil.parseColor(colorStr)
      borderColor = (borderColor ?: BorderColors()).copy(top = color)
    } catch (e: Throwable) {
      KLog.e(TAG, "Failed to parse border top color: $colorStr", e)
    }
  }
  
  /**
   * Sets the border bottom color
   */
  fun setBorderBottomColor(colorStr: String?) {
    if (colorStr.isNullOrEmpty()) return
    
    try {
      val color = ColorUtil.parseColor(colorStr)
      borderColor = (borderColor ?: BorderColors()).copy(bottom = color)
    } catch (e: Throwable) {
      KLog.e(TAG, "Failed to parse border bottom color: $colorStr", e)
    }
  }
  
  /**
   * Sets the border color
   */
  fun setBorderColor(colorStr: String?) {
    if (colorStr.isNullOrEmpty()) return
    
    try {
      // The shorthand builds a fresh object with the same color on all sides, overwriting any
      // colors set earlier for single sides.
      val color = ColorUtil.parseColor(colorStr)
      borderColor = BorderColors(
        left = color,
        top = color,
        right = color,
        bottom = color
      )
    } catch (e: Throwable) {
      KLog.e(TAG, "Failed to parse border color: $colorStr", e)
    }
  }
  
  /**
   * Sets the border width
   */
  fun setBorderWidth(width: Float?) {
    if (width == null || width < 0) {
      KLog.w(TAG, "Invalid border width: $width")
      return
    }
    
    // The given width goes through SizeUtil.dp2pxF once and that one result is used for all four
    // sides.
    val dps = SizeUtil.dp2pxF(width)
    borderWidth = BorderWidths(
      left = dps,
      top = dps,
      right = dps,
      bottom = dps
    )
  }
  
  /**
   * Sets the border left width
   */
  fun setBorderLeftWidth(width: Float?) {
    if (width == null || width < 0) {
      KLog.w(TAG, "Invalid border left width: $width")
      return
    }
    
    // Same copy-on-write pattern as the side colors: only the left width changes, and a missing
    // BorderWidths starts from the default values.
    borderWidth = (borderWidth ?: BorderWidths()).copy(
      left = SizeUtil.dp2pxF(width)
    )
  }
  
  /**
   * Sets the border right width
   */
  fun setBorderRightWidth(width: Float?) {
    if (width == null || width < 0) {
      KLog.w(TAG, "Invalid border right width: $width")
      return
    }
    
    borderWidth = (borderWidth ?: BorderWidths()).copy(
      right = SizeUtil.dp2pxF(width)
    )
  }
  
  /**
   * Sets the border top width
   */
  fun setBorderTopWidth(width: Float?) {
    if (width == null || width < 0) {
      KLog.w(TAG, "Invalid border top width: $width")
      return
    }
    
    borderWidth = (borderWidth ?: BorderWidths()).copy(
      top = SizeUtil.dp2pxF(width)
    )
  }
  
  /**
   * Sets the border bottom width
   */
  fun setBorderBottomWidth(width: Float?) {
    if (width == null || width < 0) {
      KLog.w(TAG, "Invalid border bottom width: $width")
      return
    }
    
    borderWidth = (borderWidth ?: BorderWidths()).copy(
      bottom = SizeUtil.dp2pxF(width)
    )
  }
  
  /**
   * Sets the box shadow
   */
  fun setBoxShadow(shadowString: String?) {
    if (shadowString.isNullOrEmpty()) {
      KLog.w(TAG, "Empty shadow string")
      return
    }
    // The field is written only when the string differs from the stored one, and empty input
    // leaves the old shadow in place.
    if (shadowString != this.shadow) {
      this.shadow = shadowString
    }
  }
  
  /**
   * Sets the border radius
   */
  private fun setBorderRadius(radius: Float?) {
    // An invalid radius resets every corner to the BorderRadii defaults instead of keeping the old
    // value.
    if (radius == null || radius < 0) {
      KLog.w(TAG, "Invalid border radius: $radius. Setting default value.")
      borderRadius = BorderRadii()
      return
    }
    
    val dps = SizeUtil.dp2pxF(radius)
    borderRadius = BorderRadii(
      topLeft = dps,
      topRight = dps,
      bottomLeft = dps,
      bottomRight = dps
    )
  }
  
  /**
   * Sets the top left radius
   */
  private fun setTopLeftRadius(radius: Float?) {
    if (radius == null || radius < 0) {
      KLog.w(TAG, "Invalid top left radius: $radius. Setting default value.")
      // For a single corner, an invalid radius sets only that corner to 0 and keeps the other
      // corners.
      borderRadius = (borderRadius ?: BorderRadii()).copy(
        topLeft = 0f
      )
      return
    }
    
    borderRadius = (borderRadius ?: BorderRadii()).copy(
      topLeft = SizeUtil.dp2pxF(radius)
    )
  }
  
  /**
   * Sets the top right radius
   */
  private fun setTopRightRadius(radius: Float?) {
    if (radius == null || radius < 0) {
      KLog.w(TAG, "Invalid top right radius: $radius. Setting default value.")
      borderRadius = (borderRadius ?: BorderRadii()).copy(
        topRight = 0f
      )
      return
    }
    
    borderRadius = (borderRadius ?: BorderRadii()).copy(
      topRight = SizeUtil.dp2pxF(radius)
    )
  }
  
  /**
   * Sets the bottom left radius
   */
  private fun setBottomLeftRadius(radius: Float?) {
    if (radius == null || radius < 0) {
      KLog.w(TAG, "Invalid bottom left radius: $radius. Setting default value.")
      borderRadius = (borderRadius ?: BorderRadii()).copy(
        bottomLeft = 0f
      )
      return
    }
    
    borderRadius = (borderRadius ?: BorderRadii()).copy(
      bottomLeft = SizeUtil.dp2pxF(radius)
    )
  }
  
  /**
   * Sets the bottom right radius
   */
  private fun setBottomRightRadius(radius: Float?) {
    if (radius == null || radius < 0) {
      KLog.w(TAG, "Invalid bottom right radius: $radius. Setting default value.")
      borderRadius = (borderRadius ?: BorderRadii()).copy(
        bottomRight = 0f
      )
      return
    }
    
    borderRadius = (borderRadius ?: BorderRadii()).copy(
      bottomRight = SizeUtil.dp2pxF(radius)
    )
  }
  
  /**
   * Gets the border style from string
   */
  private fun getBorderStyle(style: String): BorderStyle {
    // Matching ignores case, so "dashed" and "DASHED" both give DASHED; any other name falls back
    // to SOLID.
    return when (style.uppercase()) {
      "SOLID" -> BorderStyle.SOLID
      "DASHED" -> BorderStyle.DASHED
      "DOTTED" -> BorderStyle.DOTTED
      else -> BorderStyle.SOLID
    }
  }
  
  /**
   * Sets the border style
   */
  fun setBorderStyle(borderStyle: String?) {
    if (borderStyle.isNullOrEmpty()) {
      return
    }
    
    val sty = getBorderStyle(borderStyle)
    // The shorthand applies one style to all four sides and replaces earlier per-side styles.
    this.borderStyle = BorderStyles(
      left = sty,
      top = sty,
      right = sty,
      bottom = sty
    )
  }
  
  /**
   * Sets the border left style
   */
  fun setBorderLeftStyle(borderLeftStyle: String?) {
    if (borderLeftStyle.isNullOrEmpty()) {
      return
    }
    
    val sty = getBorderStyle(borderLeftStyle)
    // Copies the current styles, or a default BorderStyles when none is set, and changes only the
    // left side.
    borderStyle = (borderStyle ?: BorderStyles()).copy(left = sty)
  }
  
  /**
   * Sets the border top style
   */
  fun setBorderTopStyle(borderTopStyle: String?) {
    if (borderTopStyle.isNullOrEmpty()) {
      return
    }
    
    val sty = getBorderStyle(borderTopStyle)
    borderStyle = (borderStyle ?: BorderStyles()).copy(top = sty)
  }
  
  /**
   * Sets the border right style
   */
  fun setBorderRightStyle(borderRightStyle: String?) {
    if (borderRightStyle.isNullOrEmpty()) {
      return
    }
    
    val sty = getBorderStyle(borderRightStyle)
    borderStyle = (borderStyle ?: BorderStyles()).copy(right = sty)
  }
  
  /**
   * Sets the border bottom style
   */
  fun setBorderBottomStyle(borderBottomStyle: String?) {
    if (borderBottomStyle.isNullOrEmpty()) {
      return
    }
    
    val sty = getBorderStyle(borderBottomStyle)
    borderStyle = (borderStyle ?: BorderStyles()).copy(bottom = sty)
  }
  
  /********************************************************
   * Animation
   ********************************************************/
  @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
  fun addAnimation(animation: Any?, callBack: String?) {
    // Calls to this and the animation methods below are forwarded only when a manager has been
    // assigned; otherwise the safe call makes them no-ops.
    _animationManager?.addAnimation(animation, callBack)
  }
  
  fun removeAnimation(key: String?) {
    _animationManager?.removeAnimation(key)
  }
  
  fun removeAllAnimation() {
    _animationManager?.removeAllAnimation()
  }
  
  fun pauseAnimations() {
    _animationManager?.pauseAnimations()
  }
  
  fun resumeAnimations() {
    _animationManager?.resumeAnimations()
  }
  
  fun layout() {
}
  fun calculateLayout() {
  }
  fun removeSelf(b: Boolean) {
  }
  fun unRetainAllJsObj() {
  }
  fun getViewBackgroundManager(view: View): KWUIViewBackgroundManager {
      // Created once from the first view passed in; later calls return that same manager whatever
      // view they pass.
      if (_viewBackgroundManager == null) {
        _viewBackgroundManager = KWUIViewBackgroundManager(view)
      }
      return _viewBackgroundManager!!
    }
  fun getBackgroundImageHelper(view: View): KWUIBackgroundImageHelper {
      if (_backgroundImageHelper == null) {
        // The image helper wraps the background manager, so asking for the helper first also
        // creates the manager around the given view.
        _backgroundImageHelper = KWUIBackgroundImageHelper(getViewBackgroundManager(view))
      }
      return _backgroundImageHelper!!
    }
}
