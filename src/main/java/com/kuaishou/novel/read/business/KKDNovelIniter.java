/*
 * A singleton that sets up the reader's shared configuration. initNovel loads the skin system with
 * the constraint and appcompat inflaters. It then builds one KKDReadConfig from the application
 * and hands it to both ReaderConfigWrapper and PaintHelper. resetConfig builds a fresh
 * KKDReadConfig from the ReaderClient context, so colors and density are read again, and pushes it
 * into the instances initNovel created.
 */
package com.kuaishou.novel.read.business;

import android.app.Application;

import com.kuaishou.athena.reader_core.config.ReaderConfigWrapper;
import com.kuaishou.athena.reader_core.core.ReaderClient;
import com.kuaishou.athena.reader_core.utils.PaintHelper;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.skin.SkinCompatManager;
import com.kwai.theater.framework.skin.inflater.SkinAppCompatViewInflater;
import com.kwai.theater.framework.skin.inflater.SkinConstraintViewInflater;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class KKDNovelIniter {
    @NotNull
    public static final KKDNovelIniter INSTANCE = new KKDNovelIniter();

    private KKDNovelIniter() {
    }

    public final void initNovel(@NotNull Application application) {
        if (PatchProxy.applyVoidOneRefs(application, this, KKDNovelIniter.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(application, "application");
        // The skin is loaded before the config is built, because KKDReadConfig reads skin-resolved
        // colors in its constructor.
        SkinCompatManager.withoutActivity(application).addInflater(new SkinConstraintViewInflater()).addInflater(new SkinAppCompatViewInflater()).loadSkin();
        KKDReadConfig kKDReadConfig = new KKDReadConfig(application);
        ReaderConfigWrapper.Companion.init(kKDReadConfig);
        PaintHelper.Companion.init(kKDReadConfig);
    }

    public final void resetConfig() {
        if (PatchProxy.applyVoid(this, KKDNovelIniter.class, "2")) {
            return;
        }
        KKDReadConfig kKDReadConfig = new KKDReadConfig(ReaderClient.Companion.getInstance().getContext());
        ReaderConfigWrapper companion = ReaderConfigWrapper.Companion.getInstance();
        // The wrapper instance may be null; in that case only PaintHelper receives the new config.
        if (companion != null) {
            companion.resetConfig(kKDReadConfig);
        }
        PaintHelper.Companion.getInstance().resetConfig(kKDReadConfig);
    }
}
