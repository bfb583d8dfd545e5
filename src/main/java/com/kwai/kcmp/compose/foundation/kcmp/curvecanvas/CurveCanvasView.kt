/*
 * Renders an editable curve panel: a row of selectable chips (one per entry of curveList), a
 * delete button for the selected control point, and a canvas that draws a cubic spline through the
 * active entry's normalized points. Points live in a 0..1 space with y pointing up. Every
 * conversion maps x to x * totalWidth and y to (1 - y) * totalHeight, and both drawing and touch
 * handling shift by paddingPx plus half of a 16dp margin so the two agree. A Down near the curve
 * selects a point or inserts one, Move drags it and Up ends the drag. Each edit reports a new list
 * through onCurveListChange and asks controller.onDraw to repaint.
 */
package com.kwai.kcmp.compose.foundation.kcmp.curvecanvas

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import com.kwai.kcmp.compose.extension.visibility
import com.kwai.kcmp.compose.foundation.background
import com.kwai.kcmp.compose.foundation.border
import com.kwai.kcmp.compose.foundation.clickable
import com.kwai.kcmp.compose.foundation.kcmp.base.ResourceUri
import com.kwai.kcmp.compose.foundation.kcmp.canvas.Canvas
import com.kwai.kcmp.compose.foundation.kcmp.image.Image
import com.kwai.kcmp.compose.foundation.layout.Arrangement
import com.kwai.kcmp.compose.foundation.layout.Box
import com.kwai.kcmp.compose.foundation.layout.Column
import com.kwai.kcmp.compose.foundation.layout.Row
import com.kwai.kcmp.compose.foundation.layout.fillMaxSize
import com.kwai.kcmp.compose.foundation.layout.fillMaxWidth
import com.kwai.kcmp.compose.foundation.layout.height
import com.kwai.kcmp.compose.foundation.layout.padding
import com.kwai.kcmp.compose.foundation.layout.size
import com.kwai.kcmp.compose.foundation.layout.wrapContentWidth
import com.kwai.kcmp.compose.foundation.shape.CircleShape
import com.kwai.kcmp.compose.material3.Text
import com.kwai.kcmp.compose.ui.Alignment
import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.compose.ui.draw.clip
import com.kwai.kcmp.compose.ui.focus.TouchType
import com.kwai.kcmp.compose.ui.focus.touchListener
import com.kwai.kcmp.compose.ui.graphics.Color
import com.kwai.kcmp.compose.ui.graphics.graphicsLayer
import com.kwai.kcmp.compose.ui.platform.LocalDensity
import com.kwai.kcmp.compose.ui.unit.Dp
import com.kwai.kcmp.compose.ui.unit.dp
import com.kwai.kcmp.core.log.KLog
import com.kwai.kcmp.core.views.kcmp.canvas.KCMPCanvasContext
import kotlin.math.abs
import kotlin.math.hypot

