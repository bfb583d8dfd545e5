package com.kwai.kds.player

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.TextureView
import android.view.View
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.roundToInt

/**
 * KwaiPlayerView's render view: a TextureView whose surface texture the holder hands to the player.
 * It measures itself to the video inside the size its parent offers: contain (0) fits the whole
 * video, cover (1) fills the parent and lets the video overflow, 2 keeps the video's own size (at
 * most the parent's), stretch (3) takes the parent's size, 4 and 5 fit a 16:9 or 4:3 frame. A
 * rotated video (90 or 270 degrees) is measured turned and the view is rotated to show it upright.
 */
class TextureRenderView(context: Context) : TextureView(context), IRenderView,
  TextureView.SurfaceTextureListener {
  private val mCallbacks = CopyOnWriteArrayList<IRenderView.IRenderCallback>()
  private var mSurfaceTexture: SurfaceTexture? = null
  private var mSurfaceWidth = 0
  private var mSurfaceHeight = 0
  private var mVideoWidth = 0
  private var mVideoHeight = 0
  private var mVideoSarNum = 0
  private var mVideoSarDen = 0
  private var mVideoRotation = 0
  private var mAspectRatio = 0

  init {
    surfaceTextureListener = this
  }

  override val view: View
    get() = this

  override fun setVideoSize(videoWidth: Int, videoHeight: Int) {
    if (videoWidth > 0 && videoHeight > 0) {
      mVideoWidth = videoWidth
      mVideoHeight = videoHeight
      requestLayout()
    }
  }

  override fun setVideoSampleAspectRatio(videoSarNum: Int, videoSarDen: Int) {
    if (videoSarNum > 0 && videoSarDen > 0) {
      mVideoSarNum = videoSarNum
      mVideoSarDen = videoSarDen
      requestLayout()
    }
  }

  override fun setVideoRotation(degree: Int) {
    mVideoRotation = degree
    rotation = degree.toFloat()
    requestLayout()
  }

  override fun setAspectRatio(aspectRatio: Int) {
    mAspectRatio = aspectRatio
    requestLayout()
  }

  /** A callback added while the surface exists is told of it at once. */
  override fun addRenderCallback(callback: IRenderView.IRenderCallback) {
    mCallbacks.add(callback)
    val texture = mSurfaceTexture ?: return
    callback.onSurfaceCreated(SurfaceHolder(this, texture), mSurfaceWidth, mSurfaceHeight)
  }

  override fun removeRenderCallback(callback: IRenderView.IRenderCallback) {
    mCallbacks.remove(callback)
  }

  override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
    mSurfaceTexture = surface
    mSurfaceWidth = width
    mSurfaceHeight = height
    val holder = SurfaceHolder(this, surface)
    for (callback in mCallbacks) {
      callback.onSurfaceCreated(holder, width, height)
    }
  }

  override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    mSurfaceWidth = width
    mSurfaceHeight = height
    val holder = SurfaceHolder(this, surface)
    for (callback in mCallbacks) {
      callback.onSurfaceChanged(holder, 0, width, height)
    }
  }

  /** The texture is released with the surface (true). */
  override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
    val holder = SurfaceHolder(this, surface)
    for (callback in mCallbacks) {
      callback.onSurfaceDestroyed(holder)
    }
    mSurfaceTexture = null
    return true
  }

  override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    var videoWidth = mVideoWidth
    var videoHeight = mVideoHeight
    if (videoWidth <= 0 || videoHeight <= 0) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec)
      return
    }
    if (mVideoSarNum > 0 && mVideoSarDen > 0) {
      videoWidth = videoWidth * mVideoSarNum / mVideoSarDen
    }
    val turned = mVideoRotation == 90 || mVideoRotation == 270
    if (turned) {
      videoWidth = videoHeight.also { videoHeight = videoWidth }
    }
    val widthMode = MeasureSpec.getMode(widthMeasureSpec)
    val heightMode = MeasureSpec.getMode(heightMeasureSpec)
    val parentWidth = if (widthMode == MeasureSpec.UNSPECIFIED) videoWidth else MeasureSpec.getSize(widthMeasureSpec)
    val parentHeight = if (heightMode == MeasureSpec.UNSPECIFIED) videoHeight else MeasureSpec.getSize(heightMeasureSpec)
    var width: Int
    var height: Int
    when (mAspectRatio) {
      3 -> {
        width = parentWidth
        height = parentHeight
      }
      2 -> {
        val scale = minOf(1f, parentWidth.toFloat() / videoWidth, parentHeight.toFloat() / videoHeight)
        width = (videoWidth * scale).roundToInt()
        height = (videoHeight * scale).roundToInt()
      }
      else -> {
        val ratio = when (mAspectRatio) {
          4 -> if (turned) 9f / 16f else 16f / 9f
          5 -> if (turned) 3f / 4f else 4f / 3f
          else -> videoWidth.toFloat() / videoHeight
        }
        val wider = ratio > parentWidth.toFloat() / parentHeight
        // Contain fits the side that reaches the parent first; cover the other one.
        if (wider != (mAspectRatio == 1)) {
          width = parentWidth
          height = (parentWidth / ratio).roundToInt()
        } else {
          height = parentHeight
          width = (parentHeight * ratio).roundToInt()
        }
      }
    }
    if (turned) {
      width = height.also { height = width }
    }
    setMeasuredDimension(width, height)
  }

  private class SurfaceHolder(
    override val renderView: IRenderView,
    private val mSurfaceTexture: SurfaceTexture
  ) : IRenderView.ISurfaceHolder {
    override fun bindToMediaPlayer(mp: KwaiPlayerMediaPlayerManager?) {
      mp?.setSurfaceTexture(mSurfaceTexture)
    }
  }
}
