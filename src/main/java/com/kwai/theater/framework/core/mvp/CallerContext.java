package com.kwai.theater.framework.core.mvp;

/** The data that a presenter tree is bound to; {@link #release()} frees what it holds when the page goes. */
public class CallerContext {
    public void release() {
    }
}
