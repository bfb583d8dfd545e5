/*
 * Sends list-screen messages through one dispatcher: sendEvent packs a code and message, sendItems
 * a list, each alongside its call id (172101 or 172102) and Void.class, and the dispatcher's
 * return value is not used.
 */
package com.lorradex.bridge;

import android.util.SparseArray;

import com.sdk.callback.Callbacks;
import com.sdk.model.ListItem;

import java.util.List;
import java.util.Objects;
import java.util.function.Function;

// Key -99999987 carries the call id, -99999985 the expected result type.
public class ListBridge {
        public final Function<SparseArray<Object>, Object> dispatcher;

        public ListBridge(Function<SparseArray<Object>, Object> dispatcher) {
                // A null dispatcher is replaced by Callbacks.BLACK, so the send methods can apply
                // it without checks.
                this.dispatcher = Objects.isNull(dispatcher) ? Callbacks.BLACK : dispatcher;
        }

        public void sendEvent(int code, String msg) {
                SparseArray<Object> args = new SparseArray<>(4);
                args.put(0, code);
                args.put(1, msg);
                args.put(-99999987, 172101);
                args.put(-99999985, Void.class);
                dispatcher.apply(args);
        }

        public void sendItems(List<ListItem> items) {
                SparseArray<Object> args = new SparseArray<>(3);
                args.put(0, items);
                args.put(-99999987, 172102);
                args.put(-99999985, Void.class);
                dispatcher.apply(args);
        }
}
