// Stand-in for the KRN fork's ReactRootView members that keep the listeners of the fragment that
// holds the root view (React Native 0.70's ReactRootView has none): the listeners are kept per root
// view here. Only the fork's fragment tells a root view of its lifecycle, so none is told here.
@file:JvmName("ReactRootViewFragmentListeners")

package com.facebook.react

import com.facebook.react.bridge.FragmentLifecycleEventListener
import java.util.Collections
import java.util.WeakHashMap

private val fragmentListeners: MutableMap<ReactRootView, MutableSet<FragmentLifecycleEventListener>> =
  Collections.synchronizedMap(WeakHashMap())

fun ReactRootView.addFragmentLifecycleEventListener(listener: FragmentLifecycleEventListener) {
  fragmentListeners.getOrPut(this) { Collections.synchronizedSet(LinkedHashSet()) }.add(listener)
}

fun ReactRootView.removeFragmentLifecycleEventListener(listener: FragmentLifecycleEventListener) {
  fragmentListeners[this]?.remove(listener)
}
