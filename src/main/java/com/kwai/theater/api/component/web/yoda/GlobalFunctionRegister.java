package com.kwai.theater.api.component.web.yoda;

import com.ksad.annotation.invoker.ForInvoker;
import com.kwai.theater.api.component.web.bridge.bridgeModule.kwai.JsInjectKwaiRegister;

/**
 * Registers the app's global Yoda functions (the "Kwai" names that go to BridgeCenter) once Yoda is
 * set up: the calls that the build-time tool would write for "yoda_register_global_functions".
 */
public class GlobalFunctionRegister {

    @ForInvoker(methodId = "yoda_register_global_functions")
    public static void register() {
        JsInjectKwaiRegister.registerGlobalFunctions();
    }
}
