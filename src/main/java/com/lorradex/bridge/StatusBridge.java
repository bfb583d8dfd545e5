/*
 * Delivers status messages to one dispatcher function: an event code and message under call id
 * 164101, or a list of status items under 164102, each packed into a SparseArray with Void.class
 * as result type and the return value ignored.
 */
package com.lorradex.bridge;

import android.util.SparseArray;

import com.sdk.callback.Callbacks;
import com.sdk.model.StatusItem;

import java.util.List;
import java.util.Objects;
import java.util.function.Function;

// Key -99999987 carries the call id, -99999985 the expected result type.
public class StatusBridge {
    public final Function<SparseArray<Object>, Object> dispatcher;

    public StatusBridge(Function<SparseArray<Object>, Object> function) {
        // Callbacks.BLACK replaces a null function, so sends never hit a null dispatcher.
        dispatcher = Objects.isNull(function) ? Callbacks.BLACK : function;
    }

    public void sendEvent(int code, String msg) {
        SparseArray<Object> args = new SparseArray<>(4);
        args.put(0, code);
        args.put(1, msg);
        args.put(-99999987, 164101);
        args.put(-99999985, Void.class);
        dispatcher.apply(args);
    }

    public void sendItems(List<StatusItem> list) {
        SparseArray<Object> args = new SparseArray<>(3);
        args.put(0, list);
        args.put(-99999987, 164102);
        args.put(-99999985, Void.class);
        dispatcher.apply(args);
    }
}
