/*
 * Exposes a function from a SparseArray of arguments to a result as a ResultBridge by handing it
 * straight to the superclass.
 */
package com.lorradex.adapter;

import android.util.SparseArray;

import com.lorradex.bridge.ResultBridge;

import java.util.function.Function;

public class ObjectFunction extends ResultBridge {
    public ObjectFunction(Function<SparseArray<Object>, Object> delegate) {
        super(delegate);
    }
}
