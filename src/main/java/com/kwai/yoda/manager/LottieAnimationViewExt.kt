package com.kwai.yoda.manager

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import java.io.FileInputStream
import java.util.zip.ZipInputStream

/**
 * Plays the Lottie animation kept in a local file: a `.zip` (the JSON with its images) or the
 * animation's JSON. Lottie's served view takes streams; the file's path is the cache key.
 */
fun LottieAnimationView.setAnimationFromFile(filePath: String) {
    if (filePath.endsWith(".zip")) {
        LottieCompositionFactory.fromZipStream(ZipInputStream(FileInputStream(filePath)), filePath)
            .addListener { setComposition(it) }
    } else {
        setAnimation(FileInputStream(filePath), filePath)
    }
}
