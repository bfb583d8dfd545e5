/*
 * Immutable event carrying a count of selected items. PreferenceRequestManager posts it on
 * EventBus with 0 after a successful save. Equality and hash depend only on that count.
 */
package com.kwai.theater.component.mine.preference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PreferenceItemSelectedEvent {

   /**
    * After a successful save this is always 0.
    */
   public final int selectedCount;

   public PreferenceItemSelectedEvent(int selectedCount) {
      this.selectedCount = selectedCount;
   }

   @Override
   public boolean equals(@Nullable Object o) {
      if (this == o) {
         return true;
      }
      if (!(o instanceof PreferenceItemSelectedEvent)) {
         return false;
      }
      PreferenceItemSelectedEvent other = (PreferenceItemSelectedEvent) o;
      return selectedCount == other.selectedCount;
   }

   @Override
   public int hashCode() {
      // The count itself is the hash, which stays consistent with equals.
      return selectedCount;
   }

   @Override
   @NotNull
   public String toString() {
      return "PreferenceItemSelectedEvent(selectedCount=" + selectedCount + ')';
   }
}
