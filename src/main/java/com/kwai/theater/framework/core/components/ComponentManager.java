package com.kwai.theater.framework.core.components;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one component per API class and initializes components by priority or lazily on first
 * lookup.
 */
public final class ComponentManager {
    /**
     * ConcurrentHashMap rejects null keys, so a component whose getApiClass returns null fails at
     * registration.
     */
    public static final Map<Class, Component> components = new ConcurrentHashMap<>();

    /**
     * A component of the active generation ({@link Components}, registered with
     * {@link ComponentsManager}) is looked up there; the others are kept here.
     */
    @NonNull
    public static <T> T getComponent(Class<T> componentClass2) {
        if (Components.class.isAssignableFrom(componentClass2)) {
            return (T) ComponentsManager.get((Class) componentClass2);
        }
        Component component2 = components.get(componentClass2);
        // Lazy init: a component looked up before initComponents reaches it is initialized here
        // with the application context. The check and the set run under the component's lock,
        // so concurrent lookups call init only once.
        if (component2 != null && !component2.isInited()) {
            synchronized (component2) {
                if (!component2.isInited()) {
                    component2.init(ServiceProvider.getContext());
                    component2.setInited(true);
                }
            }
        }
        return (T) component2;
    }

    public static void initComponents(Context context) {
        ArrayList c = new ArrayList(components.values());
        // Ascending priority, so -201 runs before the default 0. The subtraction can overflow for
        // priorities near the int limits.
        Collections.sort(c, new Comparator<Component>() {
            @Override
            public int compare(Component component1, Component component2) {
                if (component1 == null) {
                    return -1;
                }
                if (component2 == null) {
                    return 1;
                }
                try {
                    int c1 = component1.priority();
                    try {
                        return c1 - component2.priority();
                    } catch (Exception e) {
                        return 1;
                    }
                } catch (Exception e2) {
                    return -1;
                }
            }
        });
        Iterator<Component> it = c.iterator();
        while (it.hasNext()) {
            Component component2 = it.next();
            // Components that need consent are skipped, and a later call after consent will
            // initialize them; initOnce guards against repeats.
            if (component2 != null && (AppUtils.isConsentGranted(context) || component2.isAllowedBeforeConsent())) {
                try {
                    component2.initOnce(context);
                } catch (Throwable th) {
                    // A failing component is logged and the rest still initialize.
                    Logger2.printStackTrace(th);
                }
            }
        }
    }

    public static void registerComponent(Class cls, Component component) {
        components.put(cls, component);
    }
}
