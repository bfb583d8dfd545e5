/*
 * Fills one picker grid item with its cover image and its duration label, taken from the model in
 * the item caller context. For the cover, a bitmap already cached on the model is used first.
 * Otherwise a thumbnail is looked up by the model's id and cached on the model. If no thumbnail is
 * found, Glide loads the video file itself. The duration is shown as minutes and seconds.
 */
package com.kwai.theater.component.uploader.picker.item.presenter

import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.TextView
import com.kwad.sdk.glide.Glide
import com.kwai.theater.component.uploader.R
import com.kwai.theater.component.uploader.picker.item.mvp.VideoPickerItemBasePresenter
import com.kwai.theater.component.uploader.picker.item.mvp.VideoPickerItemCallerContext
import com.kwai.theater.component.uploader.picker.model.VideoFileInfo
import com.kwai.theater.component.uploader.utils.getThumbnail
import java.util.Locale
import java.util.concurrent.TimeUnit

class VideoPickerItemInfoPresenter : VideoPickerItemBasePresenter() {
    private var mVideoCover: ImageView? = null
    private var mVideoLength: TextView? = null

    /**
     * Whole minutes, then the seconds left over after them; e.g. 125,700 ms gives 2 minutes and
     * 125 − 120 = 5 seconds, shown as "02:05". Minutes do not roll into hours, so 75 minutes shows
     * as "75:00".
     */
    private fun formatDuration(duration: Long): String {
        return String.format(
            Locale.getDefault(), "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration),
            TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(duration)
            )
        )
    }

    private fun setUpVideoCover(info: VideoFileInfo) {
        // Skips the cover when the layout has no video_cover view.
        if (mVideoCover == null) return

        // Once a thumbnail is stored on the model, binding it again reuses it without another
        // lookup.
        if (info.coverBitmap != null) {
            // 使用已缓存bitmap
            val bitmap = info.coverBitmap
            Glide.with(context).load(bitmap).into(mVideoCover!!)
        } else {
            val thumbnail: Bitmap? = getThumbnail(
                context, info.id
            )
            // A missing thumbnail is not cached, so the lookup runs again on every bind of this
            // model.
            if (thumbnail == null) {
                // Call glide to try the first frame.
                Glide.with(context).load(info.filePath).into(mVideoCover!!)
            } else {
                Glide.with(context).load(thumbnail).into(mVideoCover!!)
                // save cache
                info.coverBitmap = thumbnail
            }
        }
    }

    override fun onBind() {
        super.onBind()
        val model = (mCallerContext as VideoPickerItemCallerContext).mModel
        setUpVideoCover(model)
        if (mVideoLength != null) {
            mVideoLength!!.setText(
                formatDuration(
                    model.duration
                )
            )
        }
        if (mVideoLength != null) {
            // Turns on fake bold on the label's paint each time the item is bound.
            mVideoLength!!.getPaint().setFakeBoldText(true)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Either view can be null if the layout lacks it; onBind checks both before use.
        mVideoCover = findViewById<ImageView>(R.id.video_cover)
        mVideoLength = findViewById<TextView>(R.id.video_length)
    }
}
