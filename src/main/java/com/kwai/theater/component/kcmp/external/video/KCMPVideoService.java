/*
 * Supplies the KCMP player component with its media objects. Each createMediaPlayer call builds a
 * new KCMPVideoPlayerImpl bound to the given context, and getMediaPrefetch offers no prefetcher.
 */
package com.kwai.theater.component.kcmp.external.video;

import android.content.Context;

import com.kwai.kcmp.component.kwui.android.component.player.external.IExternalMediaPlayer;
import com.kwai.kcmp.component.kwui.android.component.player.external.IExternalMediaPrefetch;
import com.kwai.kcmp.component.kwui.android.component.player.external.IExternalVideoService;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KCMPVideoService implements IExternalVideoService {
    
    public KCMPVideoService() {
        
    }
    
    @Override // com.kwai.kcmp.component.kwui.android.component.player.external.IExternalVideoService
    @Nullable
    public IExternalMediaPlayer createMediaPlayer(@NotNull Context context) {
        // A result other than the PatchProxyResult sentinel comes from the hook and is returned in
        // place of a new player.
        Object result = PatchProxy.applyOneRefs(context, this, KCMPVideoService.class, "1");
        if (result != PatchProxyResult.class) {
            return (IExternalMediaPlayer) result;
        }
        Intrinsics.checkNotNullParameter(context, "context");
        return new KCMPVideoPlayerImpl(context);
    }
    
    @Override // com.kwai.kcmp.component.kwui.android.component.player.external.IExternalVideoService
    @Nullable
    public IExternalMediaPrefetch getMediaPrefetch() {
        // Always null, so callers get no prefetch support from this service.
        return null;
    }
}
