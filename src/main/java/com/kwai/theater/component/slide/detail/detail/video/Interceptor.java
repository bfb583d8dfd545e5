/*
 * Yes-or-no hook polled by the play module's state listener.
 */
package com.kwai.theater.component.slide.detail.detail.video;

public interface Interceptor {
  boolean intercept();
}
