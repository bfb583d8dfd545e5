/*
 * Closes a nullable Closeable; with a pending error e, a failure from close is added to e as
 * suppressed instead of thrown.
 */
@file:JvmName("StreamUtils")

package danmaku.mask

import java.io.Closeable

/**
 * 关闭流，并抑制异常
 */
fun closeAndSuppress(closeable: Closeable?, e: Throwable?) = if (null != closeable) {
    if (null == e) closeable.close()
    else {
        try {
            closeable.close()
        } catch (ce: Throwable) {
            e.addSuppressed(ce)
        }
    }
    Unit
} else Unit
