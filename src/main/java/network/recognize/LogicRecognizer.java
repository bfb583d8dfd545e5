/*
 * Static adapters over ILogicRecognize: recognize forwards the URI, object and type to the
 * injector and ignores the map, while rejectRecognize returns false without consulting the
 * injector.
 */
package network.recognize;

import android.net.Uri;

import com.android.kwai.foundation.network.core.logicrecognize.ILogicRecognize;

import java.util.Map;

public final class LogicRecognizer<T> {

    public static boolean recognize(ILogicRecognize injector, Uri uri, Object priObj, int type, Map map) {
        return injector.recognize(uri, priObj, type);
    }


    public static boolean rejectRecognize(ILogicRecognize injector, Uri uri, Object priObj, int type)  {
        return false;
    }
}