@Composable
fun CurveCanvasView(
    width: Dp,
    height: Dp,
    padding: Dp = 3.5.dp,
    maxPoints: Int = 20,
    activeIndex: Int = -1,
    onActiveIndexChange: (Int) -> Unit = {},
    controller: CanvasChildRef = CanvasChildRef(),
    curveList: List<AdjustCurvePointData> = emptyList(),
    onCurveListChange: (List<AdjustCurvePointData>) -> Unit = {},
    pointSizeDp: Dp = 6.dp,
    delta: Dp = 3.dp,
    modifier: Modifier = Modifier,
) {
    // All geometry below is in pixels; totalWidth and totalHeight are the plot area inside the
    // padding on both sides, e.g. 200px wide with 7px padding leaves 186px.
    val density = LocalDensity.current
    val widthPx = density.toPx(width)
    val heightPx = density.toPx(height)
    val paddingPx = density.toPx(padding)
    val pointSize = density.toPx(pointSizeDp)
    val delta = density.toPx(delta)
    val addRange = density.toPx(16.dp)
    val totalWidth = widthPx - 2 * paddingPx
    val totalHeight = heightPx - 2 * paddingPx
    // Two point radii expressed as a fraction of the plot width, passed to
    // updateTouchPointPosition while dragging; with pointSize 12px and totalWidth 186px it is
    // about 0.129.
    val pointNormalizeSize = 2 * pointSize / totalWidth

    // Working copy of the active entry that the touch handler mutates in place (its list and
    // touchPointIndex); it starts as the diagonal from (0,0) to (1,1) and is replaced by the
    // effect below.
    var curve by remember { mutableStateOf(AdjustCurvePointData("#000000", listOf(
        PointModel(0f, 0f), PointModel(1f, 1f))))
    }
    // Keyed on activeIndex and curveList, so a new list or selection resets it to the active
    // entry's points, or to the diagonal when activeIndex is out of range, such as the default -1.
    // Assigning it from the touch handler restarts the effect below.
    var points by remember(activeIndex, curveList) {
        mutableStateOf(curveList.getOrElse(activeIndex) {
            AdjustCurvePointData("#000000", listOf(
                PointModel(0f, 0f), PointModel(1f, 1f)))
        }.list)
    }
    // The touch listener and draw callback read the latest list and index through these holders
    // rather than through the parameters captured when they were built.
    val currCurveList by rememberUpdatedState(curveList)
    val currActiveIndex by rememberUpdatedState(activeIndex)
    // Plain locals, not remembered state: they are shared by the lambdas built in this composition
    // and start again at zero and false each time the function reruns.
    var currentCoordinates = 0f to 0f
    var canMove = false


    // An out-of-range activeIndex falls back to the diagonal here as well. It redraws after every
    // change to the points or the list.
    LaunchedEffect (activeIndex, points, curveList) {
        // copy() gives the handler an object separate from the list entry it came from; touch
        // edits reach the caller only through onCurveListChange.
        curve = curveList.getOrElse(activeIndex) {
            AdjustCurvePointData("#000000", listOf(
                PointModel(0f, 0f), PointModel(1f, 1f)))
        }.copy()
        currentCoordinates = 0f to 0f
        canMove = false
        // Repaints through the canvas view registered on controller, so the rebuilt curve and
        // cleared selection show at once.
        controller.onDraw()
    }

    // With width 200dp and padding 3.5dp the box is 200 + 7 + 24 = 231dp wide; .value drops the
    // unit so it can be turned back into dp below.
    val canvasWidth = (width + padding * 2 + 24.dp).value // margin边框 12dp * 2
    val canvasHeight = (height + padding * 2 + 24.dp).value

    Column (
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(end = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                Row (
                    modifier = Modifier.fillMaxWidth().padding(start = 23.dp, top = 18.dp),
                    horizontalArrangement = Arrangement.spacedBy(20.dp),
                    verticalAlignment = Alignment.Top,
                ) {

                    // One chip per curve: entry 0 shows an image and the others a blue dot. A tap
                    // only reports the index, so the highlight moves once the caller passes the
                    // new activeIndex back.
                    curveList.forEachIndexed { index, data ->
                        Column (
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.spacedBy(6.dp)
                        ) {
                            Box(modifier = Modifier.clickable{
                                onActiveIndexChange(index)
                            }, contentAlignment = Alignment.Center) {
                                if (index == 0) {
                                    Image(
                                        ResourceUri.fromUrl("https://assets.example/starter/844aa82b.png"),
                                        contentDescription = "All color",
                                        modifier = Modifier.size(20.dp),
                                    )
                                } else {
                                    Box(modifier = Modifier.size(20.dp).clip(CircleShape).background(Color.Blue))
                                }

                                // The 16dp ring drawn over the 20dp chip marks the active entry.
                                if (activeIndex == index) {
                                    Box(modifier = Modifier.size(16.dp)
                                        .border(3.dp, Color(0xFF222222), CircleShape).background(Color.Transparent))
                                }
                            }
                            // The small dot under a chip shows only for entries whose change flag
                            // is set, which every edit made here sets to true.
                            Box(modifier = Modifier.size(4.dp).clip(CircleShape).background(Color(0xFF4E4E4E)).visibility(data.change))

                        }
                    }
                }
            }

            // True only with at least three points and a selected one, so removal is offered only
            // when two or more points would remain.
            val enableRemove by remember(curve) {
                derivedStateOf {
                    curve.list.size >= 3 && curve.touchPointIndex >= 0
                }
            }

            // The button appears whenever a point is selected but reacts to taps only when
            // enableRemove holds; its label turns red when enabled and white otherwise.
            if (curve.touchPointIndex >= 0) {

                Row(
                    modifier = Modifier
                        .wrapContentWidth()
                        .height(28.dp)
                        .clip(CircleShape)
                        .background(Color(0xFF333333))
                        .clickable(enabled = enableRemove) {
                            // 处理删除事件
                            curve.deleteCurrentTouchPoint {
                                // deleteCurrentTouchPoint hands back the updated data. The active
                                // entry is replaced with its list and selection and marked
                                // changed, then the whole list is reported, using the activeIndex
                                // and curveList of the current composition.
                                var curList = curveList.toMutableList()
                                curList[activeIndex] =  curList[activeIndex].copy(
                                    list = it.list,
                                    change = true,
                                    touchPointIndex = it.touchPointIndex
                                )
                                onCurveListChange(curList)
                            }
                        }
                        .padding(12.dp, 6.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        ResourceUri.fromUrl("https://assets.example/starter/844aa82b.png"),
                        contentDescription = "Delete point",
                        modifier = Modifier.size(12.dp).padding(end = 4.dp)
                    )
                    Text("删除点", modifier = Modifier.wrapContentWidth().height(28.dp).clip(
                        CircleShape
                    ).background(
                        if (enableRemove) Color(0xFFFF0000) else Color(0xFFFFFFFF)
                    ))
                }
            }
        }

        Box(
            modifier = Modifier
                .size(canvasWidth.dp, canvasHeight.dp)
                .background(Color(0xFF1E1E1E)),
            contentAlignment = Alignment.TopStart
        ) {
            val modifierWithListener = Modifier
                .fillMaxSize()
                .touchListener(currActiveIndex) { _, event, offset ->
                    when (event) {
                        TouchType.Down -> {
                            // 设置当前选中的曲线点
                            val offsetX = offset.x
                            val offsetY = offset.y
                            // Converts the touch to plot pixels with the same offset the draw call
                            // translates by; e.g. with paddingPx 7 and addRange 32, a touch at x =
                            // 123 lands at x = 100 inside the plot.
                            val x = (offsetX - paddingPx - addRange / 2)
                            val y = (offsetY - paddingPx - addRange / 2)
                            currentCoordinates = x to y
                            // Touches farther than 30px from every spline sample return before
                            // canMove is set, so no drag starts from them.
                            if (!getIsOnLine(x, y, curve.list, totalWidth, totalHeight)) {
                                return@touchListener
                            }

                            // An existing point within 1.5 times pointSize is only selected;
                            // otherwise a new point is tried, unless the curve already holds
                            // maxPoints points.
                            val point = getTouchPointIndex(x, y, curve.list, totalWidth, totalHeight, pointSize)
                            if (point >= 0) {
                                curve.touchPointIndex = point
                                controller.onDraw()
                            } else {
                                if (curve.list.size + 1 > maxPoints) {
                                    return@touchListener
                                }
                                // addPoint may also just select a point whose x is within
                                // pointSize pixels, or return -1 when no sample lies within 8px.
                                // Its callback puts the new list into curve and into points, which
                                // restarts the effect above.
                                curve.touchPointIndex = addPoint(currentCoordinates.first, currentCoordinates.second, curve.list, totalWidth, totalHeight, currCurveList, currActiveIndex, onCurveListChange, pointSize) {
                                    curve.list = it
                                    points = it
                                }
                            }
                            // Set after any selection or insertion attempt, so the following Move
                            // events drag whatever touchPointIndex now holds, including -1.
                            canMove = true
                        }
                        TouchType.Move -> {
                            if (!canMove) return@touchListener
                            val offsetX = offset.x
                            val offsetY = offset.y
                            // Same offset as Down, but normalized to x / totalWidth and 1 - y /
                            // totalHeight, so a touch at the plot's top-right corner maps to (1,
                            // 1).
                            curve.updateTouchPointPosition((offsetX - paddingPx - addRange / 2) / totalWidth, 1 - (offsetY - paddingPx - addRange / 2) / totalHeight, pointNormalizeSize)
                            points = curve.list
                            // Each Move reports a full copy of the list with the dragged entry
                            // replaced and flagged changed; currActiveIndex must be a valid index
                            // into currCurveList here.
                            val curList = currCurveList.toMutableList()
                            curList[currActiveIndex] = curList[currActiveIndex].copy(
                                list = curve.list,
                                change = true,
                                touchPointIndex = curve.touchPointIndex
                            )
                            onCurveListChange(curList)
                        }
                        TouchType.Up -> {
                            canMove = false
                        }
                    }
                }
                .graphicsLayer {
                    // Turns off the layer's clipping so drawing outside its bounds stays visible.
                    clip = false
                }


            Canvas(
                canvasAvailable = true,
                hasCanvas = true,
                forceAlpha = false,
                modifier = modifierWithListener,
                canvasViewCreated = { controller.setCanvasView(it, totalWidth, totalHeight) },
                onDrawListener = { canvas, _, _ ->
                    drawCurveCanvas(canvas, totalWidth, totalHeight, paddingPx + addRange/2, currActiveIndex, currCurveList, curve.list, curve.touchPointIndex, pointSize, delta)
                }
            )

        }
    }
}


