/*
 * Turns canvas-style drawing calls into named commands with JSON parameter text and hands them to
 * a RenderView as "batchDraw" calls. Every drawing method goes through executeCommand. In batch
 * mode, the default, that method appends a DrawCommand to commandQueue; otherwise it sends a
 * one-command batch at once. flush and setBatchMode drain the queue through sendCommandsToNative,
 * which joins the commands into one JSON array string. measureText flushes pending commands before
 * and after asking the view for text metrics.
 */
package com.kwai.kcmp.core.views.kcmp.canvas

import com.kwai.kcmp.core.base.Color
import com.kwai.kcmp.core.base.RenderView
import com.kwai.kcmp.core.module.ImageRef
import com.kwai.kcmp.core.nvi.serialization.json.JSONArray
import com.kwai.kcmp.core.nvi.serialization.json.JSONObject

/**
 * KCMP Canvas 上下文实现类
 * 通过 RenderView 的 callMethod 将绘制命令发送到 native 层
 */
class KCMPCanvasContext(private val renderView: RenderView) : KCMPCanvasContextApi {
    
    // 批处理相关
    private val commandQueue = mutableListOf<DrawCommand>()
    /**
     * While true, commands pile up until flush is called; switching to false through setBatchMode
     * sends anything still pending first.
     */
    private var isBatchMode = true  // 默认开启批处理模式
    
    // 字体相关属性缓存
    private var fontStyle = FontStyle.NORMAL
    /**
     * The four-argument font call overwrites these together, and the two-argument overload reaches
     * it with NORMAL style and weight.
     */
    private var fontWeight = FontWeight.NORMAL
    private var fontFamily = ""
    private var fontSize = 15f
    
    // 文本对齐属性缓存
    private var textAlign = TextAlign.LEFT
    
    /**
     * 统一的命令执行函数
     * 根据批处理模式决定是添加到队列还是立即执行
     */
    private fun executeCommand(method: String, params: String = "") {
        // In batch mode the command is only queued; otherwise it is wrapped in a one-element list
        // and sent through the vsync path straight away.
        if (isBatchMode) {
            commandQueue.add(DrawCommand(method, params))
        } else {
            sendCommandsToNative(listOf(DrawCommand(method, params)), true)
        }
    }
    
    
    // region Rectangle Operations
    override fun clearRect(x: Float?, y: Float?, width: Float?, height: Float?) {
        // Each argument is interpolated into the JSON text as is, so a null argument becomes a
        // JSON null, e.g. clearRect(0f, 0f, null, null) gives "width": null and "height": null.
        executeCommand("clearRect", """
            {
                "x": $x,
                "y": $y,
                "width": $width,
                "height": $height
            }
        """)
    }

    
    // endregion
    
    // region Path Operations
    override fun beginPath() {
        // No params are given, so the empty default is used and sendCommandsToNative writes this
        // command's params as "".
        executeCommand("beginPath")
    }
    
    override fun closePath() {
        executeCommand("closePath")
    }
    
    override fun moveTo(x: Float, y: Float) {
        executeCommand("moveTo", """{"x": $x, "y":$y}""")
    }
    
    override fun lineTo(x: Float, y: Float) {
        executeCommand("lineTo", """{"x": $x, "y":$y}""")
    }
    
    override fun arc(x: Float, y: Float, radius: Float, startAngle: Float, endAngle: Float, counterclockwise: Boolean) {
        var finalEndAngle = endAngle
        var finalCounterclockwise = counterclockwise
        val threshold = 0.01f
        // The check is exact float equality, so it only matches when endAngle equals startAngle
        // plus 2π as a float. Then the end is pulled back by 0.01 and the direction forced to
        // clockwise, e.g. start 0, end 6.2831855 becomes end 6.2731855 with counterclockwise 0.
        if (startAngle + (Math.PI.toFloat() * 2) == endAngle) {
            finalEndAngle -= threshold
            finalCounterclockwise = false
        }
        // The direction flag is sent as 1 or 0 rather than a JSON boolean, the same as intersect
        // in clip.
        executeCommand("arc", """{
            "x": $x,
            "y": $y,
            "r": $radius,
            "sAngle": $startAngle,
            "eAngle": $finalEndAngle,
            "counterclockwise": ${if (finalCounterclockwise) 1 else 0}
        }""")
    }
    
