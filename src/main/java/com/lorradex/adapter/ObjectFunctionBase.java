/*
 * Same as ObjectFunction, but passes the SparseArray function to StatusBridge instead of
 * ResultBridge.
 */
package com.lorradex.adapter;

import android.util.SparseArray;

import com.lorradex.bridge.StatusBridge;

import java.util.function.Function;

public class ObjectFunctionBase extends StatusBridge {
    public ObjectFunctionBase(Function<SparseArray<Object>, Object> delegate) {
        super(delegate);
    }
}
