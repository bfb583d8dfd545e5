/*
 * Fills a picker row with its video's cover image and an mm:ss length label each time it is bound.
 * The cover comes from a bitmap cached on the VideoFileInfo. If none is cached, a freshly made
 * thumbnail is used and then cached, and failing that Glide loads the file path.
 */
package com.kwai.theater.component.uploader.picker.item.presenter;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.glide.Glide;
import com.kwai.theater.component.uploader.R;
import com.kwai.theater.component.uploader.picker.item.mvp.VideoPickerItemBasePresenter;
import com.kwai.theater.component.uploader.picker.model.VideoFileInfo;
import com.kwai.theater.component.uploader.utils.MediaUtilsKt;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.Nullable;

public final class VideoPickerItemInfoPresenter extends VideoPickerItemBasePresenter {

    private @Nullable ImageView mVideoCover;
    private @Nullable TextView mVideoLength;

    /**
     * Shows minutes, then the leftover seconds: 125000 ms gives 2 min and 125 - 120 = 5 s, shown
     * as 02:05. Lengths of 100 minutes or more print three minute digits.
     */
    private String formatDuration(long duration) {
        // 格式化为 mm:ss
        return String.format(Locale.getDefault(), "%02d:%02d", MILLISECONDS.toMinutes(duration),
                MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(MILLISECONDS.toMinutes(duration)));
    }

    private void setUpVideoCover(VideoFileInfo info) {
        if (mVideoCover != null) {
            // 按下列顺序检查 cover 是否可用
            if (info.getCoverBitmap() != null) {
                // case1. 以前缓存过 bitmap
                Glide.with(getContext()).load(info.getCoverBitmap()).into(mVideoCover);
            } else {
                Context context = getContext();
                // Looks up a thumbnail by the media id; a null result falls through to loading
                // from the file path.
                Bitmap thumbnail = MediaUtilsKt.getThumbnail(context, info.getId());
                if (thumbnail != null) {
                    // case2. 可以用 api 生成缩略图
                    Glide.with(getContext()).load(thumbnail).into(mVideoCover);
                    // 缓存 bitmap 避免重复计算
                    info.setCoverBitmap(thumbnail);
                } else {
                    // case3. 用 Glide 从文件路径加载 cover
                    Glide.with(getContext()).load(info.getFilePath()).into(mVideoCover);
                }
            }
        }
    }

    @Override
    public void onBind() {
        super.onBind();

        VideoFileInfo videoFileInfo = mCallerContext.mModel;

        setUpVideoCover(videoFileInfo);

        if (mVideoLength != null) {
            mVideoLength.setText(formatDuration(videoFileInfo.getDuration()));
        }
        // Fake bold is applied to the label's paint again on every bind, after the text is set.
        if (mVideoLength != null) {
            TextPaint paint = mVideoLength.getPaint();
            if (paint != null) {
                paint.setFakeBoldText(true);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Views are found once here and reused across binds; either may be null, which onBind
        // tolerates.
        mVideoCover = (ImageView) findViewById(R.id.video_cover);
        mVideoLength = (TextView) findViewById(R.id.video_length);
    }
}
