/*
 * Builds and caches adapters for protocol message classes. The constructor scans every given class
 * for fields typed Sentinel and registers their values with an extension registry. The adapter
 * getters create one adapter per message class on first request and return that same instance
 * afterwards. The getters are synchronized, so concurrent first requests for a class share a
 * single adapter.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SchemaRegistry {

    public final ExtensionRegistry extensionRegistry;

    public final Map<Class<? extends Message2>, MessageAdapter<? extends Message2>> messageAdapters = new LinkedHashMap<Class<? extends Message2>, MessageAdapter<? extends Message2>>();
    public final Map<Class<? extends ExtendableMessage>, ExtensionAdapter<? extends ExtendableMessage>> extensionAdapters;
    public final Map<Class<? extends Message2>, MessageFieldAdapter<? extends Message2>> fieldAdapters;

    public SchemaRegistry(List<Class<?>> messageTypes) {
        new LinkedHashMap<Object, Object>();
        this.extensionAdapters = new LinkedHashMap<Class<? extends ExtendableMessage>, ExtensionAdapter<? extends ExtendableMessage>>();
        this.fieldAdapters = new LinkedHashMap<Class<? extends Message2>, MessageFieldAdapter<? extends Message2>>();
        this.extensionRegistry = new ExtensionRegistry();
        for (Class<?> cls : messageTypes) {
            for (Field declaredField : cls.getDeclaredFields()) {
                // Only fields whose declared type is exactly Sentinel match. Reading with a null
                // target works only for static fields; an instance field would throw.
                if (declaredField.getType().equals(Sentinel.class)) {
                    try {
                        this.extensionRegistry.register((Sentinel) declaredField.get((Object) null));
                    } catch (IllegalAccessException e) {
                        // An inaccessible field is treated as an error and aborts construction.
                        throw new AssertionError(e);
                    }
                }
            }
        }
    }

    public synchronized <E extends ExtendableMessage> ExtensionAdapter<E> getExtensionAdapter(
                                                                                              Class<E> messageType) {
        ExtensionAdapter<E> result = (ExtensionAdapter) this.extensionAdapters.get(messageType);

        // The check and the creation run under the registry lock, so two threads asking for the
        // same class cannot build two adapters.
        if (result == null) {
            result = new ExtensionAdapter<E>(messageType);
            this.extensionAdapters.put(messageType, result);
        }

        return result;
    }

    public synchronized <M extends Message2> MessageAdapter<M> getMessageAdapter(Class<M> messageType) {
        @SuppressWarnings("unchecked")
        MessageAdapter<M> result = (MessageAdapter<M>) this.messageAdapters.get(messageType);

        if (result == null) {
            // Message adapters are built with a reference to this registry, unlike extension
            // adapters.
            result = new MessageAdapter<M>(this, (Class<M>) messageType);
            this.messageAdapters.put(messageType, result);
        }

        return result;
    }
}