/**
 * Sample count of genCurve; sample i lies at x = i / 255, so the first and last samples sit
 * exactly at 0 and 1.
 */
private const val CGE_CURVE_PRECISION = 256

/**
 * Bounds value to [min, max] and narrows it to Float, e.g. 1.2 becomes 1.0 and -0.1 becomes 0.0.
 */
private fun clamp(value: Double, min: Float, max: Float): Float {
    return Math.min(Math.max(value, min.toDouble()), max.toDouble()).toFloat()
}

/**
 * Fits a natural cubic spline through points and samples it at 256 evenly spaced x values, clamped
 * to 0..1. Points must be sorted by strictly increasing x, since neighbouring x differences are
 * divisors. Fewer than two points yield an all-zero array. Before the first point the value holds
 * points[0].y and past the last it holds the last y. Example: (0,0) and (1,1) give a straight
 * line, with sample 128 at x ≈ 0.502 evaluating to about 0.502.
 */
private fun genCurve(points: List<PointModel>): FloatArray {
    val curve = FloatArray(CGE_CURVE_PRECISION)
    val pointNum = points.size
    if (pointNum < 2) return curve

    val h = FloatArray(pointNum - 1)
    val u = FloatArray(pointNum)

    // Zero second derivative at both ends (the natural boundary): the first equation starts from
    // zeros and the last second derivative is set to zero below.
    h[0] = 0.0f
    u[0] = h[0]
    // Forward sweep of the tridiagonal system for the second derivatives: u keeps the elimination
    // factors and h the right-hand side built from the change in slope around point i.
    for (i in 1 until pointNum - 1) {
        val sig = (points[i].x - points[i - 1].x) / (points[i + 1].x - points[i - 1].x)
        val p = u[i - 1] * sig + 2.0f
        u[i] = (sig - 1.0f) / p
        h[i] =
            (points[i + 1].y - points[i].y) / (points[i + 1].x - points[i].x) - (points[i].y - points[i - 1].y) / (points[i].x - points[i - 1].x)
        h[i] = (h[i] * 6.0f / (points[i + 1].x - points[i - 1].x) - sig * h[i - 1]) / p
    }
    u[pointNum - 1] = 0.0f
    // Back substitution turns u into the second derivative at each point; with two points nothing
    // is eliminated and every u is zero, so the spline is linear.
    for (i in pointNum - 2 downTo 0) {
        u[i] = u[i] * u[i + 1] + h[i]
    }

    var kL = -1
    var kH = 0

    // x only grows, so kL and kH walk forward once over the points and bracket x as points[kL].x <
    // x <= points[kH].x.
    for (i in 0 until CGE_CURVE_PRECISION) {
        val x = i / 255.0f
        while (kH < pointNum && x > points[kH].x) {
            kL = kH
            ++kH
        }

        // kH past the end means x lies beyond the last point; kL still -1 means x is at or before
        // the first point.
        if (kH >= points.size) {
            curve[i] = points[pointNum - 1].y
        } else if (kH == pointNum) {
            curve[i] = points[pointNum - 1].y
        } else if (kL == -1) {
            curve[i] = points[0].y
        } else {
            // 添加越界检查日志
            if (kL < 0 || kL >= points.size) {
                KLog.e("genCurve", "kL越界: kL=$kL, pnts.size=${points.size}")
            }
            if (kH < 0 || kH >= points.size) {
                KLog.e("genCurve", "kH越界: kH=$kH, pnts.size=${points.size}")
            }

            // a and b weight the two bracketing points (a + b = 1), and the cubic term adds
            // curvature from their second derivatives; halfway between them a = b = 0.5.
            val d2x = points[kH].x - points[kL].x
            val a = (points[kH].x - x) / d2x
            val b = (x - points[kL].x) / d2x
            val v = points[kL].y * a + points[kH].y * b +
                ((a * a * a - a) * u[kL] + (b * b * b - b) * u[kH]) * (d2x * d2x) / 6.0f

            curve[i] = clamp(v.toDouble(), 0.0f, 1.0f)
        }
    }

    return curve
}

