package exceptionhandler;

import com.facebook.react.bridge.ReactContext;

/**
 * Stand-in for the KRN fork of React Native (not in the served aar): a handler of the JavaScript
 * errors that a page's engine reports (KRN's KrnJsExceptionHandler), registered with
 * exception.JsExceptionRegistry.
 */
public interface JsExceptionHandler {

    void dispatchException(ReactContext context, boolean isFatal, String msg, String extraDataAsJson);
}
