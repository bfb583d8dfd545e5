/*
 * Sends native events to KRN pages through one lazily created shared instance. Scroll events are
 * built as pager or container scroll events, then passed along a chain from context id to
 * KrnContext, ReactInstanceManager, an active ReactContext, UIManagerModule and EventDispatcher,
 * and are dropped without notice if any step is missing. sendEventToJS notifies a page fragment
 * and then each child's nested RN fragment whose ReactInstanceManager differs from the page's own.
 */
package com.kwai.theater.api.component.krn.multitab.tabs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.kuaishou.krn.NativeToJsKt;
import com.kuaishou.krn.context.KrnContext;
import com.kuaishou.krn.context.KrnContextUtils;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.krn.R;
import com.kwai.theater.api.component.krn.multitab.event.MultiTabContainerScrollEvent;
import com.kwai.theater.api.component.krn.multitab.event.MultiTabPagerScrollEvent;

import java.util.List;

/**
 * Native侧需要直接给KRN页面发送事件时，调用此分发器
 */
public class KrnEventDispatcher {
    /**
     * Volatile so that the double-checked creation below publishes a fully built instance to other
     * threads.
     */
    private volatile static KrnEventDispatcher INSTANCE;

    private KrnEventDispatcher() {
    }

    public static KrnEventDispatcher getInstance() {
        Object result = PatchProxy.apply(null, KrnEventDispatcher.class, "1");
        if (result != PatchProxyResult.class) {
            return (KrnEventDispatcher) result;
        }
        // The lock is taken only while the instance is still null, and the second check stops two
        // threads from each creating one.
        if (INSTANCE == null) {
            synchronized (KrnEventDispatcher.class) {
                if (INSTANCE == null) {
                    INSTANCE = new KrnEventDispatcher();
                }
            }
        }
        return INSTANCE;
    }

    public void dispatchPagerScrollEvent(int contextId, int position, float offset) {
        if (PatchProxy.isSupport(KrnEventDispatcher.class)
                && PatchProxy.applyVoidThreeRefs(contextId, position, offset, this, KrnEventDispatcher.class, "3")) {
            return;
        }
        // Builds the event before the context checks, so it is still created even when it is later
        // dropped.
        Event pagerScrollEvent = MultiTabPagerScrollEvent.obtain(position, offset);
        emitScrollEvent(contextId, pagerScrollEvent);
    }

    public void dispatchContainerScrollEvent(int contextId, int tabPosition, int offsetY) {
        if (PatchProxy.applyVoidIntIntInt(KrnEventDispatcher.class, "2", this, contextId, tabPosition, offsetY)) {
            return;
        }
        Event containerScrollEvent = MultiTabContainerScrollEvent.obtain(tabPosition, offsetY);
        emitScrollEvent(contextId, containerScrollEvent);
    }

    private void emitScrollEvent(int contextId, Event event) {
        if (PatchProxy.applyVoidIntObject(KrnEventDispatcher.class, "7", this, contextId, event)) {
            return;
        }
        KrnContext krnContext = KrnContextUtils.getKrnContext(contextId);
        if (krnContext == null) {
            return;
        }
        ReactInstanceManager reactInstanceManager = krnContext.getReactInstanceManager();
        if (reactInstanceManager == null) {
            return;
        }
        ReactContext reactContext = reactInstanceManager.getCurrentReactContext();
        // An inactive catalyst instance counts the same as a missing one, and the event is
        // dropped.
        if (reactContext == null
                || !reactContext.hasActiveCatalystInstance()) {
            return;
        }
        UIManagerModule uiManagerModule =
                reactContext.getNativeModule(UIManagerModule.class);
        if (uiManagerModule == null) {
            return;
        }
        EventDispatcher eventDispatcher = uiManagerModule.getEventDispatcher();
        if (eventDispatcher == null) {
            return;
        }
        eventDispatcher.dispatchEvent(event);
    }


    /**
     * 发送事件给JS层
     *
     * @param fragment  当前页面fragment
     */
    public void sendEventToJS(String eventName, Object eventData, KwaiRnFragment fragment, List<Fragment> kwaiRnChildren) {
        if (PatchProxy.applyVoidFourRefs(eventName, eventData, fragment, kwaiRnChildren, this, KrnEventDispatcher.class, "4")) {
            return;
        }
        // A null page fragment skips only its own notification; its children are still checked.
        if (fragment != null) {
            NativeToJsKt.notifyEventToJs(fragment, eventName, eventData);
        }
        if (kwaiRnChildren != null && kwaiRnChildren.size() > 0) {
            ReactInstanceManager mainKrnContext = getReactInstanceManager(fragment);
            for (Fragment f : kwaiRnChildren) {
                KwaiRnFragment kChild = getChildRnFragment(f);
                if (kChild != null) {
                    ReactInstanceManager sonKrnContext = getReactInstanceManager(kChild);
                    // Children that share the page's instance manager are skipped. If the page is
                    // null, its manager is null, so only children with a non-null manager are
                    // notified.
                    if (mainKrnContext != sonKrnContext) {
                        NativeToJsKt.notifyEventToJs(kChild, eventName, eventData);
                    }
                }
            }
        }
    }

    /**
     * 获取 fragment 对应的 ReactInstanceManager
     */
    private ReactInstanceManager getReactInstanceManager(KwaiRnFragment fragment) {
        Object result = PatchProxy.applyOneRefs(fragment, this, KrnEventDispatcher.class, "6");
        if (result != PatchProxyResult.class) {
            return (ReactInstanceManager) result;
        }
        ReactInstanceManager reactInstanceManager = null;
        // Returns null for a null fragment or for a KRN context that is not a KrnContext.
        if (fragment != null) {
            Object krnContext = fragment.getKrnContext();
            if (krnContext instanceof KrnContext) {
                KrnContext context = (KrnContext) krnContext;
                reactInstanceManager = context.getReactInstanceManager();
            }
        }
        return reactInstanceManager;
    }

    /**
     * 获取当前fragment嵌套的RN fragment
     */
    private KwaiRnFragment getChildRnFragment(Fragment fragment) {
        Object result = PatchProxy.applyOneRefs(fragment, this, KrnEventDispatcher.class, "5");
        if (result != PatchProxyResult.class) {
            return (KwaiRnFragment) result;
        }
        KwaiRnFragment rnFragment = null;
        // The isAdded check avoids asking an unattached fragment for its child manager. Any
        // exception from the lookup is printed and the method returns null.
        if (fragment != null && fragment.isAdded()) {
            try {
                FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                if (childFragmentManager != null) {
                    // Only the fragment in the dynamic_rn_fragment_container slot is checked;
                    // other child fragments are ignored.
                    Fragment rnContainer = childFragmentManager.findFragmentById(R.id.dynamic_rn_fragment_container);
                    if (rnContainer instanceof KwaiRnFragment) {
                        rnFragment = (KwaiRnFragment) rnContainer;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rnFragment;
    }

}
