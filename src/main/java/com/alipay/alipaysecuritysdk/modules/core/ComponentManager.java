/*
 * Keeps one shared instance that creates security components on first use and caches them by type.
 * getInstance and getCryptoComponent both use double-checked locking on the same static lock.
 * getCryptoComponent hands out the cached crypto component only while its status is 0.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;

import com.alipay.softtee.component.MIComponent;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentManager {

    public static final Object lock = new Object();
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully built
     * instance.
     */
    public static volatile ComponentManager instance;

    public final Set<ComponentType> enabledTypes = new HashSet();
    /**
     * A ConcurrentHashMap lets the unlocked get calls in getCryptoComponent run while another
     * thread puts under the lock.
     */
    public final Map<ComponentType, SecComponent> components = new ConcurrentHashMap();
    public Context context = null;

    public enum ComponentType {
        CRYPTO,
        ML,
        GENERIC
    }

    public ComponentManager() {
        enabledTypes.add(ComponentType.CRYPTO);
        enabledTypes.add(ComponentType.ML);
        enabledTypes.add(ComponentType.GENERIC);
    }

    public static ComponentManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ComponentManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a SteeCipher once and caches it under CRYPTO, because type is fixed to CRYPTO. The
     * component stays cached even when its status is nonzero. The status is rechecked on every
     * call, and null is returned unless it is 0 and the object is a CryptoComponent.
     */
    public CryptoComponent getCryptoComponent() {
        if (components.get(ComponentType.CRYPTO) == null) {
            synchronized (lock) {
                // The second check under the lock means two threads that both saw null at the
                // outer check create only one component.
                if (components.get(ComponentType.CRYPTO) == null) {
                    ComponentType type = ComponentType.CRYPTO;
                    SecComponent component = null;
                    switch (type) {
                        case CRYPTO:
                            component = new SteeCipher();
                            break;
                        case ML:
                            component = new MIComponent();
                            break;
                        case GENERIC:
                            component = new GenericComponent();
                            break;
                    }
                    components.put(type, component);
                }
            }
        }
        SecComponent component = components.get(ComponentType.CRYPTO);
        // only a component reporting status 0 is usable
        if (component != null && component.getStatus() == 0) {
            if (component != null && (component instanceof CryptoComponent)) {
                return (CryptoComponent) component;
            }
            return null;
        } else {
            return null;
        }
    }

}