/**
 * Draws lines at each quarter of width and height, each pair stroked as its own path, with the
 * fourth pair on the far edges; a 1px red frame then outlines the plot.
 */
private fun drawBg(context: KCMPCanvasContext, width: Float, height: Float) {

    context.strokeStyle(com.kwai.kcmp.core.base.Color(0xFF4E4E4E))
    context.lineWidth(0.5f)
    for (index in 1 until 5) {
        context.beginPath()
        context.moveTo(0f, height / 4 * index)
        context.lineTo(width, height / 4 * index)
        context.moveTo(width / 4 * index, 0f)
        context.lineTo(width / 4 * index, height)
        context.stroke()
        context.closePath()
    }

    context.lineWidth(1f)
    context.strokeStyle(com.kwai.kcmp.core.base.Color.RED)
    context.strokeRect(0f,0f, width, height)
}

private fun drawCurveCanvas(context: KCMPCanvasContext, totalWidth: Float, totalHeight: Float, padding: Float, curActiveIndex: Int, currCurveList: List<AdjustCurvePointData>, points: List<PointModel>, pointIndex: Int, pointSize: Float, delta: Float) {
    // The cleared area covers the plot, the padding on both sides and an extra margin of twice
    // (pointSize + 2), so handles at the edges are erased too.
    val addRange = 2 * (pointSize + 2f)
    val width = 2 * padding + totalWidth + addRange
    val height = 2 * padding + totalHeight + addRange

    context.clearRect(0f, 0f, width, height)
    context.save()
    // After translate, (0,0) is the plot's top-left corner, the origin all normalized points are
    // mapped from.
    context.translate(padding, padding)

    drawBg(context, totalWidth, totalHeight)
    // Inactive curves appear only once edited, drawn with "7F" inserted after "#", e.g. "#FF0000"
    // becomes "#7FFF0000".
    currCurveList.forEachIndexed { index, curve ->
        if (index != curActiveIndex && curve.change) {
            drawLineWithCache(context, curve, curve.color.replace("#", "#7F"), totalWidth, totalHeight)
        }
    }

    // With an out-of-range index, such as -1, only the grid and inactive curves are drawn; the
    // active line comes from the list entry while its handles come from the working points.
    if (curActiveIndex in 0 ..< currCurveList.size) {
        val color = currCurveList[curActiveIndex].color
        drawLineWithCache(context, currCurveList[curActiveIndex], color, totalWidth, totalHeight)
        drawPoint(context, points, color, pointIndex, totalWidth, totalHeight, pointSize, delta)
    }

    context.restore()
}

