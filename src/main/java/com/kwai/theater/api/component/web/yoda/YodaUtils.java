package com.kwai.theater.api.component.web.yoda;

import android.app.Application;

import com.kwai.yoda.Yoda;
import com.kwai.yoda.YodaInitConfig;
import com.kwai.yoda.kernel.cookie.YodaCookie;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Sets the Yoda web kernel up for the host's web pages, once per process: Yoda gets the app's
 * config (pages such as face recognition quit without it), the kernel's cookie
 * store (its secure-host lists, read from the switches) is initialised and its cookie manager
 * made ready, so pages opened afterwards get the app's cookies.
 */
public class YodaUtils {
    private static final AtomicBoolean sInit = new AtomicBoolean();

    public static void ensureYodaInit(Application application) {
        if (application == null || sInit.getAndSet(true)) {
            return;
        }
        Yoda.get().init(new YodaInitConfig(application));
        YodaCookie.INSTANCE.init(null);
        YodaCookie.INSTANCE.prepare();
    }
}
