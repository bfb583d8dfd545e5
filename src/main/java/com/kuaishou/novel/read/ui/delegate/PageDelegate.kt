package com.kuaishou.novel.read.ui.delegate

import android.view.MotionEvent
import com.kuaishou.novel.read.ui.ReadView
import com.kuaishou.novel.read.ui.entities.PageDirection
import kotlin.math.abs

/**
 * Turns the pages of a [ReadView] in paged (not scrolling) mode: a swipe to the left or a tap on
 * the right third turns to the next page, a swipe to the right or a tap on the left third to the
 * previous one, and a tap in the middle opens the menu. The turn is immediate (no page-curl
 * animation is drawn). [cancel] drops the turn that is under way.
 */
class PageDelegate(private val readView: ReadView) {

    /** Set to drop the turn the current gesture would make. */
    var cancel = false

    private var startX = 0f
    private var startY = 0f
    private var isMoved = false

    fun onTouch(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                startY = event.y
                isMoved = false
                cancel = false
            }
            MotionEvent.ACTION_MOVE -> {
                val slop = readView.slopSquare
                if (abs(event.x - startX) > slop || abs(event.y - startY) > slop) {
                    isMoved = true
                }
            }
            MotionEvent.ACTION_UP -> {
                if (isMoved) {
                    val dx = event.x - startX
                    if (abs(dx) > readView.slopSquare) {
                        turn(if (dx < 0) PageDirection.NEXT else PageDirection.PREV)
                    }
                } else {
                    onTap(event.x, event.y)
                }
            }
            MotionEvent.ACTION_CANCEL -> isMoved = false
        }
        return true
    }

    private fun onTap(x: Float, y: Float) {
        if (readView.curPage.onClick(x, y)) return
        val width = readView.width
        when {
            x < width / 3f -> turn(PageDirection.PREV)
            x > width * 2 / 3f -> turn(PageDirection.NEXT)
            else -> readView.showMenu()
        }
    }

    /** A volume key's page turn. */
    fun keyTurnPage(direction: PageDirection) {
        turn(direction)
    }

    fun nextPageByAnim() {
        turn(PageDirection.NEXT)
    }

    private fun turn(direction: PageDirection) {
        if (cancel || readView.isLocked) return
        readView.fillPage(direction)
    }
}
