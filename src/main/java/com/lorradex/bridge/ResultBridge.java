/*
 * Forwards an error code with message (call id 153101) or a list of result items (153102) to one
 * dispatcher function as SparseArray messages, with Void.class as the expected result type and the
 * returned value discarded.
 */
package com.lorradex.bridge;

import android.util.SparseArray;

import com.sdk.callback.Callbacks;
import com.sdk.model.ResultItem;

import java.util.List;
import java.util.Objects;
import java.util.function.Function;

// Key -99999987 carries the call id, -99999985 the expected result type.
public class ResultBridge {
   public final Function<SparseArray<Object>,Object> dispatcher;

    public ResultBridge(Function<SparseArray<Object>, Object> dispatcher) {
        // Null input falls back to Callbacks.BLACK so dispatcher is never null.
        this.dispatcher = Objects.isNull(dispatcher)?Callbacks.BLACK:dispatcher;
    }

    public void sendEvent(int errCode,String errMsg){
        SparseArray<Object>args=new SparseArray<>(4);
        args.put(0,errCode);
        args.put(1,errMsg);
        args.put(-99999987,153101);
        args.put(-99999985,Void.class);
        dispatcher.apply(args);
    }
    
    public void sendItems(List<ResultItem>list){
        SparseArray<Object>args=new SparseArray<>(3);
        args.put(0,list);
        args.put(-99999987,153102);
        args.put(-99999985,Void.class);
        dispatcher.apply(args);
    }
}
