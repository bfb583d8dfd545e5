/*
 * Implements an Android canvas view that script code drives through call and callSync, most often
 * with a JSON batch of drawing commands. The batch is parsed with Gson into ExecuteBatchCommand
 * entries, and each entry is sent by method name to a handler. Handlers change one shared paint
 * and one shared path, then draw through canvasContext, so command order matters: a style or path
 * must be set before fill or stroke uses it. canvasContext stays null until the onReady event
 * fires, and until then drawing handlers do nothing. Props with event names register script
 * callbacks on the shadow node's event emitter.
 */
package com.kwai.kcmp.core.render.android.expand.component.canvas

import android.content.Context
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kwai.kcmp.component.kwui.android.component.base.event.KWUIEventEmitter
import com.kwai.kcmp.component.kwui.android.component.canvas.CanvasRenderingContext2D
import com.kwai.kcmp.component.kwui.android.component.canvas.DrawCallbackParams
import com.kwai.kcmp.component.kwui.android.component.canvas.EventListenerData
import com.kwai.kcmp.component.kwui.android.component.canvas.ExecuteBatchCommand
import com.kwai.kcmp.component.kwui.android.component.canvas.KWUICanvasNode
import com.kwai.kcmp.component.kwui.android.component.canvas.KWUICanvasProps
import com.kwai.kcmp.component.kwui.android.component.canvas.KWUIPaint
import com.kwai.kcmp.component.kwui.android.component.canvas.KWUIPath
import com.kwai.kcmp.component.kwui.android.component.canvas.KWUIRawCanvas
import com.kwai.kcmp.component.kwui.android.component.canvas.Rect
import com.kwai.kcmp.component.kwui.android.component.canvas.ToDataURLParams
import com.kwai.kcmp.component.kwui.android.component.canvas.ToDataURLResponse
import com.kwai.kcmp.component.kwui.android.log.KLog
import com.kwai.kcmp.component.kwui.android.utils.ColorUtil
import com.kwai.kcmp.component.kwui.android.utils.SizeUtil
import com.kwai.kcmp.core.render.android.css.ktx.toPxF
import com.kwai.kcmp.core.render.android.expand.component.base.KCMPBaseView
import kotlin.math.abs

/**
 * Connects the KWUICanvasNode shadow node and the KWUIRawCanvas view through KCMPBaseView, and
 * answers the commands the script layer sends.
 */
open class KCMPCanvas(private val context: Context) : KCMPBaseView<KWUICanvasNode, KWUIRawCanvas>(context) {
  companion object {
    const val VIEW_NAME = "KCMPCanvas"

    // 事件名称常量
    private const val EVENT_ON_DRAW = "onDraw"
    private const val EVENT_ON_SIZE_CHANGED = "onSizeChanged"
    private const val EVENT_ON_READY = "onReady"
    private const val EVENT_ON_DRAW_ERROR = "onDrawError"

    // 触摸事件
    private const val EVENT_ON_TOUCH_START = "onTouchStart"
    private const val EVENT_ON_TOUCH_MOVE = "onTouchMove"
    private const val EVENT_ON_TOUCH_END = "onTouchEnd"
    private const val EVENT_ON_TAP = "onTap"

    // 支持的事件类型
    private val CANVAS_EVENTS = setOf(EVENT_ON_DRAW, EVENT_ON_SIZE_CHANGED, EVENT_ON_READY)
    private val TOUCH_EVENTS = setOf(EVENT_ON_TOUCH_START, EVENT_ON_TOUCH_MOVE, EVENT_ON_TOUCH_END, EVENT_ON_TAP)
    /**
     * Names in this set are treated by setProp as event callbacks instead of ordinary props.
     */
    private val ALL_SUPPORTED_EVENTS = CANVAS_EVENTS + TOUCH_EVENTS
  }

  // 懒加载工具对象
  private val gson by lazy { Gson() }
  private val paint by lazy { KWUIPaint(context) }
  private val path by lazy { KWUIPath(context) }

  // Canvas上下文
  private var canvasContext: CanvasRenderingContext2D? = null

  init {
    // Runs at construction so the onReady listener is in place before the shadow node can emit
    // that event.
    setupEventListeners()
  }

  private fun setupEventListeners() {
    // On ready, the rendering context is taken from the shadow node first, and only then is onDraw
    // emitted with the same payload, so script draw code already has a context to use.
    shadowNode.eventEmitter.on(EVENT_ON_READY) { value ->
      initializeCanvasContext()
      shadowNode.eventEmitter.emit(EVENT_ON_DRAW, value)
    }
  }

