/*
 * Subclasses override setProps to read a property map. The base version only runs the PatchProxy
 * check.
 */
package com.kwai.kcmp.component.kwui.android.component.base.layout;

import com.kwai.robust.PatchProxy;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 各KWUI布局组件属性的基类
 */
public class BaseProps {

    /**
     * 设置组件属性，基类中不做处理
     * @param props
     */
    public void setProps(@NotNull Map<String, ? extends Object> props) {
        // The method returns here whether or not PatchProxy handled the call, since nothing
        // follows.
        if (PatchProxy.applyVoidOneRefs(props, this, BaseProps.class, "1")) {
            return;
        }
    }

}
