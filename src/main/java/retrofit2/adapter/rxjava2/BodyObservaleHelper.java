/*
 * Recovers the OriginalCall behind a BodyObservable by reading fields by name: first the
 * observable's upstream, then that upstream's originalCall, returning null for any other source or
 * a null upstream.
 */
package retrofit2.adapter.rxjava2;

import com.velbeno.retrofit.rxjava2.BodyObservable;
import com.velbeno.retrofit.rxjava2.CallExecuteObservable;
import com.velbeno.utility.reflect.JavaCalls;

import io.reactivex.ObservableSource;

import net.OriginalCall;

public class BodyObservaleHelper {

    public static boolean isBodyObservable(ObservableSource observableSource) {
        // instanceof is false for null, so a null source also takes the null return in
        // getCallFromObservable.
        return observableSource instanceof BodyObservable;
    }

    public static OriginalCall getCallFromObservable(ObservableSource observableSource) {
        if (isBodyObservable(observableSource)) {
            // Read the wrapped call reflectively from the upstream execute observable
            CallExecuteObservable executeObservable = JavaCalls.getField(observableSource, "upstream");
            if (executeObservable != null) {
                return JavaCalls.getField(executeObservable, "originalCall");
            }
        }
        return null;
    }
}
