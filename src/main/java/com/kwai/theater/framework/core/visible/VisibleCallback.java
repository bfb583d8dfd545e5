package com.kwai.theater.framework.core.visible;

/**
 * A {@link VisibleListener} told only when what it watches shows: the pages write their
 * page-visible reports as one of these (Java and Kotlin alike subclass it anonymously).
 */
public abstract class VisibleCallback implements VisibleListener {
    @Override
    public abstract void onVisible();
}
