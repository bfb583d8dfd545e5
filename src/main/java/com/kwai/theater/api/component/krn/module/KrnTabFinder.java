/*
 * Finds, from a KRN context id, the tab fragment that hosts that context's view and the multi-tab
 * container above it. findTabChangeListener starts from the tab that findTabListener returns. It
 * then climbs to a MultiTabContainer, either directly or through a FragmentVisibilityListener's
 * host fragment. Any type mismatch along the way yields null.
 */
package com.kwai.theater.api.component.krn.module;

import androidx.fragment.app.Fragment;

import com.kuaishou.krn.context.KrnContext;
import com.kuaishou.krn.context.KrnContextUtils;
import com.kuaishou.krn.page.KrnFragment;
import com.kuaishou.krn.page.KrnView;
import com.kwai.theater.api.component.krn.multitab.listener.FragmentVisibilityListener;
import com.kwai.theater.api.component.krn.multitab.listener.MultiTabContainer;
import com.kwai.theater.api.component.krn.multitab.listener.KrnTabListener;
import com.kwai.theater.api.component.krn.multitab.tabs.KwaiRnFragment;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helper class to navigate KrnTab interactions.
 */
public final class KrnTabFinder {

    @NotNull
    public static final KrnTabFinder INSTANCE = new KrnTabFinder();

    @JvmStatic
    @Nullable
    public static MultiTabContainer findTabChangeListener(int krnContextId) {
        // Only a KwaiRnFragment tab can lead to a container; a null result or any other listener
        // type falls through to null.
        KrnTabListener tabFrag = INSTANCE.findTabListener(krnContextId);
        if (tabFrag instanceof KwaiRnFragment) {
            Fragment parentFrag = ((KwaiRnFragment) tabFrag).getParentFragment();
            if (parentFrag instanceof MultiTabContainer) {
                return (MultiTabContainer) parentFrag;
            } else if (parentFrag instanceof FragmentVisibilityListener) {
                // Look one level further up for the container
                Fragment parentParentFrag = ((FragmentVisibilityListener) parentFrag)
                        .getHostFragment();
                // The search stops at two levels, so a container any higher up is not found.
                if (parentParentFrag instanceof MultiTabContainer) {
                    return (MultiTabContainer) parentParentFrag;
                }
            }
        }
        return null;
    }

    public final KrnTabListener findTabListener(int krnContextId) {
        KrnContext krnContext = KrnContextUtils.getKrnContext(krnContextId);
        if (krnContext == null) {
            // Fall back to the current context without an Activity
            krnContext = KrnContextUtils.getCurrentKrnContext(null);
            if (krnContext == null) {
                return null;
            }
        }
        KrnView krnView = krnContext.getKrnView();
        // Only a view that is a KrnFragment has a parent fragment to inspect; other views return
        // null.
        if (krnView instanceof KrnFragment) {
            Fragment parentFrag = ((KrnFragment) krnView).getParentFragment();
            if (parentFrag instanceof KrnTabListener) {
                return (KrnTabListener) parentFrag;
            }
        }
        return null;
    }
}
