/*
 * Exposes the Azeroth middleware to the host as an IHostAzerothService backed by one lazily
 * created instance. setUp registers that instance with HostServiceManager, and initService
 * configures Azeroth once and then raises the sHasInit flag. Both getConfig overloads read that
 * flag and return an empty string until it is set, so initService must run before config values
 * are real. addConfigChangeListener does not check the flag and forwards straight to Azeroth's
 * config manager. Every public method first gives PatchProxy the chance to answer in its place.
 */
package com.kwai.theater.api.component.azeroth;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.Azeroth2;
import com.kwai.middleware.azeroth.logcat.DefaultLogcatFactory;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.azeroth.IHostAzerothService;
import com.kwai.theater.api.host.azeroth.OnConfigChangedListener;
import com.kwai.theater.api.service.HostServiceManager;

import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

public class AzerothServiceManager implements IHostAzerothService {
    /**
     * False until initService has finished every setup step. It is read without the lock by both
     * getConfig overloads.
     */
    private AtomicBoolean sHasInit;

    public static AzerothServiceManager getInstance() {
        Object result = PatchProxy.apply(null, AzerothServiceManager.class, "7");
        if (result != PatchProxyResult.class) {
            return (AzerothServiceManager) result;
        }
        // Holder's static field is created when Holder is first used, so the single instance is
        // built on the first getInstance call.
        return Holder.sInstance;
    }

    /**
     * A null listener is skipped, so registering null never throws when a config change arrives.
     */
    private static void dispatchConfigChanged(OnConfigChangedListener onConfigChangedListener, String value) {
        if (onConfigChangedListener != null) {
            onConfigChangedListener.onConfigChanged(value);
        }
    }

    @InvokeBy(invokerClass = HostServiceManager.class, methodId = "initHostService")
    public static void setUp() {
        if (PatchProxy.applyVoid(null, AzerothServiceManager.class, "6")) {
            return;
        }
        HostServiceManager.setUpService(IHostAzerothService.class, getInstance());
    }


    @Override
    public void addConfigChangeListener(String s, final OnConfigChangedListener onConfigChangedListener) {
        if (PatchProxy.applyVoidTwoRefs(s, onConfigChangedListener, this, AzerothServiceManager.class, "5")) {
            return;
        }
        // The lambda wraps the host listener, so Azeroth only ever sees its own listener type and
        // each change is forwarded through dispatchConfigChanged.
        Azeroth.get().getConfigManager().addConfigChangeListener(s, str -> dispatchConfigChanged(onConfigChangedListener, str));
    }

    @Override
    public String getConfig(String key) {
        Object result = PatchProxy.applyOneRefs(key, this, AzerothServiceManager.class, "3");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        if (!sHasInit.get()) {
            // Before initialisation this gives an empty string rather than null, and Azeroth is
            // not touched.
            return "";
        }
        return Azeroth.get().getConfigManager().getConfig(key);
    }

    @Override
    public void initService() {
        if (PatchProxy.applyVoid(this, AzerothServiceManager.class, "1")) {
            return;
        }
        // Only one caller runs the setup at a time. The flag is set after the steps complete, so
        // getConfig never sees it true while setup is in progress, and a failed setup can be retried.
        synchronized (this) {
            if (!this.sHasInit.get()) {
                Azeroth.get().init(new InitParamsImpl());
                Azeroth.get().setLogger(new AzerothKwaiLogger());
                Azeroth.get().setKwaiLogcatFactory(new DefaultLogcatFactory());
                Azeroth.get().setEnableConfigSync(true);
                Azeroth2.INSTANCE.setSwitch(new AzerothSwitch());
                this.sHasInit.set(true);
            }
        }
    }

    private AzerothServiceManager() {
        if (PatchProxy.applyVoid(this, AzerothServiceManager.class, "2")) {
            return;
        }
        // The flag starts false, so getConfig gives empty strings until initService runs.
        this.sHasInit = new AtomicBoolean();
    }

    @Override
    public String getConfig(String key, Type type) {
        Object result = PatchProxy.applyTwoRefs(key, type, this, AzerothServiceManager.class, "4");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        if (!this.sHasInit.get()) {
            return "";
        }
        // The result from the config manager is cast to String whatever type is passed in.
        return (String) Azeroth.get().getConfigManager().getConfig(key, type);
    }

    public static final class Holder {
        private static final AzerothServiceManager sInstance = new AzerothServiceManager();

        private Holder() {
        }
    }
}