  private fun initializeCanvasContext() {
    canvasContext = shadowNode.canvasRenderingContext
  }

  // 批量命令执行
  private fun executeBatchCommands(commands: List<ExecuteBatchCommand>) {
    // Commands run in list order, because later commands depend on the paint and path state that
    // earlier ones leave behind.
    commands.forEach { command ->
      executeDrawCommand(command.method, command.params)
    }
  }

  private fun executeBatchDrawCommands(jsonCommands: String?) {
    if (jsonCommands.isNullOrEmpty()) return

    // Gson reads JSON numbers inside untyped params as Double, which is why every handler casts
    // coordinates with as? Double. Malformed JSON throws here, before any command runs.
    val commands = gson.fromJson<List<ExecuteBatchCommand>>(
      jsonCommands,
      object : TypeToken<List<ExecuteBatchCommand>>() {}.type
    )

    executeBatchCommands(commands)
  }

  /**
   * Each command catches its own errors, so one failing command is logged and the rest of the
   * batch still runs.
   */
  private fun executeDrawCommand(action: String, params: Any?) {
    try {
      when (action) {
        "beginPath" -> path.resetPath()
        "moveTo" -> handleMoveTo(params)
        "lineTo" -> handleLineTo(params)
        "quadraticCurveTo" -> handleQuadraticCurveTo(params)
        "bezierCurveTo" -> handleBezierCurveTo(params)
        "arc", "drawArc" -> handleArc(params)
        "closePath" -> path.closePath()
        "drawRect" -> handleDrawRect(params)
        "drawCircle" -> handleDrawCircle(params)
        "drawOval" -> handleDrawOval(params)
        "drawLine" -> handleDrawLine(params)
        "drawText", "fillText" -> handleDrawText(params)
        "strokeText" -> handleDrawText(params, true)
        "drawImage" -> handleDrawImage(params)
        "drawColor" -> handleDrawColor(params)
        "drawPath" -> canvasContext?.drawPath(paint.getPaint(), path.getPath())
        "save" -> canvasContext?.save()
        "restore" -> canvasContext?.restore()
        "translate" -> handleTranslate(params)
        "rotate" -> handleRotate(params)
        "scale" -> handleScale(params)
        "clip" -> canvasContext?.clipPath(path.getPath())
        "clipPath" -> handleClipPath(params)
        "fill" -> handleFill()
        "stroke" -> handleStroke()
        "clearRect" -> handleClearRect(params)
        "reset" -> handleReset(params)
        "fillStyle" -> handleFillStyle(params)
        "strokeStyle" -> handleStrokeStyle(params)
        "lineWidth" -> handleLineWidth(params)
        "lineCap" -> handleLineCap(params)
        "lineDash" -> handleLineDash(params)
        "font" -> handleFont(params)
        "textAlign" -> handleTextAlign(params)
        else -> KLog.w(VIEW_NAME, "Unknown draw command: $action")
      }
    } catch (e: Throwable) {
      KLog.e(VIEW_NAME, "Error executing draw command $action: ${e.message}")
    }
  }

  // 路径绘制指令处理
  private fun handleMoveTo(params: Any?) {
    // A missing or non-numeric coordinate falls back to 0.0 instead of skipping the command, and
    // params that are not a map skip it entirely. The same pattern is used by the handlers below.
    val moveToParams = params as? Map<*, *> ?: return
    val x = moveToParams["x"] as? Double ?: 0.0
    val y = moveToParams["y"] as? Double ?: 0.0
    path.moveTo(false.toPxF(x.toFloat()), false.toPxF(y.toFloat()))
  }

  private fun handleLineTo(params: Any?) {
    val lineToParams = params as? Map<*, *> ?: return
    val x = lineToParams["x"] as? Double ?: 0.0
    val y = lineToParams["y"] as? Double ?: 0.0
    path.lineTo(false.toPxF(x.toFloat()), false.toPxF(y.toFloat()))
  }

  private fun handleQuadraticCurveTo(params: Any?) {
    val quadraticCurveParams = params as? Map<*, *> ?: return
    val cpx = quadraticCurveParams["cpx"] as? Double ?: 0.0
    val cpy = quadraticCurveParams["cpy"] as? Double ?: 0.0
    val x = quadraticCurveParams["x"] as? Double ?: 0.0
    val y = quadraticCurveParams["y"] as? Double ?: 0.0
    path.quadTo(false.toPxF(cpx.toFloat()), false.toPxF(cpy.toFloat()), false.toPxF(x.toFloat()), false.toPxF(y.toFloat()))
  }

