package com.kuaishou.render.engine.communication.event;

import com.kuaishou.render.engine.communication.data.SPBEventBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The page communication bus's event center. A sticky event is kept, the latest one per action and
 * page, so that a subscriber that comes later still gets it.
 */
public class SPBEventCenter {

    private static final SPBEventCenter INSTANCE = new SPBEventCenter();

    private final List<SPBEventBean> mStickyEvents = new ArrayList<>();

    public static SPBEventCenter getInstance() {
        return INSTANCE;
    }

    public void dispatchPageEvent(String action, SPBEventBean bean, String json, boolean sticky) {
        dispatch(action, bean, sticky);
    }

    public void dispatchGlobalEvent(String action, SPBEventBean bean, String json, boolean sticky) {
        dispatch(action, bean, sticky);
    }

    private synchronized void dispatch(String action, SPBEventBean bean, boolean sticky) {
        bean.action = action;
        if (!sticky) {
            return;
        }
        bean.isSticky = true;
        for (int i = mStickyEvents.size() - 1; i >= 0; i--) {
            SPBEventBean kept = mStickyEvents.get(i);
            if (equals(kept.action, action) && kept.isPageEvent == bean.isPageEvent
                    && equals(kept.pageId, bean.pageId) && equals(kept.customPageId, bean.customPageId)) {
                mStickyEvents.remove(i);
            }
        }
        mStickyEvents.add(bean);
    }

    private static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
