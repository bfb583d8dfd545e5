package com.velbeno.gifshow.live.widget;

import android.content.Context;
import android.view.TextureView;

/**
 * The surface a live stream is drawn on: the host's live player adds one to its container, sizes
 * it to the stream's aspect, and hands it to the wayne live player.
 */
public class LivePlayTextureView extends TextureView {

  public LivePlayTextureView(Context context) {
    super(context);
  }

}
