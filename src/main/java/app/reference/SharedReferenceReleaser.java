/*
 * Declares how a SharedReference release is handled: a release callback with an optional failure,
 * a check for whether the releaser is closed, and a nullable ReleaseListener with a matching
 * callback shape.
 */
package app.reference;

import com.facebook.common.references.SharedReference;

import javax.annotation.Nullable;

public interface SharedReferenceReleaser {
  void onRelease(SharedReference<Object> sharedReference, @Nullable Throwable exception);

  boolean isClosed();

  void setReleaseListener(@Nullable ReleaseListener releaseListener);

  interface ReleaseListener {
    void onRelease(
        SharedReference<Object> sharedReference,
        @Nullable Throwable exception);
  }
}
