/*
 * Two extra interface-to-implementation entries that AdapterImplLoader copies into its own table
 * after its fixed ones, so a duplicate key here wins.
 */
package com.valreza.mapping;

import com.valreza.falcon.st.itf.adapter.intf.IMMKVCompat;
import com.valreza.falcon.st.itf.adapter.intf.threadpool.IThreadPool;

import adapters.MMKVCompatImpl;
import adapters.ThreadPoolImpl;

import java.util.HashMap;
import java.util.Map;

public class ImplMapping {

    public static final Map<Class, Class> implementations = new HashMap<Class, Class>() {
        {
            put(IMMKVCompat.class, MMKVCompatImpl.class);
            put(IThreadPool.class, ThreadPoolImpl.class);
        }
    };

}