  private fun handleBezierCurveTo(params: Any?) {
    val cubicCurveParams = params as? Map<*, *> ?: return
    val cp1x = cubicCurveParams["cp1x"] as? Double ?: 0.0
    val cp1y = cubicCurveParams["cp1y"] as? Double ?: 0.0
    val cp2x = cubicCurveParams["cp2x"] as? Double ?: 0.0
    val cp2y = cubicCurveParams["cp2y"] as? Double ?: 0.0
    val x = cubicCurveParams["x"] as? Double ?: 0.0
    val y = cubicCurveParams["y"] as? Double ?: 0.0
    path.cubicTo(
      false.toPxF(cp1x.toFloat()), false.toPxF(cp1y.toFloat()), false.toPxF(cp2x.toFloat()), false.toPxF(cp2y.toFloat()),
      false.toPxF(x.toFloat()), false.toPxF(y.toFloat())
    )
  }

  private fun handleArc(params: Any?) {
    val arcParams = params as? Map<*, *> ?: return
    val x = arcParams["x"] as? Double ?: 0.0
    val y = arcParams["y"] as? Double ?: 0.0
    val r = arcParams["r"] as? Double ?: 0.0
    val sAngle = arcParams["sAngle"] as? Double ?: 0.0
    val eAngle = arcParams["eAngle"] as? Double ?: 0.0
    // Only a numeric 1 selects counterclockwise; any other value or type draws clockwise.
    val counterclockwise = (arcParams["counterclockwise"] as? Double ?: 0.0) == 1.0

    val centerX = false.toPxF(x.toFloat())
    val centerY = false.toPxF(y.toFloat())
    val radius = false.toPxF(r.toFloat())
    val rect = RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius)

    // Angles arrive in radians. For example, sAngle 0 and eAngle π/2 with counterclockwise 1 gives
    // startAngle 0 and sweepAngle -90.
    val sweepAngle = Math.toDegrees(eAngle - sAngle).toFloat().let { if (counterclockwise) -it else it }
    val startAngle = Math.toDegrees(sAngle).toFloat()

    // 处理完整圆的情况
    val isFullCircle = abs(sweepAngle) >= 359.99f
    val currentPaint = paint.getPaint()

