/*
 * Adapts the host prefetch interface to the static VideoPrefetch. Add and remove drop null models,
 * then each call forwards, so all instances share one set of prefetch tasks.
 */
package com.kwai.theater.api.component.video;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.host.video.IHostMediaPrefetch;
import com.kwai.theater.api.host.video.info.HostVideoPrefetchModel;

public class HostVideoPrefetch implements IHostMediaPrefetch {
    @Override
    public void addPrefetchTask(HostVideoPrefetchModel prefetchModel) {
        if (PatchProxy.applyVoidOneRefs(prefetchModel, this, HostVideoPrefetch.class, "1")) {
            return;
        }
        if (prefetchModel == null) {
            return;
        }
        VideoPrefetch.addPrefetchTask(prefetchModel);
    }

    @Override
    public void removeAllPrefetchTask() {
        if (PatchProxy.applyVoid(this, HostVideoPrefetch.class, "3")) {
            return;
        }
        // This clears tasks added through any instance, since VideoPrefetch keeps them in static
        // state.
        VideoPrefetch.removeAllPrefetchTask();
    }

    @Override
    public void removePrefetchTask(HostVideoPrefetchModel prefetchModel) {
        if (PatchProxy.applyVoidOneRefs(prefetchModel, this, HostVideoPrefetch.class, "2")) {
            return;
        }
        if (prefetchModel == null) {
            return;
        }
        VideoPrefetch.removePrefetchTask(prefetchModel);
    }
}
