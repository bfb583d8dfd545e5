package com.kwai.kds.player

import android.view.View

/**
 * The view that shows KwaiPlayerView's video: it sizes itself to the video (its size, sample
 * aspect ratio and rotation) by the aspect ratio mode the resize mode picks, and tells its render
 * callbacks when its surface comes, changes and goes; the surface holder binds that surface to the
 * player.
 */
interface IRenderView {
  val view: View?

  fun setVideoSize(videoWidth: Int, videoHeight: Int)

  fun setVideoSampleAspectRatio(videoSarNum: Int, videoSarDen: Int)

  fun setVideoRotation(degree: Int)

  /** 0 contain, 1 cover, 2 the video's own size, 3 stretch, 4 16:9, 5 4:3. */
  fun setAspectRatio(aspectRatio: Int)

  fun addRenderCallback(callback: IRenderCallback)

  fun removeRenderCallback(callback: IRenderCallback)

  /** A render view's surface, as it stands when a callback is told. */
  interface ISurfaceHolder {
    val renderView: IRenderView

    fun bindToMediaPlayer(mp: KwaiPlayerMediaPlayerManager?)
  }

  interface IRenderCallback {
    fun onSurfaceCreated(holder: ISurfaceHolder?, width: Int, height: Int)

    fun onSurfaceChanged(holder: ISurfaceHolder?, format: Int, width: Int, height: Int)

    fun onSurfaceDestroyed(holder: ISurfaceHolder?)
  }
}