private fun drawLineWithCache(context: KCMPCanvasContext, cacheData: AdjustCurvePointData, color: String, totalWidth: Float, totalHeight: Float) {
    // Recorded commands are reused while canUseCache accepts the colour; otherwise the line is
    // recorded into a new CurveCanvasCacheData and stored on the entry before being replayed onto
    // the context.
    if (!cacheData.canUseCache(color)) {
        val commands = CurveCanvasCacheData(context, cacheData.list, color)
        drawLine(commands, cacheData.list, color, totalWidth, totalHeight)
        cacheData.cacheData = commands
    }
    context.addCommands(cacheData.cacheData!!.commands)
}

private fun drawLine(context: CurveCanvasCacheData, points: List<PointModel>, color: String, totalWidth: Float, totalHeight: Float) {
    // Records into the command cache rather than the live canvas: a polyline through all 256
    // samples, with y flipped so 1 is the top edge.
    if (points.size < 2) return
    val lineCurve = genCurve(points)

    context.strokeStyle(com.kwai.kcmp.core.base.Color(color))
    context.lineWidth(2f)
    context.beginPath()
    context.moveTo(0f, (1 - lineCurve[0]) * totalHeight)
    for (i in 1 until lineCurve.size) {
        // Sample i sits at i / 255 of the width, so the last one lands exactly on totalWidth.
        context.lineTo(i.toFloat() / (CGE_CURVE_PRECISION - 1) * totalWidth, (1 - lineCurve[i]) * totalHeight)
    }
    context.stroke()
    context.closePath()
}

