/*
 * Changes observer removal for every adapter built on this class: a null observer is ignored, and
 * an exception from the platform removal, such as for an observer that was never registered, is
 * caught instead of thrown.
 */
package com.kwai.library.widget.listadapter;

import android.database.DataSetObserver;

import com.kwai.robust.PatchProxy;

public abstract class BaseAdapter extends android.widget.BaseAdapter {
  @Override
  public void unregisterDataSetObserver(DataSetObserver observer) {
    if (PatchProxy.applyVoidOneRefs(observer, this, BaseAdapter.class, "1")) {
      return;
    }
    if (observer != null) {
      try {
        super.unregisterDataSetObserver(observer);
      } catch (Exception e) {
        // unregistering failures are only logged
        e.printStackTrace();
      }
    }
  }
}
