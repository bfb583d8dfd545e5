package com.lorradex.callback;

/**
 * 继承自 {@link ResponseListener}，没有额外方法。
 */
public interface BatchResponseListener extends ResponseListener {
}
