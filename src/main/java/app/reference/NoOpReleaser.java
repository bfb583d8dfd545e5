/*
 * Implements SharedReferenceReleaser with empty behaviour: releases and listener registrations are
 * ignored, and the releaser never reports itself closed.
 */
package app.reference;

import com.facebook.common.references.SharedReference;
import com.facebook.infer.annotation.Nullsafe;

import javax.annotation.Nullable;

/** A releaser that does nothing */
@Nullsafe(Nullsafe.Mode.STRICT)
public class NoOpReleaser implements SharedReferenceReleaser {
  @Override
  public void onRelease(SharedReference<Object> sharedReference, @Nullable Throwable exception) {}

  @Override
  public boolean isClosed() {
    // Fixed false, since nothing here tracks any state.
    return false;
  }

  @Override
  public void setReleaseListener(@Nullable ReleaseListener releaseListener) {}
}
