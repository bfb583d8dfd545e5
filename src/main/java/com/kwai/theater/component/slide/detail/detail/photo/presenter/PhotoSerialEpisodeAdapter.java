/*
 * Shows one cover image per episode of a series in a RecyclerView, sized to fit a root container
 * whose size the host supplies through setRootSize. Binding sizes each cover from the model's
 * first-frame size when it has one. Otherwise it loads the full image and sizes the cover from the
 * decoded drawable once it arrives. Cover visibility comes from two things: the per-episode
 * isCoverLoaded flag kept on each DetailInfo, and a single hidden position that stays INVISIBLE.
 * The bind, attach and detach callbacks all reapply that visibility.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.DataSource;
import com.kwad.sdk.glide.load.engine.GlideException;
import com.kwad.sdk.glide.request.RequestListener;
import com.kwad.sdk.glide.request.target.Target;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.utils.FoldScreenUtil;

import java.util.List;

public class PhotoSerialEpisodeAdapter extends RecyclerView.Adapter<PhotoSerialEpisodeAdapter.EpisodeVH> {
    /**
     * -1 hides no cover, since adapter positions are never negative.
     */
    private int hideCoverPosition = -1;
    private List<DetailInfo> mSerialDetailInfoList;

    // 用于存储根容器的尺寸
    private int mRootWidth = 0;
    private int mRootHeight = 0;
    // 用于存储当前全局设置的封面尺寸和缩放类型
    private int mCoverWidth = 0;
    /**
     * Holds the last size and scale type applied, by setupCoverSize or updateAllCoversSize, so
     * updateAllCoversSize can return early when asked for the same values again.
     */
    private int mCoverHeight = 0;
    private ImageView.ScaleType mCoverScaleType = ImageView.ScaleType.CENTER_CROP;

    /**
     * Keeps a reference to the caller's list rather than a copy; binding later writes
     * isCoverLoaded and, on the fallback path, video width and height into its elements.
     */
    public PhotoSerialEpisodeAdapter(List<DetailInfo> list) {
        mSerialDetailInfoList = list;
    }

    // 设置根容器尺寸
    public void setRootSize(int width, int height) {
        // Must be called before covers are sized, because every branch of setupCoverSize scales
        // against these values; it does not rebind or resize covers already shown.
        mRootWidth = width;
        mRootHeight = height;
    }

    /**
     * 绑定时加载封面并计算封面尺寸，
     * 可见性由 hideCoverPosition 和 isCoverLoaded 决定。
     */
    @Override
    public void onBindViewHolder(@NonNull EpisodeVH holder, @SuppressLint("RecyclerView") int position) {
        DetailInfo detailInfo = mSerialDetailInfoList.get(position);

        // 加载封面
        int videoWidth = DetailInfoHelper.getFirstFrameWidth(detailInfo);
        int videoHeight = DetailInfoHelper.getFirstFrameHeight(detailInfo);
        String coverUrl = DetailInfoHelper.getFirstFrameUrl(detailInfo);

        // A zero or negative dimension on either side sends the item down the fallback path, which
        // measures the image itself.
        boolean hasValidSize = (videoWidth > 0 && videoHeight > 0);

        Logger.d(TAG, "onBindViewHolder: position=" + position + ", videoSize=" + videoWidth + "x" + videoHeight + ", hasValidSize=" + hasValidSize);

        if (hasValidSize) {
            // 策略1：有有效尺寸，直接使用
            setupCoverSize(holder.coverImage, videoWidth, videoHeight);

            // Uses the current activity from ActivityContext rather than the holder's view
            // context, so the request is tied to that activity.
            Glide.with(ActivityContext.getInstance().getCurrentOptimizeActivity())
                    .load(coverUrl)
                    .into(holder.coverImage);

            Logger.d(TAG, "Strategy 1: Use video size directly, " + videoWidth + "x" + videoHeight);

            // 标记为已加载
            detailInfo.isCoverLoaded = true;
        } else {
            // 策略2：没有尺寸信息，加载原图获取真实尺寸
            Glide.with(ActivityContext.getInstance().getCurrentOptimizeActivity())
                    .load(coverUrl)
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .listener(new RequestListener<Drawable>() {
                        // Called when the image requested with override(Integer.MIN_VALUE,
                        // Integer.MIN_VALUE), Glide's original-size value, has decoded, so the
                        // drawable's intrinsic size is the image's real size.
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            int actualWidth = resource.getIntrinsicWidth();
                            int actualHeight = resource.getIntrinsicHeight();

                            // A drawable with no intrinsic size, such as a plain colour, leaves
                            // the layout and the isCoverLoaded flag untouched, so the cover stays
                            // invisible.
                            if (actualWidth > 0 && actualHeight > 0) {
                                setupCoverSize(holder.coverImage, actualWidth, actualHeight);

                                // 更新数据模型
                                detailInfo.photoInfo.videoInfo.width = actualWidth;
                                // Stores the measured size on the model's video info as well as
                                // using it for layout.
                                detailInfo.photoInfo.videoInfo.height = actualHeight;

                                // 标记为已加载
                                detailInfo.isCoverLoaded = true;
                                // Reapplies visibility here because the check at the end of
                                // onBindViewHolder already ran while isCoverLoaded was still
                                // false.
                                holder.coverImage.setVisibility(position == hideCoverPosition ? View.INVISIBLE : View.VISIBLE);
                            }
                            // Returning false lets Glide go on and set the drawable into the
                            // ImageView.
                            return false;
                        }

                        // On failure isCoverLoaded stays false, so the cover stays INVISIBLE on
                        // later binds and attaches.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // 加载失败，不做处理
                            return false;
                        }
                    })
                    .into(holder.coverImage);

            Logger.d(TAG, "Strategy 2: Load original size to get actual dimensions");
        }

        // hideCoverPosition 对应的位置始终 INVISIBLE，其他位置只有封面已加载时才可见
        if (position == hideCoverPosition) {
            holder.coverImage.setVisibility(View.INVISIBLE);
        } else {
            // The flag lives on the model, so an item loaded once shows immediately on later
            // binds, even on the fallback path before its new request finishes.
            holder.coverImage.setVisibility(detailInfo.isCoverLoaded ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private static final String TAG = "PhotoSerialEpisodeAdapter";
    private boolean DUBUG_INFO = false;

    // 封面尺寸计算
    private void setupCoverSize(ImageView coverImage, int originalWidth, int originalHeight) {
        // The cast assumes the cover's parent in the item layout is a FrameLayout.
        FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
        if (flParams == null) {
            flParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
        }

        if (originalWidth == 0 || originalHeight == 0) {
            // 回退方案：宽高都是MATCH_PARENT
            flParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            flParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            flParams.gravity = Gravity.CENTER;
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            coverImage.setLayoutParams(flParams);
            Logger.d(TAG, "setupCoverSize: MATCH_PARENT (size is 0)");
            return;
        }

        // A square image counts as horizontal and is fitted to the root width.
        boolean isVertical = originalHeight > originalWidth;

        int width, height;
        ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER; // 默认使用FIT_CENTER显示完整图片

        // On an unfolded screen a vertical cover always fits the root height with FIT_CENTER, with
        // no check for width shortfall, so it may leave side margins.
        if (isVertical && FoldScreenUtil.isUnfold()) {
            // 竖版视频 + 展开：高度适配
            height = mRootHeight;
            width = height * originalWidth / originalHeight;
            Logger.d(TAG, "setupCoverSize: Vertical + Unfold, height=" + height + ", width=" + width);
        } else if (isVertical) {
            // 竖版视频：高度适配，但检查是否会导致宽度不足
            height = mRootHeight;
            width = originalWidth * height / originalHeight;

            // Example with a 1080x2340 root and a 1080x2400 image: the width is 1080*2340/2400 =
            // 1053, which is below 1080, so the height becomes 2340*1080/1053 = 2400 and the width
            // 1080, cropped. A 720x1280 image gives a width of 1316 and stays FIT_CENTER.
            if (width < mRootWidth) {
                // 宽度不足，改为宽度适配并使用CENTER_CROP避免留白
                height = height * mRootWidth / width;
                width = mRootWidth;
                scaleType = ImageView.ScaleType.CENTER_CROP; // 裁剪显示
                Logger.d(TAG, "setupCoverSize: Vertical (crop), width=" + width + ", height=" + height);
            } else {
                Logger.d(TAG, "setupCoverSize: Vertical (fit), width=" + width + ", height=" + height);
            }
        } else {
            // 横版：宽度适配
            width = mRootWidth;
            // Example with a root width of 1080 and a 1920x1080 image: the height is
            // 1080*1080/1920 = 607 after integer division.
            height = width * originalHeight / originalWidth;
            Logger.d(TAG, "setupCoverSize: Horizontal, width=" + width + ", height=" + height);
        }

        // 设置宽高
        mCoverWidth = width;
        mCoverHeight = height;
        mCoverScaleType = scaleType;


        flParams.width = width;
        flParams.height = height;
        flParams.gravity = Gravity.CENTER;

        coverImage.setScaleType(scaleType);
        coverImage.setLayoutParams(flParams);
        // Forces a new measure pass so the changed size takes effect on a view that may already be
        // laid out.
        coverImage.requestLayout();

        Logger.d(TAG, "setupCoverSize: final size=" + width + "x" + height +
                ", scaleType=" + scaleType + ", origin=" + originalWidth + "x" + originalHeight);
    }

    @Override
    @NonNull
    public EpisodeVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_episode_item_layout, parent, false);
        return new EpisodeVH(view);
    }

    /**
     * 当 View 附加到窗口时回调。
     * 确保只有已加载封面的分集封面是可见的。
     */
    @Override
    public void onViewAttachedToWindow(@NonNull EpisodeVH holder) {
        super.onViewAttachedToWindow(holder);
        // The position can be NO_POSITION while an adapter update is pending, and then visibility
        // is left as it is.
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            if (position == hideCoverPosition) {
                holder.coverImage.setVisibility(View.INVISIBLE);
            } else {
                DetailInfo detailInfo = mSerialDetailInfoList.get(position);
                if (detailInfo != null) {
                    holder.coverImage.setVisibility(detailInfo.isCoverLoaded ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 当 View 从窗口分离时回调。
     * 按封面是否已加载重新设置其 visibility。
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull EpisodeVH holder) {
        super.onViewDetachedFromWindow(holder);
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            // Unlike attach, this ignores hideCoverPosition; the next attach applies the hide
            // again.
            DetailInfo detailInfo = mSerialDetailInfoList.get(position);
            if (detailInfo != null) {
                holder.coverImage.setVisibility(detailInfo.isCoverLoaded ? View.VISIBLE : View.INVISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return mSerialDetailInfoList == null ? 0 : mSerialDetailInfoList.size();
    }

    public List<DetailInfo> getData() {
        return mSerialDetailInfoList;
    }

    /**
     * Returns -1 for a null item, an empty or null list, or an item whose tube id differs from the
     * first element's. Otherwise it returns the index of the first element with the same episode
     * number.
     */
    public int getItemPosition(DetailInfo detailInfo) {
        if (detailInfo == null) {
            return -1;
        }
        if (mSerialDetailInfoList == null || mSerialDetailInfoList.isEmpty() || !DetailInfoHelper.getTubeId(detailInfo).equals(DetailInfoHelper.getTubeId(mSerialDetailInfoList.get(0)))) {
            return -1;
        }
        int photoInfoEpisodeNumber = DetailInfoHelper.getPhotoInfoEpisodeNumber(detailInfo);
        for (int i = 0; i < mSerialDetailInfoList.size(); i++) {
            DetailInfo candidate = mSerialDetailInfoList.get(i);
            if (candidate != null && DetailInfoHelper.getPhotoInfoEpisodeNumber(candidate) == photoInfoEpisodeNumber) {
                return i;
            }
        }
        return -1;
    }

    public DetailInfo getNextEpisode(int currentPosition) {
        int nextPosition = currentPosition + 1;
        // Returns null outside the list, for example currentPosition 4 in a list of 5.
        if (nextPosition <= mSerialDetailInfoList.size() - 1 && nextPosition >= 0) {
            return mSerialDetailInfoList.get(nextPosition);
        }
        return null;
    }

    public DetailInfo getPreEpisode(int currentPosition) {
        int preEpisode = currentPosition - 1;
        // Returns null for currentPosition 0, or when the position is past the end of the list.
        if (preEpisode <= mSerialDetailInfoList.size() - 1 && preEpisode >= 0) {
            return mSerialDetailInfoList.get(preEpisode);
        }
        return null;
    }

    /**
     * 设置需要隐藏封面的位置 (INVISIBLE)。
     * 当该位置 ViewHolder 附加到窗口或绑定时，会保持 INVISIBLE。
     */
    public void setHideCoverPosition(int position) {
        // Does not notify the adapter, so the change shows only at the next bind or attach of that
        // position.
        this.hideCoverPosition = position;
    }

    /**
     * 批量更新所有可见ViewHolder的封面尺寸。
     * 这个方法会遍历RecyclerView的所有子ViewHolder，如果它们是EpisodeVH，则更新其封面尺寸。
     * @param recyclerView 包含ViewHolder的RecyclerView
     * @param finalWidth 新的目标宽度
     * @param finalHeight 新的目标高度
     * @param finalScaleType 新的目标缩放类型
     */
    public void updateAllCoversSize(RecyclerView recyclerView, int finalWidth, int finalHeight, ImageView.ScaleType finalScaleType) {
        Logger.d(TAG, "updateAllCoversSize: " + finalWidth + "x" + finalHeight + ", scaleType=" + finalScaleType);

        if (recyclerView == null) {
            return;
        }

        // 只更新当前可见的ViewHolder
        if (finalWidth > 0 && finalHeight > 0) {
            // 检查是否需要更新
            if (finalWidth == mCoverWidth && finalHeight == mCoverHeight && finalScaleType == mCoverScaleType) {
                Logger.d(TAG, "updateAllCoversSize: no need to update");
                return;
            }
            // A non-positive width or height skips everything, including storing the values.
            // Identical values return above before any view is touched.
            mCoverWidth = finalWidth;
            mCoverHeight = finalHeight;
            mCoverScaleType = finalScaleType;

            // 遍历RecyclerView中当前所有可见的ViewHolder子项
            int updatedCount = 0;
            // Only attached children are reached. Holders scrolled off screen get their size from
            // setupCoverSize on their next bind.
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                RecyclerView.ViewHolder childHolder = recyclerView.getChildViewHolder(child);
                if (childHolder instanceof EpisodeVH) {
                    EpisodeVH episodeHolder = (EpisodeVH) childHolder;
                    ViewGroup.LayoutParams params = episodeHolder.coverImage.getLayoutParams();
                    if (params != null) {
                        // Only width, height and scale type change; the gravity set by
                        // setupCoverSize is left as it was.
                        params.width = finalWidth;
                        params.height = finalHeight;
                        episodeHolder.coverImage.setLayoutParams(params);
                        episodeHolder.coverImage.setScaleType(finalScaleType);
                        episodeHolder.coverImage.requestLayout();
                    }
                    updatedCount++;
                    Logger.d(TAG, "Updated cover at position " + childHolder.getAdapterPosition());
                }
            }
            Logger.d(TAG, "Updated " + updatedCount + " visible covers");
        }
    }

    public static class EpisodeVH extends RecyclerView.ViewHolder {
        public ImageView coverImage;

        public EpisodeVH(@NonNull View itemView) {
            super(itemView);
            this.coverImage = itemView.findViewById(R.id.episode_cover_image);
        }
    }
}
