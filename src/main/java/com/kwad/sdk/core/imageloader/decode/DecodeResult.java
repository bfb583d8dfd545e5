/*
 * Carries a finished load's bitmap or frame sequence to listeners.
 */
package com.kwad.sdk.core.imageloader.decode;

import android.graphics.Bitmap;

import com.kwad.sdk.glide.framesequence.FrameSequence;

public class DecodeResult {

  public Bitmap bitmap;

  public FrameSequence frameSequence;
}