    override fun bezierCurveTo(cp1x: Float, cp1y: Float, cp2x: Float, cp2y: Float, x: Float, y: Float) {
        executeCommand("bezierCurveTo", """{
            "cp1x": $cp1x,
            "cp1y": $cp1y,
            "cp2x": $cp2x,
            "cp2y": $cp2y,
            "x": $x,
            "y": $y
        }""")
    }
    
    override fun quadraticCurveTo(cpx: Float, cpy: Float, x: Float, y: Float) {
        executeCommand("quadraticCurveTo", """{
            "cpx": $cpx,
            "cpy": $cpy,
            "x": $x,
            "y": $y
        }""")
    }
    // endregion
    
    // region Stroke & Fill
    override fun stroke() {
        executeCommand("stroke")
    }
    
    override fun fill() {
        executeCommand("fill")
    }
    
    override fun strokeStyle(color: Color) {
        // "$color" uses the Color's toString, so its string form becomes the style value; the
        // gradient overloads embed the gradient's toString the same way.
        executeCommand("strokeStyle", """{"style": "$color"}""")
    }
    
    override fun strokeStyle(gradient: KCMPCanvasLinearGradient) {
        executeCommand("strokeStyle", """{"style": "$gradient"}""")
    }
    
    override fun fillStyle(color: Color) {
        executeCommand("fillStyle", """{"style": "$color"}""")
    }
    
    override fun fillStyle(gradient: KCMPCanvasLinearGradient) {
        executeCommand("fillStyle", """{"style": "$gradient"}""")
    }
    
    /**
     * The width is sent as given, with no range check.
     */
    override fun lineWidth(width: Float) {
        executeCommand("lineWidth", """{"width": $width}""")
    }
    
    override fun lineCapRound() {
        lineCap("round")
    }
    
    override fun lineCapButt() {
        lineCap("butt")
    }
    
    override fun lineCapSquare() {
        lineCap("square")
    }
    
    /**
     * An empty list sends intervals null; otherwise the floats are joined with commas, e.g.
     * listOf(4f, 2f) gives {"intervals": [4.0,2.0]}.
     */
    override fun setLineDash(list: List<Float>) {
        executeCommand(
            "lineDash",
            if (list.isEmpty()) """{"intervals": null}"""
            else """{"intervals": [${list.joinToString(",")}]}"""
        )
    }
    
    /**
     * Shared by the three lineCap shortcuts, each of which passes a fixed style word.
     */
    private fun lineCap(style: String) {
        executeCommand("lineCap", """{"style": "$style"}""")
    }
    
    // endregion
    
    // region Clipping
    override fun clip(intersect: Boolean) {
        // clipPathIntersect passes true (1) and clipPathDifference passes false (0).
        executeCommand("clip", """{"intersect": ${if (intersect) 1 else 0}}""")
    }
    
    override fun clipPathIntersect() {
        clip(true)
    }
    
    override fun clipPathDifference() {
        clip(false)
    }
    // endregion
    
    // region State Management
    override fun restore() {
        executeCommand("restore", "")
    }
    
    /**
     * Like restore, this passes an explicit empty params string, which is sent as "".
     */
    override fun save() {
        executeCommand("save", "")
    }
    
    /**
     * saveLayer carries the layer rectangle, while save has no parameters.
     */
    override fun saveLayer(x: Float, y: Float, width: Float, height: Float) {
        executeCommand("saveLayer", """{
            "x": $x,
            "y": $y,
            "width": $width,
            "height": $height
        }""")
    }
    // endregion
    
