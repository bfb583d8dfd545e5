package com.kwai.library.infinity.render.delegate

/**
 * Values for a delegate's state field, which starts at INVALID.
 */
enum class DanmakuItemViewDelegateState {
    INVALID,
    BIND,
    ATTACHED,
    DETACHED,
    RECYCLED,
}
