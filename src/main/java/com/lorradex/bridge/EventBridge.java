/*
 * Reports event-list changes (a status code with message, an added or updated item, a clear) by
 * building a SparseArray keyed 0 and 1 for arguments plus the reserved call-id and result-type
 * keys, then passing it to the shared dispatcher, whose return value is ignored.
 */
package com.lorradex.bridge;

import android.util.SparseArray;

import com.sdk.callback.Callbacks;
import com.sdk.model.EventItem;

import java.util.Objects;
import java.util.function.Function;

// Key -99999987 carries the call id, -99999985 the expected result type.
public class EventBridge {
    public final Function<SparseArray<Object>, Object> dispatcher;

    public EventBridge(Function<SparseArray<Object>, Object> function) {
        // Callbacks.BLACK stands in for a null function, keeping dispatcher non-null.
        dispatcher = Objects.isNull(function) ? Callbacks.BLACK : function;
    }

    public void sendEvent(int code, String msg) {
        SparseArray<Object> args = new SparseArray<>(4);
        args.put(0, code);
        args.put(1, msg);
        args.put(-99999987, 124101);
        args.put(-99999985, Void.class);
        dispatcher.apply(args);
    }

    public void sendUpdate(EventItem item) {
        SparseArray<Object> args = new SparseArray<>(3);
        args.put(0, item);
        args.put(-99999987, 124103);
        args.put(-99999985, Void.class);
        dispatcher.apply(args);
    }

    public void sendAdd(EventItem item) {
        SparseArray<Object> args = new SparseArray<>(3);
        args.put(0, item);
        args.put(-99999987, 124102);
        args.put(-99999985, Void.class);
        dispatcher.apply(args);
    }

    /**
     * Only the call id 124104 and the result type are set; key 0 stays absent.
     */
    public void sendClear() {
        SparseArray<Object> args = new SparseArray<>(3);
        args.put(-99999987, 124104);
        args.put(-99999985, Void.class);
        dispatcher.apply(args);
    }
}
