package com.kuaishou.krn.configs

/** Told the new value of a switch key it was added for (IKSwitch.addObserver). */
fun interface SwitchValueChangedObserver<T> {
  fun onChanged(value: T)
}
