package com.kwai.video.waynelive.datasource;

import com.kuaishou.android.live.model.AdaptationUrl;
import com.kuaishou.android.live.model.LiveAdaptiveManifest;

import java.util.List;

/**
 * A live stream given by adaptive manifests (one per CDN): the url of each manifest's
 * representations, the default one of a manifest first.
 */
public class LiveManifestListDatasource extends LiveBaseDatasource {
  public LiveManifestListDatasource(List<LiveAdaptiveManifest> manifests) {
    if (manifests == null) {
      return;
    }
    for (LiveAdaptiveManifest manifest : manifests) {
      if (manifest == null || manifest.mAdaptationSet == null || manifest.mAdaptationSet.mRepresentation == null) {
        continue;
      }
      List<AdaptationUrl> representations = manifest.mAdaptationSet.mRepresentation;
      for (AdaptationUrl representation : representations) {
        if (representation != null && representation.mDefaultSelect) {
          addPlayUrl(representation.mUrl);
        }
      }
      for (AdaptationUrl representation : representations) {
        if (representation != null) {
          addPlayUrl(representation.mUrl);
        }
      }
    }
  }
}
