/*
 * Abstract UiCallback with empty onStart and onFinish, so subclasses implement only onError and
 * onSuccess.
 */
package com.tencent.cloud.huiyansdkface.wehttp2;

/**
 * 虚基类,提供onStart和onFinish空实现的UiCallback
 *
 * @param <T> 返回对象
 */
public abstract class EmptyCallback<T> implements WeReq.UiCallback<T> {

    @Override
    public void onStart(WeReq req) {

    }

    @Override
    public void onFinish() {

    }
}
