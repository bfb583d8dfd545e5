/*
 * Holds objects in one static map under generated string keys, so code can pass an object along by
 * handing over only its key. putData stores an object and returns its key. getData reads it
 * without removing it, and removeData reads and removes it. Entries stay until removeData is
 * called. getInstance returns the one instance, which the holder class creates on first use.
 */
package com.velbeno.gifshow.util;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.HashMap;

/**
 * 用于存储有效期较短，只需要存取一次的数据，例如，跨activity传递一个数据对象
 */
public class OnceDataHub {

    public static class HOLDER {
        private static final OnceDataHub INSTANCE = new OnceDataHub();

        private HOLDER() {
        }
    }

    public static OnceDataHub getInstance() {
        Object result = PatchProxy.apply(null, OnceDataHub.class, "1");
        if (result != PatchProxyResult.class) {
            return (OnceDataHub) result;
        }
        return HOLDER.INSTANCE;
    }

    private static HashMap<String, Object> mData = new HashMap<>();

    private OnceDataHub() {
    }

    public <T> T getData(String key, Class<T> cl) {
        Object result = PatchProxy.applyTwoRefs(key, cl, this, OnceDataHub.class, "2");
        if (result != PatchProxyResult.class) {
            return (T) result;
        }
        // Returns null both for a missing key and for a value that is not a cl, because
        // isInstance(null) is false.
        if (cl.isInstance(mData.get(key))) {
            return (T) mData.get(key);
        } else {
            return null;
        }
    }

    public <T> T removeData(String key) {
        Object result = PatchProxy.applyOneRefs(key, this, OnceDataHub.class, "3");
        if (result != PatchProxyResult.class) {
            return (T) result;
        }
        // The cast is unchecked, so a caller expecting the wrong type gets a ClassCastException
        // where it uses the result.
        return (T) mData.remove(key);
    }

    public <T> String putData(Object data) {
        Object result = PatchProxy.applyOneRefs(data, this, OnceDataHub.class, "4");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        String key = generateDataKey();
        mData.put(key, data);
        return key;
    }

    /**
     * 生成唯一标识符
     */
    private static String generateDataKey() {
        Object result = PatchProxy.apply(null, OnceDataHub.class, "5");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        String key = null;
        // Keeps drawing until the key is not already in the map, so putData never overwrites an
        // entry. Each key is the current millisecond time, an underscore and a random double below
        // 100.
        while (key == null || mData.containsKey(key)) {
            key = System.currentTimeMillis() + "_" + Math.random() * 100;
        }
        return key;
    }
}
