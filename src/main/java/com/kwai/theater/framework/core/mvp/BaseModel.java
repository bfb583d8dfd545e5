package com.kwai.theater.framework.core.mvp;

/** A page model that presenters read; {@link #release()} frees what it holds when the page goes. */
public class BaseModel {
    public void release() {
    }
}
