package com.kuaishou.live.comments.view

/**
 * How fast a live comment list scrolls to a new comment (LiveCommentLinearLayoutManager): at the
 * normal (fast) speed or the slow one of its scroll config.
 */
sealed class LiveCommentScrollSpeedStrategy {
    object NormalSpeed : LiveCommentScrollSpeedStrategy()

    object SlowSpeed : LiveCommentScrollSpeedStrategy()
}
