/*
 * Sets up skinning, then hands one reader config, built from the app's density and skin colors, to
 * both the reader's config wrapper and its paint helper.
 */
package com.kuaishou.novel.read.business

import android.app.Application
import com.kuaishou.athena.reader_core.config.ReaderConfigWrapper
import com.kuaishou.athena.reader_core.core.ReaderClient
import com.kuaishou.athena.reader_core.utils.PaintHelper
import com.kwai.theater.framework.skin.SkinCompatManager
import com.kwai.theater.framework.skin.inflater.SkinAppCompatViewInflater
import com.kwai.theater.framework.skin.inflater.SkinConstraintViewInflater

object KKDNovelIniter {
    fun initNovel(application: Application) {
        // Skinning is set up and loaded before KKDReadConfig is built, and that config reads its
        // colors through skin resources.
        SkinCompatManager.withoutActivity(application)
            .addInflater(SkinConstraintViewInflater())
            .addInflater(SkinAppCompatViewInflater()) // support库内控件，如TextView、ImageView
            .loadSkin()
        val delegate = KKDReadConfig(application)
        ReaderConfigWrapper.init(delegate)
        PaintHelper.init(delegate)
    }

    fun resetConfig() {
        // A fresh config re-reads density and colors from the reader client's context, and the
        // same instance goes to both holders.
        val deleagte = KKDReadConfig(ReaderClient.instance.context)
        ReaderConfigWrapper.getInstance()?.resetConfig(deleagte)
        PaintHelper.instance.resetConfig(deleagte)
    }
}
