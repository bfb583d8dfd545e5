package com.kwai.video.waynelive.datasource;

import androidx.annotation.NonNull;

/** Hears whether a live play's move to another url worked. */
public interface LiveUrlSwitchListener {
  void onUrlSwitchSuccess(@NonNull LiveUrlSwitchReason switchReason);

  void onUrlSwitchFail(@NonNull LiveUrlSwitchReason switchReason);
}
