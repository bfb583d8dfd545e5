package com.velbeno.gifshow.log;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The co-pages (pages shown over another without replacing it) that may be brought to the front;
 * a page whose co-page is not named here stays behind it.
 */
public final class CoPageManager {
    private static final Set<String> sCoPages = new CopyOnWriteArraySet<>();

    private CoPageManager() {
    }

    public static Set<String> getCoPages() {
        return Collections.unmodifiableSet(sCoPages);
    }
}
