package com.kwai.framework.player.ui.dependency;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A proxy that hands each call on to the delegates added to it, in the order they were added.
 */
public class BaseProxy<T> {
  protected final Set<T> mDelegates = new CopyOnWriteArraySet<>();

  public void add(T delegate) {
    if (delegate != null) {
      mDelegates.add(delegate);
    }
  }

  public void remove(T delegate) {
    mDelegates.remove(delegate);
  }

  public void clear() {
    mDelegates.clear();
  }
}
