/*
 * Holds an on/off flag and pushes its changes to registered observers. setEnabled notifies only on
 * a real change, while addObserver tells a new observer at once when the flag is already on.
 * Subclasses get onObserverAdding and onObserverRemoving calls before each registration change.
 */
package com.kwai.theater.framework.popup.common.config

import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel
import java.util.concurrent.CopyOnWriteArraySet

@API(level = APIAccessLevel.PUBLIC)
abstract class ObservableSwitch(enabled: Boolean) {
    @JvmField
    protected var enabled: Boolean

    /**
     * CopyOnWriteArraySet is used as a set, so adding the same observer twice keeps one entry.
     */
    private val observers: MutableSet<SwitchObserver> = CopyOnWriteArraySet<SwitchObserver>()

    init {
        this.enabled = enabled
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * Every observer is called with the given value without changing the stored flag. Iterating a
     * copy-on-write set lets observers add or remove observers during the loop.
     */
    fun notifyObservers(enabled: Boolean) {
        for (switchObserver in observers) {
            switchObserver.onChanged(enabled)
        }
    }

    fun setEnabled(enabled: Boolean) {
        if (this.enabled == enabled) {
            return
        }
        this.enabled = enabled
        notifyObservers(enabled)
    }

    fun addObserver(observer: SwitchObserver) {
        onObserverAdding()
        observers.add(observer)
        // Already enabled: notify the new observer right away
        if (enabled) {
            // A switch that is off sends nothing here, so a new observer learns the off state only
            // through isEnabled.
            observer.onChanged(enabled)
        }
    }

    fun removeObserver(observer: SwitchObserver) {
        onObserverRemoving()
        observers.remove(observer)
    }

    protected abstract fun onObserverAdding()
    protected abstract fun onObserverRemoving()

    @API(level = APIAccessLevel.PUBLIC)
    fun interface SwitchObserver {
        fun onChanged(enabled: Boolean)
    }
}