/**
 * Each point gets a filled circle of radius pointSize in the curve colour with a 0xCCFFFFFF
 * outline, then an inner dot: white with radius delta + 1 for the selected index, black with
 * radius delta for the rest.
 */
private fun drawPoint(context: KCMPCanvasContext, points: List<PointModel>, color: String, pointIndex: Int ,totalWidth: Float, totalHeight: Float, pointSize: Float, delta: Float){
    points.forEachIndexed { index, point ->
        val x = point.x * totalWidth
        val y = (1 - point.y) * totalHeight
        context.fillStyle(com.kwai.kcmp.core.base.Color(color))
        context.strokeStyle(com.kwai.kcmp.core.base.Color(0xCCFFFFFF))
        context.lineWidth(1.5f)
        context.beginPath()
        context.arc(x, y, pointSize, 0f, 2 * Math.PI.toFloat(), true)
        context.fill()
        context.stroke()
        context.closePath()

        if (index == pointIndex) {
            context.fillStyle(com.kwai.kcmp.core.base.Color(0xFFFFFFFF))
            context.beginPath()
            context.arc(x, y, delta + 1f, 0f, 2 * Math.PI.toFloat(), true)
            context.fill()
            context.closePath()
        } else {
            context.fillStyle(com.kwai.kcmp.core.base.Color(0xFF000000))
            context.beginPath()
            context.arc(x, y, delta, 0f, 2 * Math.PI.toFloat(), true)
            context.fill()
            context.closePath()
        }
    }
}