    // region Transform 方法
    override fun translate(x: Float, y: Float) {
        // Transform calls that leave the matrix unchanged are dropped without being queued, e.g.
        // translate(0f, 0f), scale(1f, 1f), skew(0f, 0f) or rotate(0f).
        if (x == 0f && y == 0f) return
        executeCommand("translate", """{"x": $x, "y":$y}""")
    }
    
    override fun scale(x: Float, y: Float) {
        if (x == 1f && y == 1f) return
        executeCommand("scale", """{"x": $x, "y":$y}""")
    }
    
    override fun rotate(angle: Float) {
        if (angle == 0f) return
        executeCommand("rotate", """{"angle": $angle}""")
    }
    
    override fun skew(x: Float, y: Float) {
        if (x == 0f && y == 0f) return
        executeCommand("skew", """{"x": $x, "y":$y}""")
    }
    
    override fun transform(array: FloatArray) {
        // Arrays with fewer than nine entries, or equal to the 3x3 identity, are ignored; longer
        // arrays send only their first nine values.
        if (array.size < 9 || isIdentity(array)) return
        
        val values = JSONArray()
        for (i in 0 until 9) {
            values.put(array[i])
        }
        
        val jsonParams = JSONObject()
        jsonParams.put("values", values)

        executeCommand("transform", jsonParams.toString())
    }
    
    /**
     * Compares all nine slots with exact float equality against the identity layout, with ones at
     * indices 0, 4 and 8.
     */
    private fun isIdentity(m: FloatArray): Boolean {
        return m[0] == 1f && m[1] == 0f && m[2] == 0f &&
               m[3] == 0f && m[4] == 1f && m[5] == 0f &&
               m[6] == 0f && m[7] == 0f && m[8] == 1f
    }
    // endregion
    
    // region Gradient 方法
    override fun createLinearGradient(x0: Float, y0: Float, x1: Float, y1: Float): KCMPCanvasLinearGradient {
        // Only builds the gradient object and queues nothing; it reaches the view only as a string
        // inside strokeStyle or fillStyle.
        return KCMPCanvasLinearGradient(x0, y0, x1, y1)
    }
    
    override fun createRadialGradient(x0: Float, y0: Float, r0: Float, x1: Float, y1: Float, r1: Float, alpha: Float, vararg colors: Color) {
        val jsonParams = JSONObject()
        jsonParams.put("x0", x0)
        jsonParams.put("y0", y0)
        jsonParams.put("r0", r0)
        jsonParams.put("x1", x1)
        jsonParams.put("y1", y1)
        jsonParams.put("r1", r1)
        jsonParams.put("alpha", alpha)
        
        // 构建 colors 字符串
        var colorsStr = ""
        // Colors are joined with commas and the trailing comma is cut off, e.g. two colors give
        // "c1,c2"; with no colors the "colors" key is left out entirely.
        colors.forEach { color ->
            colorsStr += "$color,"
        }
        if (colorsStr.isNotEmpty()) {
            colorsStr = colorsStr.substring(0, colorsStr.length - 1)
            jsonParams.put("colors", colorsStr)
        }
        
        executeCommand("createRadialGradient", jsonParams.toString())
    }
    // endregion
    
    // region Text 方法
    override fun font(size: Float, family: String) {
        // Delegates so that the cached fields and the command always go through one path.
        font(FontStyle.NORMAL, FontWeight.NORMAL, size, family)
    }
    
    override fun font(style: FontStyle, weight: FontWeight, size: Float, family: String) {
        // 缓存字体属性
        fontStyle = style
        fontWeight = weight
        fontSize = size
        fontFamily = family
        
        val jsonParams = JSONObject()
        jsonParams.put("style", style.value)
        jsonParams.put("weight", weight.value)
        jsonParams.put("size", size)
        // An empty family omits the key, so the command carries only style, weight and size.
        if (family.isNotEmpty()) {
            jsonParams.put("family", family)
        }
        executeCommand("font", jsonParams.toString())
    }
    
