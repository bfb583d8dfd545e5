/*
 * Contract for a delegate that reads and writes a value of type R for property p of a BaseObject.
 */
package com.kwai.kcmp.compose.node;

import com.kwai.kcmp.core.base.BaseObject;

import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;

/**
 * Props delegate 对象
 */
public interface ExtPropsVar<R> {

    R getValue(@NotNull BaseObject obj, @NotNull KProperty<?> p);

    void setValue(@NotNull BaseObject obj, @NotNull KProperty<?> p, R newValue);
}
