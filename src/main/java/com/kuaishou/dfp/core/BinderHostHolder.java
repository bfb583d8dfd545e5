/*
 * Creates one BinderHost with a null argument at class load and returns that same instance to
 * every caller.
 */
package com.kuaishou.dfp.core;

//当前类为单例,用来获取BinderHost对象
public class BinderHostHolder {

    private BinderHostHolder() {
    }

    private static final BinderHost binderProxy;
    static {
        binderProxy = new BinderHost(null);
    }

    public static BinderHost getBinderProxy() {
        return binderProxy;
    }
}