    // A full circle with a fill style is drawn as a circle instead of an arc.
    if (isFullCircle && currentPaint.style == Paint.Style.FILL) {
      canvasContext?.drawCircle(currentPaint, centerX, centerY, radius)
    } else {
      // Partial filled arcs pass useCenter, so they are drawn as pie slices closed through the
      // center.
      val useCenter = currentPaint.style == Paint.Style.FILL && !isFullCircle
      canvasContext?.drawArc(currentPaint, rect, startAngle, sweepAngle, useCenter)

      // 描边时在线宽内侧再填充一个黑色圆
      if (currentPaint.style == Paint.Style.STROKE) {
        // The copy keeps the shared paint unchanged while the extra circle is drawn.
        val fillPaint = Paint(currentPaint).apply {
          style = Paint.Style.FILL
          color = Color.BLACK
        }
        canvasContext?.drawCircle(fillPaint, centerX, centerY, radius - currentPaint.strokeWidth)
      }
    }
  }

  // 绘制指令处理
  private fun handleDrawRect(params: Any?) {
    val rectParams = params as? Map<*, *> ?: return
    val x = rectParams["x"] as? Double ?: 0.0
    val y = rectParams["y"] as? Double ?: 0.0
    val width = rectParams["width"] as? Double ?: 0.0
    val height = rectParams["height"] as? Double ?: 0.0
    // Width and height are converted and then added to the converted origin. For example, x 10 and
    // width 20 gives right = toPxF(10) + toPxF(20).
    val left = false.toPxF(x.toFloat())
    val top = false.toPxF(y.toFloat())
    val right = left + false.toPxF(width.toFloat())
    val bottom = top + false.toPxF(height.toFloat())
    canvasContext?.drawRect(paint.getPaint(), RectF(left, top, right, bottom))
  }

  private fun handleDrawCircle(params: Any?) {
    val circleParams = params as? Map<*, *> ?: return
    val x = circleParams["x"] as? Double ?: 0.0
    val y = circleParams["y"] as? Double ?: 0.0
    val r = circleParams["r"] as? Double ?: 0.0
    val left = false.toPxF(x.toFloat())
    val top = false.toPxF(y.toFloat())
    val right = false.toPxF(r.toFloat())
    // Passes the converted x, y and r as the circle's center and radius, whatever the local names
    // say.
    canvasContext?.drawCircle(paint.getPaint(), left, top, right)
  }

  private fun handleDrawOval(params: Any?) {
    // TODO: 实现绘制椭圆功能
    KLog.w(VIEW_NAME, "drawOval not implemented yet")
  }

  private fun handleDrawLine(params: Any?) {
    val lineParams = params as? Map<*, *> ?: return
    val startX = lineParams["startX"] as? Double ?: 0.0
    val startY = lineParams["startY"] as? Double ?: 0.0
    val endX = lineParams["endX"] as? Double ?: 0.0
    val endY = lineParams["endY"] as? Double ?: 0.0
    // Drawing a line resets the shared path, so any path built before this command is gone
    // afterwards. The paint is also left in stroke style.
    canvasContext?.apply {
      save()
      paint.setStyle(Paint.Style.STROKE)
      path.resetPath()
      path.moveTo(false.toPxF(startX.toFloat()), false.toPxF(startY.toFloat()))
      path.lineTo(false.toPxF(endX.toFloat()), false.toPxF(endY.toFloat()))
      drawPath(paint.getPaint(), path.getPath())
      restore()
    }
  }

  private fun handleDrawText(params: Any?, isStroke: Boolean = false) {
    val textParams = params as? Map<*, *> ?: return
    val text = textParams["text"] as? String ?: ""
    val x = textParams["x"] as? Double ?: 0.0
    val y = textParams["y"] as? Double ?: 0.0
    canvasContext?.apply {
      save()
      paint.setStyle(if (isStroke) Paint.Style.STROKE else Paint.Style.FILL)
      // The text position goes through SizeUtil.dp2pxF rather than toPxF, unlike the path
      // coordinates.
      drawText(paint.getPaint(), text, SizeUtil.dp2pxF(x.toFloat()), SizeUtil.dp2pxF(y.toFloat()))
      restore()
    }
  }

  private fun handleDrawImage(params: Any?) {
    // TODO: 实现绘制图片功能
    KLog.w(VIEW_NAME, "drawImage not implemented yet")
  }

  private fun handleDrawColor(params: Any?) {
    val colorParams = params as? Map<*, *> ?: return
    // Uses toString on the raw value, so a numeric color reaches ColorUtil.parseColor in its
    // Double text form.
    val color = colorParams["color"].toString()
    canvasContext?.drawColor(ColorUtil.parseColor(color))
  }

  // 变换指令处理
  private fun handleTranslate(params: Any?) {
    val translateParams = params as? Map<*, *> ?: return
    val x = translateParams["x"] as? Double ?: 0.0
    val y = translateParams["y"] as? Double ?: 0.0
    canvasContext?.translate(false.toPxF(x.toFloat()), false.toPxF(y.toFloat()))
  }

  private fun handleRotate(params: Any?) {
    val rotateParams = params as? Map<*, *> ?: return
    val rad = rotateParams["degrees"] as? Double ?: 0.0
    // The value is passed on unchanged, with no degree or radian conversion here.
    canvasContext?.rotate(rad.toFloat())
  }

  private fun handleScale(params: Any?) {
    val scaleParams = params as? Map<*, *> ?: return
    // A missing scale factor defaults to 1.0, so scaling only one axis leaves the other axis as it
    // was.
    val sx = scaleParams["x"] as? Double ?: 1.0
    val sy = scaleParams["y"] as? Double ?: 1.0
    canvasContext?.scale(sx.toFloat(), sy.toFloat())
  }

  private fun handleClipPath(params: Any?) {
    // TODO: 实现裁剪路径功能
    KLog.w(VIEW_NAME, "clipPath not implemented yet")
  }

  // 样式设置处理
  private fun handleFill() {
    // fill and stroke set the style on the shared paint before drawing the current path, and that
    // style then stays in effect for later commands.
    paint.setStyle(Paint.Style.FILL)
    canvasContext?.drawPath(paint.getPaint(), path.getPath())
  }

  private fun handleStroke() {
    paint.setStyle(Paint.Style.STROKE)
    canvasContext?.drawPath(paint.getPaint(), path.getPath())
  }

  private fun handleFillStyle(params: Any?) {
    val styleParams = params as? Map<*, *> ?: return
    val color = styleParams["style"].toString()

    // Fill color and fill style are set together, so a following fill command uses this color.
    paint.setColor(color)
    paint.setStyle(Paint.Style.FILL)
  }

  private fun handleStrokeStyle(params: Any?) {
    val styleParams = params as? Map<*, *> ?: return
    // A null style leaves both color and style unchanged.
    styleParams["style"]?.toString()?.let {
      paint.setColor(it)
      paint.setStyle(Paint.Style.STROKE)
    }
  }

  private fun handleLineWidth(params: Any?) {
    val widthParams = params as? Map<*, *> ?: return
    val width = widthParams["width"] as? Double ?: 0.0
    paint.setStrokeWidth(false.toPxF(width.toFloat()))
  }

  private fun handleLineCap(params: Any?) {
    val styleParams = params as? Map<*, *> ?: return
    // A missing style selects butt. An unrecognized name finds nothing in the map and leaves the
    // current cap in place.
    val style = styleParams["style"] as? String ?: "butt"

    val cap = mapOf(
      "butt" to Paint.Cap.BUTT,
      "round" to Paint.Cap.ROUND,
      "square" to Paint.Cap.SQUARE
    )[style]

    cap?.let {
      paint.getPaint().strokeCap = it
    }
  }

  private fun handleLineDash(params: Any?) {
    val dashParams = params as? Map<*, *> ?: return
    val intervals = dashParams["intervals"] as? List<*>

    // At least two intervals are needed. For example, [4, 2] gives 4-pixel dashes with 2-pixel
    // gaps, while a single value or no list clears the dash.
    if (intervals != null && intervals.size >= 2) {
      // Non-numeric entries become 0 instead of being dropped, so the array length always matches
      // the input list.
      val floatArray = FloatArray(intervals.size) { i ->
        ((intervals[i] as? Double) ?: 0.0).toFloat()
      }
      val dashPathEffect = DashPathEffect(floatArray, 0f)
      paint.setLineDash(dashPathEffect)
    } else {
      paint.clearLineDash()
    }
  }

  private fun handleFont(params: Any?) {
    val fontParams = params as? Map<*, *> ?: return
    val weight = fontParams["weight"] as? String ?: ""
    val size = fontParams["size"] as? Double ?: 12.0
    val style = fontParams["style"] as? String
    val family = fontParams["family"] as? String
    // Only the exact string "bold" turns bold on; any other weight, including a missing one, turns
    // it off.
    if ("bold" == weight) {
      paint.setBoldText(true)
    } else {
      paint.setBoldText(false)
    }
    // With no size given, the text size defaults to 12 and is converted with SizeUtil.dp2pxF.
    paint.setTextSize(SizeUtil.dp2pxF(size.toFloat()))
  }

  private fun handleTextAlign(params: Any?) {
    // Only a bare string is accepted here, unlike the map params the other handlers take.
    if (params is String) {
      paint.setTextAlign(params)
    }
  }

  private fun handleClearRect(params: Any?) {
    try {
      // Accepts a JSON string or an already parsed object, which is serialized back to JSON. A
      // null params becomes "null", which Gson parses to null, so the whole canvas size is
      // cleared.
      val jsonString = if (params is String) params else gson.toJson(params)
      val clearParams = if (jsonString.isNotEmpty()) {
        gson.fromJson(jsonString, Rect::class.java)
      } else {
        null
      }

      val x = clearParams?.x?.toFloat() ?: 0f
      val y = clearParams?.y?.toFloat() ?: 0f
      // A missing width or height falls back to the context's size, and then to 0 if there is no
      // context.
      val width = clearParams?.width?.toFloat() ?: canvasContext?.width?.toFloat() ?: 0f
      val height = clearParams?.height?.toFloat() ?: canvasContext?.height?.toFloat() ?: 0f

      canvasContext?.clearRect(false.toPxF(x), false.toPxF(y), false.toPxF(width), false.toPxF(height))
    } catch (e: Throwable) {
      KLog.e(VIEW_NAME, "Canvas clearRect error: ${e.message}")
    }
  }

  private fun handleReset(params: Any?) {
    // Clears paint and path state before clearing the area, so later commands start from default
    // styles.
    paint.reset()
    path.resetPath()
    handleClearRect(params)
  }

  // call方法
  override fun call(method: String, params: String?, callback: ((Any) -> Unit)?): Any? {
    // Unknown methods throw here, while callSync ignores them. Parse errors in batchDraw also
    // propagate from this method, because only callSync catches them.
    when (method) {
      "batchDraw" -> executeBatchDrawCommands(params)
      "clearCanvas" -> handleClearRect(params)
      "measureText" -> handleMeasureText(params, callback)
      "toDataURL" -> handleToDataURL(params, callback)
      "requestDraw" -> requestDraw()
      else -> throw IllegalStateException("unknown method: $method")
    }
    return null
  }

  // 处理测量文本
  private fun handleMeasureText(params: String?, callback: ((Any) -> Unit)?) {
    try {
      val textToMeasure = params
      // params is the raw text to measure, not JSON. Empty input and errors both answer the
      // callback with an empty string.
      if (textToMeasure.isNullOrEmpty()) {
        callback?.invoke("")
        return
      }

      val textSize = paint.measureText(textToMeasure)
      callback?.invoke(textSize)
    } catch (e: Throwable) {
      KLog.e(VIEW_NAME, "Error measuring text: ${e.message}")
      callback?.invoke("")
    }
  }

  // callSync方法
  override fun callSync(method: String, params: String?): Any? {
    try {
      when (method) {
        "batchDraw" -> executeBatchDrawCommands(params)
        "requestDraw" -> requestDraw()
      }
    } catch (e: Throwable) {
      KLog.e(VIEW_NAME, "Error in callSync method: ${e.message}")
    }
    return null
  }

  // 处理转换为DataURL
  private fun handleToDataURL(params: String?, callback: ((Any) -> Unit)?) {
    // Null params is treated as an empty JSON object, so ToDataURLParams keeps its own defaults.
    val urlParams = gson.fromJson(params ?: "{}", ToDataURLParams::class.java)
    // With no context yet, result is null and the callback still receives a serialized response.
    val result = canvasContext?.toDataURL(urlParams.type, urlParams.quality)
    callback?.invoke(gson.toJson(ToDataURLResponse(result)))
  }

  // 渲染请求
  private fun requestDraw() {
    canvasContext?.let { context ->
      try {
        // The context size is in pixels and is converted back with px2dpAsFloat, then truncated to
        // Int. Both width and height default to 0 when unknown.
        val drawParams = DrawCallbackParams(
          width = SizeUtil.px2dpAsFloat((context.width ?: 0).toFloat()).toInt(),
          height = SizeUtil.px2dpAsFloat((context.height ?: 0).toFloat()).toInt()
        )
        shadowNode.eventEmitter.emit(EVENT_ON_DRAW, drawParams)
      } catch (e: Throwable) {
        KLog.e(VIEW_NAME, "Canvas draw callback error: ${e.message}")
        // A failure while emitting onDraw is reported to listeners as onDrawError, with the
        // exception message as the type.
        val errorData = EventListenerData(
          timeStamp = System.currentTimeMillis(),
          type = e.message
        )
        shadowNode.eventEmitter.emit(EVENT_ON_DRAW_ERROR, errorData)
      }
    }
  }

  private fun registerEventCallback(emitter: KWUIEventEmitter, event: String, callback: (Any) -> Unit) {
    // A null event value is replaced by Unit, because the callback only accepts non-null values.
    emitter.on(event) { value -> callback.invoke(value ?: Unit) }
  }

  // 属性设置
  override fun setProp(propKey: String, propValue: Any): Boolean {
    // The three boolean props are cast directly, so a value of another type throws
    // ClassCastException.
    val canvasProps = props as KWUICanvasProps
    val eventEmitter = shadowNode.eventEmitter

    return when (propKey) {
      "antiAlias" -> {
        canvasProps.setAntiAlias(propValue as Boolean)
        true
      }
      "imageSmoothingEnabled" -> {
        canvasProps.setImageSmoothing(propValue as Boolean)
        true
      }
      "enableBatchDraw" -> {
        canvasProps.setEnableBatchDraw(propValue as Boolean)
        true
      }
      else -> {
        // Event names are stored as callbacks, and any other key falls through to the base class.
        if (propKey in ALL_SUPPORTED_EVENTS) {
          @Suppress("UNCHECKED_CAST")
          registerEventCallback(eventEmitter, propKey, propValue as (Any) -> Unit)
          true
        } else {
          super.setProp(propKey, propValue)
        }
      }
    }
  }

  override fun createShadowNode(context: Context): KWUICanvasNode = KWUICanvasNode(context)
  override fun createRawView(context: Context, shadow: KWUICanvasNode): KWUIRawCanvas = KWUIRawCanvas(context, shadow)

  override fun onDestroy() {
    // Shadow node resources are released before the base class tears down the view.
    shadowNode.cleanup()
    super.onDestroy()
  }
}
