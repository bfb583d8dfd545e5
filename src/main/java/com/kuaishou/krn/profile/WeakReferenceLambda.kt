package com.kuaishou.krn.profile

import java.lang.ref.WeakReference

class WeakReferenceLambda(button: MemoryProfileButton) : () -> MemoryProfileButton?  {
  private val buttonRef = WeakReference(button)

  override fun invoke(): MemoryProfileButton? {
    // Returns the button captured at construction, or null once it has been collected.
    return buttonRef.get()
  }
}
