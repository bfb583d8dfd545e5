package nsr;

import android.content.Context;

import com.facebook.react.ReactPackage;

import java.util.List;
import java.util.Map;

import nsrcommon.NsrExceptionHandler;
import nsrhook.NsrExternalInjectHook;

/**
 * Stand-in for the KRN fork of React Native (not in the served aar): the UI native-side renderer
 * (a page's first screen from the view tree it last showed). Not rebuilt: see
 * {@link NsrUiOperationHandler}.
 */
public class ReactTagConverter extends NsrUiOperationHandler {

    public ReactTagConverter(Context context, List<ReactPackage> packages, Map<String, Object> appInfo,
            NsrExternalInjectHook injectHook, String scene, boolean releaseMode,
            NsrExceptionHandler exceptionHandler, boolean matchBlockEnabled) {
    }
}
