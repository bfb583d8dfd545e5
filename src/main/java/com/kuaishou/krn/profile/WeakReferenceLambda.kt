package com.kuaishou.krn.profile

class WeakReferenceLambda(private val button: MemoryProfileButton) : () -> MemoryProfileButton?  {
  override fun invoke(): MemoryProfileButton? {
    // Always returns the button captured at construction; this holds a strong reference.
    return button
  }
}