    override fun fillText(text: String, x: Float, y: Float) {
        // Only the text goes through escapeJson, which escapes backslash, double quote, newline
        // and carriage return; the coordinates are interpolated as numbers.
        executeCommand("fillText", """
            {
                "text": "${escapeJson(text)}",
                "x": $x,
                "y": $y
            }
        """)
    }
    
    override fun strokeText(text: String, x: Float, y: Float) {
        executeCommand("strokeText", """
            {
                "text": "${escapeJson(text)}",
                "x": $x,
                "y": $y
            }
        """)
    }
    
    // 转义文本，使其可安全嵌入 JSON 字符串
    private fun escapeJson(text: String): String =
        text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r")
    
    override fun measureText(value: String, callback: (KCMPTextMetrics) -> Unit) {
        // Queued commands, such as an earlier font change, are sent and the view's vsync tasks run
        // before the measurement request goes out.
        flush()
        renderView.executeVsyncTasks()

        // The string is passed to callMethod as is, not wrapped in a JSON object like the drawing
        // commands.
        renderView.callMethod("measureText", value) { result ->
            if (result != null) {
                // Missing keys read as 0.0. An exception while reading, or a null result, gives
                // all-zero metrics, so the callback is invoked whenever this result handler runs.
                val metrics = try {
                    val width = result.optDouble("width", 0.0).toFloat()
                    val height = result.optDouble("height", 0.0).toFloat()
                    val baseLineY = result.optDouble("baseLineY", 0.0).toFloat()
                    KCMPTextMetrics(width, height, baseLineY)
                } catch (e: Exception) {
                    KCMPTextMetrics(0f, 0f, 0f)
                }
                callback.invoke(metrics)
            } else {
                callback.invoke(KCMPTextMetrics(0f, 0f, 0f))
            }
            // A second flush sends any commands the callback queued while it ran.
            flush()
        }
    }

    // endregion
    
    // region Text Align & Baseline 方法
    override fun textAlign(textAlign: TextAlign) {
        // 缓存文本对齐样式
        this.textAlign = textAlign
        // Unlike the other commands, params here is a bare quoted string, not an object, so the
        // batch entry reads "params":"<value>".
        executeCommand("textAlign", "\"${textAlign.value}\"")
    }
    // endregion
    
    // region Image 方法
    override fun drawImage(ref: ImageRef, dx: Float, dy: Float) {
        // The cacheKey is placed inside quotes without escaping, unlike text in fillText.
        executeCommand("drawImage", """
            {
                "cacheKey": "${ref.cacheKey}",
                "dx": $dx,
                "dy": $dy
            }
        """)
    }
    
    override fun drawImage(ref: ImageRef, dx: Float, dy: Float, dWidth: Float, dHeight: Float) {
        executeCommand("drawImage", """
            {
                "cacheKey": "${ref.cacheKey}",
                "dx": $dx,
                "dy": $dy,
                "dWidth": $dWidth,
                "dHeight": $dHeight
            }
        """)
    }
    
    /**
     * This overload adds a source rectangle (sx, sy, sWidth, sHeight) that the other two drawImage
     * overloads do not send.
     */
    override fun drawImage(ref: ImageRef, sx: Float, sy: Float, sWidth: Float, sHeight: Float, dx: Float, dy: Float, dWidth: Float, dHeight: Float) {
        executeCommand("drawImage", """
            {
                "cacheKey": "${ref.cacheKey}",
                "sx": $sx,
                "sy": $sy,
                "sWidth": $sWidth,
                "sHeight": $sHeight,
                "dx": $dx,
                "dy": $dy,
                "dWidth": $dWidth,
                "dHeight": $dHeight
            }
        """)
    }
    
    // endregion
    