/**
 * Returns the index to select after a Down at plot pixel (x, y), or -1. Any point within delta
 * pixels horizontally is returned first without adding, so touches above or below an existing
 * point select it. Otherwise the first spline sample within 8px becomes a new point placed exactly
 * on the curve at that sample's x.
 */
private fun addPoint(x: Float,
    y: Float,
    pnts: List<PointModel>, totalWidth: Float, totalHeight: Float, currCurveList: List<AdjustCurvePointData>, index: Int,onCurveListChange:(List<AdjustCurvePointData>)->Unit, delta: Float,listChanged: (List<PointModel>) -> Unit) : Int {
    if (index in currCurveList.indices) {
        val points = pnts.map { PointModel(x = it.x * totalWidth, y = (1 - it.y) * totalHeight) }

        val touchRadius = delta
        for (i in points.indices) {
            val point = points[i]
            val diffX = abs(point.x - x)
            if (diffX < touchRadius) {
                return i
            }
        }

        val curPoints = genCurve(pnts)
        val threshold = 8f
        // Starts at sample 1, so x = 0 is never an insertion spot; with totalWidth 186, sample 128
        // sits at about 93.4px.
        for (i in 1 until curPoints.size) {
            val curveX = i.toFloat() / (CGE_CURVE_PRECISION - 1)
            val curveY = 1 - curPoints[i]
            if (hypot( curveX * totalWidth - x, curveY * totalHeight - y) < threshold) {
                val add = PointModel(curveX, curPoints[i])
                val mutablePoints: MutableList<PointModel> = pnts.toMutableList()
                mutablePoints.add(add)
                if (mutablePoints.size > 1) {
                    // Sorting keeps genCurve's increasing-x order. listChanged receives the sorted
                    // list before the new point's index is found by its x and before
                    // onCurveListChange runs.
                    mutablePoints.sortBy { it.x }
                }
                listChanged(mutablePoints)
                val pointIndex = mutablePoints.indexOfFirst { it.x == add.x }
                if (pointIndex == -1) {
                    return -1
                }
                // Replaces only the entry at index, flagging it changed and selecting the new
                // point.
                val curveList = currCurveList.toMutableList()
                if (index in curveList.indices) {
                    curveList[index] = curveList[index].copy(
                        list = mutablePoints,
                        change = true,
                        touchPointIndex = pointIndex
                    )
                }
                onCurveListChange(curveList)
                return pointIndex
            }
        }
    }
    return -1
}

/**
 * True when plot pixel (x, y) lies within 30px of any of the 256 spline samples; curves with fewer
 * than two points never match.
 */
private fun getIsOnLine(x: Float, y: Float, pnts: List<PointModel>, totalWidth: Float, totalHeight: Float): Boolean {
    if (pnts.size < 2) { return false }
    val lineCurve = genCurve(pnts)
    val threshold = 30f
    for (i in lineCurve.indices) {
        val curx = i.toFloat() / (CGE_CURVE_PRECISION - 1) * totalWidth
        val cury = (1 - lineCurve[i]) * totalHeight
        if (hypot( curx - x, cury - y) < threshold) {
            return true
        }
    }
    return false
}

/**
 * Returns the first point within 1.5 times pointSize of the touch, so the lower index wins where
 * handles overlap; -1 if none.
 */
private fun getTouchPointIndex(x: Float, y: Float, pnts: List<PointModel>, totalWidth: Float, totalHeight: Float, pointSize: Float): Int {
    val points = pnts.map { PointModel(x = it.x * totalWidth, y = (1 - it.y) * totalHeight) }
    for (i in points.indices) {
        val point = points[i]
        val touchRadius = pointSize * 1.5f
        if (hypot(point.x - x , point.y - y) < touchRadius) {
            return i
        }
    }
    return -1
}
