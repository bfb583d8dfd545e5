/*
 * Handles taps on one picker grid item and keeps the whole grid to a single selection. The
 * selection lives in the fragment caller context that all items share, as selectedPosition, where
 * -1 means nothing is selected. When nothing is selected, a tap checks the video's size and
 * duration and, if both pass, selects this item. When this item is selected, its circle deselects
 * it and its body opens a preview; a path returned from the preview finishes the activity with
 * that path. Any change posts a SelectionChangeEvent, and every bound item redraws its circle and
 * shades from the shared state. onBind registers the item with EventBus and onUnbind unregisters
 * it, so the two must stay paired.
 */
package com.kwai.theater.component.uploader.picker.item.presenter

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.kwad.sdk.glide.Glide
import com.kwai.theater.api.host.uploader.FileCallback
import com.kwai.theater.component.base.utils.DuplicatedClickListener
import com.kwai.theater.component.base.utils.UI2
import com.kwai.theater.component.uploader.R
import com.kwai.theater.component.uploader.picker.item.mvp.VideoPickerItemBasePresenter
import com.kwai.theater.component.uploader.picker.item.mvp.VideoPickerItemCallerContext
import com.kwai.theater.component.uploader.picker.model.SelectionChangeEvent
import com.kwai.theater.component.uploader.preview.VideoPreviewActivityImpl
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 点击操作
 */
class VideoPickerItemClickPresenter : VideoPickerItemBasePresenter(), View.OnClickListener {
    /**
     * Check circle; tapping it on the selected item clears the selection.
     */
    private var mVideoSelectedCircle: ImageView? = null
    /**
     * Dims items that are not selected while some other item is selected.
     */
    private var mVideoShade: ImageView? = null
    /**
     * Shown only while no item in the grid is selected.
     */
    private var mVideoGradientShade: ImageView? = null
    /**
     * Root view of the item; a tap on it either selects the item or previews it.
     */
    private var mVideoPickerItem: View? = null

    /**
     * 1 GiB, 1,073,741,824 bytes; only sizes strictly above this are refused.
     */
    private val SIZE_1_GB = 1024L * 1024L * 1024L

    private val existsSelected: Boolean
        get() = (mCallerContext as VideoPickerItemCallerContext).mFragmentCallerContext.selectedPosition != -1

    private val isSelected: Boolean
        get() = (mCallerContext as VideoPickerItemCallerContext).mFragmentCallerContext.selectedPosition == (mCallerContext as VideoPickerItemCallerContext).mCurrentPosition

    /**
     * Selected item: filled circle and no shade. Other items while a selection exists: empty
     * circle and shade visible. Gradient shade appears on all items only while nothing is
     * selected.
     */
    private fun updateSelected() {
        if (mVideoSelectedCircle != null) {
            val selected = (mCallerContext as VideoPickerItemCallerContext).mModel.selected
            Glide.with(getContext()).load(
                (if (selected) (if (UI2.isNewRecStyle()) R.drawable.single_selected_circle_v2 else R.drawable.single_selected_circle) else R.drawable.single_unselected_circle)
            ).into(mVideoSelectedCircle!!)
        }
        if (mVideoShade != null) {
            // For example, with item 4 selected and this item at 2, selected is false and
            // existsSelected is true, so the shade is VISIBLE.
            mVideoShade!!.setVisibility(if ((mCallerContext as VideoPickerItemCallerContext).mModel.selected || !existsSelected) View.GONE else View.VISIBLE)
        }
        if (mVideoGradientShade != null) {
            mVideoGradientShade!!.setVisibility(if (existsSelected) View.GONE else View.VISIBLE)
        }
    }

    override fun onBind() {
        super.onBind()
        updateSelected()
        if (mVideoSelectedCircle != null) {
            // Both views go to onClick, which tells them apart by identity.
            mVideoSelectedCircle!!.setOnClickListener(DuplicatedClickListener(this))
        }
        if (mVideoPickerItem != null) {
            mVideoPickerItem!!.setOnClickListener(DuplicatedClickListener(this))
        }
        // EventBus rejects a second registration of the same subscriber, so onUnbind must run
        // before this item is bound again.
        EventBus.getDefault().register(this)
    }

    override fun onClick(view: View?) {
        // Three cases: this item is selected, another item is selected, or nothing is selected.
        if (existsSelected) {
            if (isSelected) {
                // Clears both the model flag and the shared position, then posts the event so
                // every bound item redraws.
                if (view === mVideoSelectedCircle) {
                    (mCallerContext as VideoPickerItemCallerContext).mModel.selected = false
                    (mCallerContext as VideoPickerItemCallerContext).mFragmentCallerContext.selectedPosition = -1
                    EventBus.getDefault().post(SelectionChangeEvent(false))
                } else if (view === mVideoPickerItem) {
                    // 预览视频
                    VideoPreviewActivityImpl.launchWithCallback(
                        (mCallerContext as VideoPickerItemCallerContext).mModel.filePath,
                        object : FileCallback {
                            override fun onCancel() {
                            }

                            override fun onSuccess(path: String) {
                                if (!TextUtils.isEmpty(path)) {
                                    finishActivityWithResult(path)
                                }
                            }
                        })
                }
            } else {
                // Another item already holds the selection, and only one video may be uploaded.
                AppToastUtil.showToast("每次仅可上传1条视频")
            }
        } else {
            // Checks run in order; the first one that fails shows a toast and returns without
            // selecting.
            if ((mCallerContext as VideoPickerItemCallerContext).mModel.size
                > SIZE_1_GB
            ) {
                AppToastUtil.showToast("视频不可超过1G")
                return
            }
            // 检查时长(15s至15min之间)
            val duration = (mCallerContext as VideoPickerItemCallerContext).mModel.duration
            // Both conversions truncate, so 14,999 ms is 14 s and is refused, 899,999 ms is 14 min
            // and passes, and exactly 900,000 ms is 15 min and is refused.
            val durationInSeconds =
                TimeUnit.MILLISECONDS.toSeconds(duration)
            val durationInMinutes =
                TimeUnit.MILLISECONDS.toMinutes(duration)
            if (durationInSeconds < 15 || durationInMinutes >= 15) {
                AppToastUtil.showToast("视频时长需控制在\n15s至15min之间")
                return
            }

            (mCallerContext as VideoPickerItemCallerContext).mModel.selected = true
            (mCallerContext as VideoPickerItemCallerContext).mFragmentCallerContext.selectedPosition =
                (mCallerContext as VideoPickerItemCallerContext).mCurrentPosition
            // Tells the other items to show their dimming shade.
            EventBus.getDefault().post(SelectionChangeEvent(true))
        }
    }

    /**
     * 完成路径回调
     * @param localPath 视频路径
     */
    private fun finishActivityWithResult(localPath: String) {
        // Sets RESULT_OK with the path under FILE_PATH, then closes the hosting activity.
        val intent = Intent()
        intent.putExtra("FILE_PATH", localPath)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    override fun onCreate() {
        super.onCreate()

        mVideoSelectedCircle = findViewById<ImageView>(R.id.video_select_circle)
        mVideoShade = findViewById<ImageView>(R.id.cover_shade)
        mVideoGradientShade = findViewById<ImageView>(R.id.cover_gradient_shade)
        mVideoPickerItem = getRootView()
    }

    /**
     * Delivered on the main thread because updateSelected changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectionChangeEvent(selectionChangeEvent: SelectionChangeEvent) {
        updateSelected()
    }

    override fun onUnbind() {
        super.onUnbind()
        EventBus.getDefault().unregister(this)
    }
}
