/*
 * Handles taps on a picker row and keeps its selection marks current, allowing at most one
 * selected video at a time. The chosen index is stored in mFragmentCallerContext.selectedPosition,
 * with -1 meaning none. onClick changes it together with the model's selected flag and then posts
 * a SelectionChangeEvent. Each row is registered with EventBus between onBind and onUnbind, so
 * every bound row reruns updateSelected on that event. Tapping the selected row's cover opens a
 * preview, and a non-empty path returned from it ends the host activity with that path as its
 * result.
 */
package com.kwai.theater.component.uploader.picker.item.presenter;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.kwad.sdk.glide.Glide;
import com.kwai.theater.api.host.uploader.FileCallback;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.uploader.R;
import com.kwai.theater.component.uploader.picker.item.mvp.VideoPickerItemBasePresenter;
import com.kwai.theater.component.uploader.picker.model.SelectionChangeEvent;
import com.kwai.theater.component.uploader.preview.VideoPreviewActivityImpl;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VideoPickerItemClickPresenter extends VideoPickerItemBasePresenter implements View.OnClickListener {

    /**
     * Upper size limit of 1024^3 = 1073741824 bytes; this still fits in int, so the product does
     * not overflow, and a file of exactly that size passes.
     */
    private long SIZE_1_GB;

    private @Nullable View mVideoPickerItem;
    private @Nullable ImageView mVideoSelectedCircle;
    private @Nullable ImageView mVideoShade;
    private @Nullable ImageView mVideoGradientShade;

    public VideoPickerItemClickPresenter() {
        SIZE_1_GB = 1024 * 1024 * 1024;
    }

    /**
     * True when any row is selected, since -1 marks no selection.
     */
    private boolean existsSelected() {
        return mCallerContext.mFragmentCallerContext.selectedPosition != -1;
    }

    /**
     * True when this row's position is the one recorded as selected.
     */
    private boolean isSelected() {
        return mCallerContext.mFragmentCallerContext.selectedPosition == mCallerContext.mCurrentPosition;
    }

    /**
     * Refreshes the three overlays from the model flag and the stored position. For example, with
     * another row selected, this row shows the unselected circle and the dark shade but no
     * gradient.
     */
    private void updateSelected() {
        if (mVideoSelectedCircle != null) {
            Glide.with(getContext()).load(
                            mCallerContext.mModel.getSelected() ? R.drawable.single_selected_circle : R.drawable.single_unselected_circle)
                    .into(mVideoSelectedCircle);
        }

        if (mVideoShade != null) {
            mVideoShade.setVisibility(!mCallerContext.mModel.getSelected() && existsSelected() ? View.VISIBLE : View.GONE);
        }

        if (mVideoGradientShade != null) {
            mVideoGradientShade.setVisibility(existsSelected() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onBind() {
        super.onBind();

        updateSelected();

        if (mVideoSelectedCircle != null) {
            // Both the circle and the whole row route to onClick, which tells them apart by view
            // identity.
            mVideoSelectedCircle.setOnClickListener(new DuplicatedClickListener(this));
        }
        if (mVideoPickerItem != null) {
            mVideoPickerItem.setOnClickListener(new DuplicatedClickListener(this));
        }

        // 注册事件总线后，选中状态变化时会执行该 Presenter 的 onSelectionChangeEvent 方法
        EventBus.getDefault().register(this);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Pairs with the register in onBind so unbound rows stop reacting to events; greenrobot
        // EventBus also rejects registering the same object twice.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 1. 没有选中项
     *   点击某一项，校验大小和时长后选中
     * 2. 已选中项
     *   a. 点击未被选中的项，提示仅可上传1条视频
     *   b. 点击被选中项封面，预览视频
     *   c. 点击被选中项勾选按钮，取消选中项
     */
    @Override
    public void onClick(@Nullable View view) {
        if (existsSelected()) {
            if (isSelected()) {
                // Only the circle deselects; a tap elsewhere on the selected row opens the preview
                // instead.
                if (view == mVideoSelectedCircle) {
                    // 取消选中
                    mCallerContext.mModel.setSelected(false);
                    // Clearing the position makes existsSelected false for every row, so any row
                    // can be chosen next.
                    mCallerContext.mFragmentCallerContext.selectedPosition = -1;

                    // 告知已经取消选中，需要 update 其他项
                    EventBus.getDefault().post(new SelectionChangeEvent(false));
                } else if (view == mVideoPickerItem) {
                    VideoPreviewActivityImpl.launchWithCallback(mCallerContext.mModel.getFilePath(),
                            new FileCallback() {
                                @Override
                                public void onSuccess(@NotNull String fileLocation) {
                                    // An empty result leaves the picker open, as does cancelling.
                                    if (!TextUtils.isEmpty(fileLocation)) {
                                        finishActivityWithResult(fileLocation);
                                    }
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                }
            } else {
                // Another row is already selected, so this tap only shows a toast.
                AppToastUtil.showToast("每次仅可上传1条视频");
            }
        } else {
            {
                // 检测 size 是否满足上传条件
                if (mCallerContext.mModel.getSize() > SIZE_1_GB) {
                    AppToastUtil.showToast("视频不可超过1G");
                    return;
                }

                // 检测 duration 是否满足要求
                long videoDuration = mCallerContext.mModel.getDuration();
                // Whole seconds and whole minutes are compared. So 14999 ms (14 s) and 900000 ms
                // (15 min) are rejected, while 15000 ms and 899999 ms pass.
                if (MILLISECONDS.toSeconds(videoDuration) < 15 || MILLISECONDS.toMinutes(videoDuration) >= 15) {
                    AppToastUtil.showToast("视频时长需控制在\n15s至15min之间");
                    return;
                }

                // 该视频符合上传要求
                mCallerContext.mModel.setSelected(true);
                // Position and model flag are set together so that isSelected and the overlays
                // stay in step.
                mCallerContext.mFragmentCallerContext.selectedPosition = mCallerContext.mCurrentPosition;

                // 告知兄弟 Item 已经选中一个 Item
                EventBus.getDefault().post(new SelectionChangeEvent(true));
            }
        }
    }


    private void finishActivityWithResult(String videoPath) {
        Intent intent = new Intent();
        intent.putExtra("FILE_PATH", videoPath);
        // The result is set before finish so the caller receives RESULT_OK with the path in the
        // FILE_PATH extra.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mVideoSelectedCircle = (ImageView) findViewById(R.id.video_select_circle);
        mVideoShade = (ImageView) findViewById(R.id.cover_shade);
        mVideoGradientShade = (ImageView) findViewById(R.id.cover_gradient_shade);
        // The root view serves as the preview tap target, kept distinct from the circle.
        mVideoPickerItem = getRootView();
    }

    /**
     * Runs on the main thread because updateSelected changes views; the event's payload is ignored
     * and the full state is reread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onSelectionChangeEvent(@NotNull SelectionChangeEvent event) {
        updateSelected();
    }
}
