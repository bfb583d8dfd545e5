/*
 * Sends channel messages through a single dispatcher function, each call packing its arguments
 * into a SparseArray with its call id (143101 for an event code and message, 143102 for an item
 * list) and a Void.class result type, ignoring whatever the dispatcher returns.
 */
package com.lorradex.bridge;

import android.util.SparseArray;

import com.sdk.callback.Callbacks;
import com.sdk.model.ChannelItem;

import java.util.List;
import java.util.Objects;
import java.util.function.Function;

// Key -99999987 carries the call id, -99999985 the expected result type.
public class ChannelBridge {
    public final Function<SparseArray<Object>, Object> dispatcher;


    public ChannelBridge(Function<SparseArray<Object>, Object> function) {
         // Falls back to Callbacks.BLACK when given null, so the sends never see a null
         // dispatcher.
         this.dispatcher = Objects.isNull(function)? Callbacks.BLACK:function;
    }

    public void sendEvent(int code, String msg) {
        SparseArray<Object> args=new SparseArray<>(4);
        args.put(0,code);
        args.put(1,msg);
        args.put(-99999987,143101);
        args.put(-99999985,Void.class);
         dispatcher.apply(args);
    }

    public void sendItems(List<ChannelItem> list) {
        SparseArray<Object> args=new SparseArray<>(3);
        args.put(0,list);
        args.put(-99999987,143102);
        args.put(-99999985,Void.class);
        dispatcher.apply(args);
    }
}
