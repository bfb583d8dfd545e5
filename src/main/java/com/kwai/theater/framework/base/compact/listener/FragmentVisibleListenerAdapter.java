/*
 * Gives both FragmentVisibleListener callbacks empty bodies, so a subclass can override just the
 * one it needs; being abstract, it can only be used through a subclass.
 */
package com.kwai.theater.framework.base.compact.listener;

public abstract class FragmentVisibleListenerAdapter implements FragmentVisibleListener {
    @Override // com.kwai.theater.framework.base.compact.listener.FragmentVisibleListener
    public void onVisible(boolean z10) {
    }

    @Override // com.kwai.theater.framework.base.compact.listener.FragmentVisibleListener
    public void onInVisible(boolean z10) {
    }
}
