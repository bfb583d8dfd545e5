package com.kwai.library.kwaiplayerkit.domain.play

/**
 * The default body does nothing, so implementers override it only when they need progress.
 */
interface ProgressChangeListener {
    /**
     * Call back player progress.
     *
     * @param current  Current position.
     * @param duration Duration.
     */
    fun onVideoProgressChanged(current: Long, duration: Long) {}
}