    // region 辅助方法
    fun strokeRect(x: Float, y: Float, width: Float, height: Float) {
        // Queues seven commands: a new path, four corners joined by three lines, the closing edge,
        // then a stroke with the current stroke style.
        beginPath()
        moveTo(x, y)
        lineTo(x + width, y)
        lineTo(x + width, y + height)
        lineTo(x, y + height)
        closePath()
        stroke()
    }
    
    internal fun reset() {
        // Queued like any other command, so in batch mode it takes effect only when the queue is
        // flushed.
        executeCommand("reset")
    }
    // endregion
    
    // region 批处理方法
    /**
     * 设置批处理模式（默认为 true）
     * - true: 所有绘制命令会被缓存到队列中，不会立即发送到 native 层
     * - false: 所有绘制命令会立即发送到 native 层
     * @param batchMode 是否开启批处理模式
     */
    fun setBatchMode(batchMode: Boolean) {
        // The old mode is kept so that only a real switch from batch to immediate triggers a
        // flush.
        val oldMode = isBatchMode
        isBatchMode = batchMode
        
        // 如果从批处理模式切换到即时模式，立即刷新缓存的命令
        if (!batchMode && oldMode && commandQueue.isNotEmpty()) {
            // Draining here means queued commands reach the view before any command sent
            // immediately afterwards.
            flush()
        }
    }
    
    /**
     * 获取当前是否为批处理模式
     * @return true 表示批处理模式，false 表示即时执行模式
     */
    fun isBatchModeEnabled(): Boolean {
        // Reports the flag only; commands may still be queued through addCommands whatever mode is
        // set.
        return isBatchMode
    }
    
    /**
     * 刷新批处理命令队列
     * 将所有缓存的绘制命令一次性发送到 native 层
     * 可在需要立即执行绘制操作时手动调用
     */
    fun flush() {
        // An empty queue sends nothing, so calling flush repeatedly is harmless.
        if (commandQueue.isEmpty()) return
        
        // A copy of the queue is sent and the queue is cleared afterwards.
        sendCommandsToNative(commandQueue.toList(), true)
        commandQueue.clear()
    }
    
    /**
     * 将多个命令添加到队列中（供外部调用）
     * @param commands 要添加的命令列表
     */
    fun addCommands(commands: List<DrawCommand>) {
        // Appends regardless of mode; in immediate mode these wait until the next flush.
        commandQueue.addAll(commands)
    }
    
    /**
     * 清空批处理命令队列
     */
    fun clearBatch() {
        // Drops queued commands without sending them.
        commandQueue.clear()
    }
    
    /**
     * 获取当前批处理队列中的命令数量
     * @return 命令数量
     */
    fun getBatchSize(): Int {
        // Counts commands still waiting, including any added through addCommands.
        return commandQueue.size
    }
    
    /**
     * 将批处理命令序列化为 JSON 数组并发送到 native 层
     * JSON 格式: [{"method":"strokeStyle","params":{"style": "#C3D6FD"}}, {...}, ...]
     */
    private fun sendCommandsToNative(commands: List<DrawCommand>, isVsync: Boolean) {
        // Builds text such as
        // [{"method":"beginPath","params":""},{"method":"moveTo","params":{"x": 1.0, "y":2.0}}].
        // Params are inserted raw, so each non-empty params string must already be valid JSON, and
        // the method name is not escaped.
        val jsonArray = buildString {
            append('[')
            commands.forEachIndexed { index, command ->
                if (index > 0) append(',')
                append("""{"method":"""")
                append(command.method)
                append("""","params":""")
                if (command.params.isEmpty()) {
                    append('"')
                    append('"')
                } else {
                    append(command.params)
                }
                append('}')
            }
            append(']')
        }
        // Both callers in this class, executeCommand and flush, pass true, so batches are sent
        // through cllMethodOnVsync.
        if (isVsync) {
            renderView.cllMethodOnVsync("batchDraw", jsonArray)
        } else {
            renderView.callMethod("batchDraw", jsonArray)
        }
    }
    // endregion
}
