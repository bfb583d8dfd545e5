/*
 * Offers a static merge hook for Compose snapshot state records. merge forwards its four arguments
 * to mergeRecords, which returns null for every input, the value that signals conflicting records
 * cannot be merged.
 */
package app.state;

import androidx.compose.runtime.snapshots.StateObject;
import androidx.compose.runtime.snapshots.StateRecord;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StateRecordMerger {
   public static StateRecord merge(StateObject state, StateRecord previous, StateRecord current, StateRecord applied) {
      return mergeRecords(state, previous, current, applied);
   }

   @Nullable
   public static StateRecord mergeRecords(StateObject state, @NotNull StateRecord previous, @NotNull StateRecord current, @NotNull StateRecord applied) {
      return null;
   }
}
