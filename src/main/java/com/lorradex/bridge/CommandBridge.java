/*
 * Forwards command changes to one dispatcher function as SparseArray messages: each method stores
 * its objects at keys 0 and 1, adds its own call id from 114102 to 114105 and Void.class as the
 * result type, then applies the dispatcher and drops its result.
 */
package com.lorradex.bridge;

import android.util.SparseArray;

import com.sdk.callback.Callbacks;
import com.sdk.model.Command;
import com.sdk.model.CommandResult;

import java.util.Objects;
import java.util.function.Function;

// Key -99999987 carries the call id, -99999985 the expected result type.
public class CommandBridge {
    public final Function<SparseArray<Object>, Object> dispatcher;

    public CommandBridge(Function<SparseArray<Object>, Object> function) {
        // Null is swapped for Callbacks.BLACK so every send can call dispatcher directly.
        dispatcher = Objects.isNull(function) ? Callbacks.BLACK : function;
    }

    public void sendRemove(Command command) {
        SparseArray<Object> args = new SparseArray<>(3);
        args.put(0, command);
        args.put(-99999987, 114102);
        args.put(-99999985, Void.class);
        dispatcher.apply(args);
    }

    public void sendUpdate(Command command) {
        SparseArray<Object> args = new SparseArray<>(3);
        args.put(0, command);
        args.put(-99999987, 114104);
        args.put(-99999985, Void.class);
        dispatcher.apply(args);
    }

    public void sendAdd(CommandResult result) {
        SparseArray<Object> args = new SparseArray<>(3);
        args.put(0, result);
        args.put(-99999987, 114103);
        args.put(-99999985, Void.class);
        dispatcher.apply(args);
    }

    /**
     * The only send here with two payloads: the command at key 0 and its result at key 1, under
     * call id 114105.
     */
    public void sendPair(Command command, CommandResult result) {
        SparseArray<Object> args = new SparseArray<>(4);
        args.put(0, command);
        args.put(1, result);
        args.put(-99999987, 114105);
        args.put(-99999985, Void.class);
        dispatcher.apply(args);
    }
}
