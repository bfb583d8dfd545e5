/*
 * Turns an SVG stream into a mask path sized to the video. parseMask reads events from a pooled
 * pull parser and merges every path's d data and every fully specified rect into one Path. At end
 * of document it wraps that Path in an SvgMask whose box runs from 0,0 to sizeF, and fillEdges
 * stretches it onto nearby video edges. Once parsing starts, each return closes the stream and
 * recycles the parser, and any exception returns null.
 */
package danmaku.mask

import android.graphics.Path
import android.graphics.RectF
import android.util.Log
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import debug.DebugSwitch
import player.mask.SvgMask
import util.ObjectPool
import util.SizeF2
import util.SvgPathParser
import java.io.InputStream

/**
 * 解析 svg path 根据视频宽高
 */
object SvgPathUtils {

    /**
     * max gap between mask path bounds and video box edge that gets filled in
     */
    private const val EDGE_TOLERANCE = 2f

    /**
     *  Log tag
     */
    private const val TAG = "SvgPathUtils"

    /**
     * pool for XML PULL PARSE
     */
    private const val POOL_SIZE = 25

    private val parserFactory = XmlPullParserFactory.newInstance()

    /**
     * object pool
     */
    private val parserPool = ObjectPool<XmlPullParser>(POOL_SIZE)

    /**
     * A pooled parser is reused when acquire returns one; otherwise the shared factory makes a new
     * one.
     */
    fun obtainParser(): XmlPullParser = parserPool.acquire() ?: parserFactory.newPullParser()

    /**
     * 解析 svg 流为面具路径，失败时返回 null
     */
    fun parseMask(svgStream: InputStream, sizeF: SizeF2): SvgMask? {
        val maskPath = Path()
        val parser = obtainParser()
        // setInput sits outside the try blocks, so its exceptions reach the caller.
        parser.setInput(svgStream, "UTF-8")

        while (true) {
            val event = try {
                parser.next()
            } catch (e: Exception) {
                if (DebugSwitch.isEnabled) {
                    MaskLogger.log(TAG, "Error in parse mask svg: ", e) { tag, message -> Log.e(tag, message) }
                }
                svgStream.close()
                recycleParser(parser)
                return null
            }
            when (event) {
                XmlPullParser.END_DOCUMENT -> {
                    svgStream.close()
                    recycleParser(parser)
                    // fillEdges compares path bounds with this box, so path coordinates must be in
                    // the same units as sizeF.
                    val svgMask = SvgMask(maskPath, RectF(0f, 0f, sizeF.width, sizeF.height))
                    fillEdges(svgMask)
                    return svgMask
                }
                XmlPullParser.START_TAG -> try {
                    // A null name, the svg and g containers and unknown tags continue the loop;
                    // only path and rect add geometry.
                    when (parser.name ?: continue) {
                        "svg", "g" -> continue
                        "path" -> {
                            maskPath.addPath(SvgPathParser.parsePath(parser.getAttributeValue(null, "d")))
                        }
                        "rect" -> {
                            val x = parser.getAttributeValue(null, "x")?.toFloatOrNull()
                            val y = parser.getAttributeValue(null, "y")?.toFloatOrNull()
                            val w = parser.getAttributeValue(null, "width")?.toFloatOrNull()
                            val h = parser.getAttributeValue(null, "height")?.toFloatOrNull()
                            // A rect missing, or failing to parse, any of x, y, width or height is
                            // skipped; x=10, y=5, width=20, height=8 adds 10,5 to 30,13.
                            if (null != x && null != y && null != w && null != h) {
                                maskPath.addRect(x, y, x + w, y + h, Path.Direction.CW)
                            }
                        }
                        else -> continue
                    }
                } catch (e: Exception) {
                    if (DebugSwitch.isEnabled) {
                        MaskLogger.log(TAG, "Error in parse mask svg: ", e) { tag, message -> Log.e(tag, message) }
                    }
                    svgStream.close()
                    recycleParser(parser)
                    return null
                }
            }
        }
    }

    /**
     * After release, a later obtainParser may hand this parser out again.
     */
    fun recycleParser(parser: XmlPullParser) = parserPool.release(parser)

    /**
     * 给输入的面具范围强制接到视频的边缘上
     * @param danmakuMask 视频面具
     */
    fun fillEdges(danmakuMask: SvgMask) {
        // An empty path gives zero bounds, so with a box larger than EDGE_TOLERANCE no strip is
        // added.
        val maskBounds = RectF()
        // Bounds are taken once before filling, so strips added below don't affect the later
        // checks.
        danmakuMask.maskPath.computeBounds(maskBounds, true)

        // A gap greater than zero and at most EDGE_TOLERANCE is filled over the full box height;
        // with box left 0, bounds left 1.5 adds 0 to 1.5, while 3 adds nothing.
        if (maskBounds.left > danmakuMask.videoBox.left &&
                (maskBounds.left - danmakuMask.videoBox.left) <= EDGE_TOLERANCE) {
            danmakuMask.maskPath.addRect(
                    danmakuMask.videoBox.left,
                    danmakuMask.videoBox.top,
                    maskBounds.left,
                    danmakuMask.videoBox.bottom,
                    Path.Direction.CW)
        }

        if (maskBounds.top > danmakuMask.videoBox.top &&
                (maskBounds.top - danmakuMask.videoBox.top) <= EDGE_TOLERANCE) {
            danmakuMask.maskPath.addRect(
                    danmakuMask.videoBox.left,
                    danmakuMask.videoBox.top,
                    danmakuMask.videoBox.right,
                    maskBounds.top,
                    Path.Direction.CW)
        }

        // With box right 1920, bounds right 1918.5 adds a strip from 1918.5 to 1920.
        if ((danmakuMask.videoBox.right - maskBounds.right > 0) &&
                (danmakuMask.videoBox.right - maskBounds.right) <= EDGE_TOLERANCE) {
            danmakuMask.maskPath.addRect(
                    maskBounds.right,
                    danmakuMask.videoBox.top,
                    danmakuMask.videoBox.right,
                    danmakuMask.videoBox.bottom,
                    Path.Direction.CW)
        }

        if ((danmakuMask.videoBox.bottom - maskBounds.bottom > 0) &&
                (danmakuMask.videoBox.bottom - maskBounds.bottom) <= EDGE_TOLERANCE) {
            danmakuMask.maskPath.addRect(
                    danmakuMask.videoBox.left,
                    maskBounds.bottom,
                    danmakuMask.videoBox.right,
                    danmakuMask.videoBox.bottom,
                    Path.Direction.CW)
        }
    }
}
