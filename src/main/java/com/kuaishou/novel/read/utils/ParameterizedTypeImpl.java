/*
 * Describes the generic type List<clazz> at run time, with clazz as its single type argument, so a
 * list whose element class is known only at run time can be passed wherever a
 * java.lang.reflect.Type is expected; for example, new ParameterizedTypeImpl(String.class) stands
 * for List<String>.
 */
package com.kuaishou.novel.read.utils;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ParameterizedTypeImpl implements ParameterizedType {

    @NotNull
    private final Class<?> clazz;

    public ParameterizedTypeImpl(@NotNull Class<?> clazz) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        this.clazz = clazz;
    }

    @Override     // java.lang.reflect.ParameterizedType
    @NotNull
    public Type[] getActualTypeArguments() {
        return new Type[]{this.clazz};
    }

    @Override     // java.lang.reflect.ParameterizedType
    @Nullable
    public Type getOwnerType() {
        // List is a top-level interface, so there is no owner type.
        return null;
    }

    @Override     // java.lang.reflect.ParameterizedType
    @NotNull
    public Type getRawType() {
        return List.class;
    }
}
