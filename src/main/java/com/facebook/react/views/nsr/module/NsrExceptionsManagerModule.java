/*
 * Replaces the exception reporting of React Native's ExceptionsManagerModule with log-only
 * handlers: plain, fatal and soft reports are each written to AppLogger under the "KdsNsr" tag,
 * and none is rethrown or shown to the user. Each method first offers the call to PatchProxy and
 * skips its own body when that returns true.
 */
package com.facebook.react.views.nsr.module;

import logging.AppLogger;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.ExceptionsManagerModule;
import com.kwai.robust.PatchProxy;

/**
 * nsr NativeModule that catches exceptions from the JavaScript context
 * and only logs them.
 */
public class NsrExceptionsManagerModule extends ExceptionsManagerModule {
    /**
     * Only the dev support manager of instanceManager reaches the superclass, so instanceManager
     * must be non-null; reactContext is not stored.
     */
    public NsrExceptionsManagerModule(ReactApplicationContext reactContext, ReactInstanceManager instanceManager) {
        super(instanceManager.getDevSupportManager());
    }

    @Override
    public void reportException(ReadableMap data) {
        if (PatchProxy.applyVoidOneRefs(data, this, NsrExceptionsManagerModule.class, "1")) {
            return;
        }
        // The payload is logged but not rethrown. A null payload prints as "null".
        AppLogger.i("KdsNsr","reportException data:" + data);
    }

    /**
     * Logs a fatal exception
     */
    @Override
    public void reportFatalException(String title, ReadableArray details, double exceptionId) {
        if (PatchProxy.applyVoidObjectObjectInt(NsrExceptionsManagerModule.class, "2", this, title, details, exceptionId)) {
            return;
        }
        // exceptionId is a double, so it prints with a decimal part, e.g. an id of 3 is logged as
        // "3.0".
        AppLogger.i("KdsNsr", "reportFatalException message:" + title + "stack:" + details +" id:" + exceptionId);
    }

    /**
     * Logs a soft exception
     */
    @Override
    public void reportSoftException(String title, ReadableArray details, double exceptionId) {
        if (PatchProxy.applyVoidObjectObjectInt(NsrExceptionsManagerModule.class, "3", this, title, details, exceptionId)) {
            return;
        }
        // Same format as the fatal report apart from the prefix, which is what tells the two kinds
        // apart in the log.
        AppLogger.i("KdsNsr", "reportSoftException message:" + title + "stack:" + details +" id:" + exceptionId);
    }
}
