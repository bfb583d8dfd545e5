package nsr;

import android.content.Context;

import com.facebook.react.ReactPackage;

import java.util.List;

import nsrcommon.NsrExceptionHandler;
import nsrhook.NsrExternalInjectHook;
import qa.CustomPropsHandler;

/**
 * Stand-in for the KRN fork of React Native (not in the served aar): the template native-side
 * renderer (a page's first screen from its bundle's template and dynamic data, props converted
 * through KRN's {@link CustomPropsHandler}). Not rebuilt: see {@link NsrUiOperationHandler}.
 */
public class JsonProvider extends NsrUiOperationHandler {

    public JsonProvider(Context context, List<ReactPackage> packages, CustomPropsHandler propsHandler,
            boolean developMode, boolean releaseMode, boolean forceTemplate,
            NsrExternalInjectHook injectHook, NsrExceptionHandler exceptionHandler,
            boolean matchBlockEnabled) {
    }
}
