package com.kwai.theater.framework.core.mvp;

/** A page state object that presenters are bound to; {@link #release()} frees what it holds when the page goes. */
public class BasePresenter {
    public void release() {
    }
}
