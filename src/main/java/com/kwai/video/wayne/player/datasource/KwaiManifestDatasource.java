package com.kwai.video.wayne.player.datasource;

import com.kwai.video.player.mid.manifest.v2.Adaptation;
import com.kwai.video.player.mid.manifest.v2.KwaiManifest;
import com.kwai.video.player.mid.manifest.v2.Representation;
import com.kwai.video.player.misc.IMediaDataSource;

/**
 * A video given by its manifest (the JSON of its adaptation sets and their representations). It
 * plays the first representation that has a url, in manifest order.
 */
public class KwaiManifestDatasource extends BaseDataSource {
    public final KwaiManifest manifest;

    public KwaiManifestDatasource(String manifestJson) {
        this.manifest = KwaiManifest.from(manifestJson);
        this.url = firstUrl(manifest);
    }

    private static String firstUrl(KwaiManifest manifest) {
        if (manifest == null || manifest.mAdaptationSet == null) {
            return null;
        }
        for (Adaptation adaptation : manifest.mAdaptationSet) {
            if (adaptation == null || adaptation.mRepresentation == null) {
                continue;
            }
            for (Representation representation : adaptation.mRepresentation) {
                String url = representation.getPlayUrl();
                if (url != null) {
                    return url;
                }
            }
        }
        return null;
    }

    @Override
    public String getOriginUrl() {
        return url;
    }

    @Override
    public int getSourceType() {
        return WayneDataSourceType.KWAI_MANIFEST_V2;
    }

    @Override
    public int getMediaType() {
        return manifest != null ? manifest.mMediaType : 0;
    }

    @Override
    public IMediaDataSource getMediaDataSource() {
        return null;
    }

    @Override
    public KwaiManifest getManifest() {
        return manifest;
    }
}
