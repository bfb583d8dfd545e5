package com.kwai.video.waynelive.wayneplayer;

import android.view.TextureView;

import androidx.annotation.NonNull;

import com.kwai.video.waynelive.LivePlayerController;
import com.kwai.video.waynelive.LivePlayerParam;
import com.kwai.video.waynelive.datasource.ILiveDatasource;

/** Builds the live play of a data source, shown in a texture view. */
public final class WayneLivePlayerFactory {
  private WayneLivePlayerFactory() {
  }

  public static LivePlayerController createWayneLivePlayer(@NonNull TextureView textureView,
      @NonNull ILiveDatasource datasource, @NonNull LivePlayerParam param) {
    return new WayneLivePlayer(textureView, datasource, param);
  }
}
