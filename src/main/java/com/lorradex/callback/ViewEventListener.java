package com.lorradex.callback;

/**
 * 继承自 {@link ViewCallback}，没有额外方法。
 */
public interface ViewEventListener extends ViewCallback {
}
