/*
 * Feeds a list of DetailInfo items to a ViewPager as FloatingWindowPhotoView pages. It reports a
 * fixed count of virtual positions, and mStartIndex maps each virtual position to a list index.
 * replaceFeed shifts mStartIndex so the on-screen page keeps its virtual position while its item
 * moves in the new list, and update keeps the mapping and rebinds cached views in place. Both set
 * mUnChangedPosition so that getItemPosition keeps that page while notifyDataSetChanged rebuilds
 * the others. instantiateItem and destroyItem keep mViewArray keyed by virtual position and park
 * at most one released view for reuse, while setPrimaryItem and onSelectChanged drive the attach
 * and detach calls and report orientation flips.
 */
package com.kwai.theater.component.slide.detail.floatwindow;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.component.slide.detail.floatwindow.detail.FloatingWindowPhotoView;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.widget.seekbar.IProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮窗专用的 Adapter，无限循环样式
 * 使用 10000 个虚拟位置 + 5000 起始偏移量，做到数据更新时无需清空 ViewPager。
 */
public class FloatingWindowPagerAdapter extends PagerAdapter {
    private static final String TAG = "FW_PagerAdapter";
    /**
     * Virtual page count reported to the pager; real data occupies only the range from mStartIndex
     * to mStartIndex + size - 1.
     */
    private static final int ITEM_COUNT = 10000;
    private static final int DEFAULT_START_INDEX = 5000;

    @Nullable
    private SlidePlayViewPager mViewPager;
    private HomePageHelper mHomePageHelper;
    private IProgressView mMilanoProgressView;

    // 当前数据列表(真实数据)
    private List<DetailInfo> mDataList = new ArrayList<>();
    // 缓存的视图，key 是 position(虚拟 position)
    private SparseArray<FloatingWindowPhotoView> mViewArray = new SparseArray<>();
    // 视图回收池
    private List<FloatingWindowPhotoView> mRecycleCache = new ArrayList<>();
    // 当前主视图
    @Nullable
    private FloatingWindowPhotoView mCurrentPrimaryView;

    // 视频方向
    private boolean mCurrentIsLandscape;

    // 方向变化回调接口
    public interface OnVideoOrientationChangeListener {
        void onVideoOrientationChanged(boolean isLandscape);
    }

    @Nullable
    private OnVideoOrientationChangeListener mOrientationChangeListener;

    // 无限循环相关
    // 当前数据对应的起始索引(背后支持无限循环机制的 position)
    private int mStartIndex = DEFAULT_START_INDEX;
    // 数据更新时未更新的虚拟 position
    private int mUnChangedPosition = -1;

    @Override
    public int getCount() {
        return ITEM_COUNT;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * 转换当前 Item 的位置
     */
    public int convertCurrentItem(int item) {
        // Inverse of getRealPosition, e.g. mStartIndex 5000 and item 3 give virtual position 5003.
        return mStartIndex + item;
    }

    /**
     * 得到背后真的数据 position
     *
     * @param currentItem 当前虚拟 position
     * @return 背后真的数据 position
     */
    public int getRealPosition(int currentItem) {
        // The result can be negative or past the list end for virtual pages outside the data, so
        // callers range-check it.
        return currentItem - mStartIndex;
    }

    /**
     * 得到背后真的数据数量
     *
     * @return 真实的 Item 数量
     */
    public int getRealCount() {
        return mDataList.size();
    }

    /**
     * 得到第一个可见的 Item，注意这里是虚拟的 position
     */
    public int getFirstValidItemPosition() {
        return mStartIndex;
    }

    /**
     * 得到最后一个可见的 Item，注意这里是虚拟的 position
     */
    public int getLastValidItemPosition() {
        // With an empty list this is mStartIndex - 1, one before the first valid position.
        return mStartIndex + getRealCount() - 1;
    }

    public FloatingWindowPagerAdapter() {
        super();
    }

    public @Nullable DetailInfo getData(int position) {
        // Any virtual position outside the current data range yields null.
        int realPosition = getRealPosition(position);
        if (0 <= realPosition && realPosition < mDataList.size()) {
            return mDataList.get(realPosition);
        }
        return null;
    }

    /**
     * 更新 Fragment 内 VP 的数据
     */
    public void replaceFeed(@NonNull List<DetailInfo> newList,
                            @Nullable DetailInfo selectedFeed) {
        // The pager is needed to read the current page; without one the call does nothing and the
        // old list stays.
        if (newList == null || newList.isEmpty() || mViewPager == null) {
            return;
        }

        int currentRealPosition = getRealPosition(mViewPager.getCurrentItem());
        int selectedRealPosition = selectedFeed != null ? newList.indexOf(selectedFeed) : -1;

        Logger.i(TAG, "replaceFeed: mStartIndex=" + mStartIndex + " beforeUpdatedIndex=" + currentRealPosition
                + " afterUpdatedIndex=" + selectedRealPosition);

        // 重置下 startIndex
        if (currentRealPosition >= 0 && selectedRealPosition >= 0) {
            // Shifts the window so the current virtual page now maps to the selected item, e.g.
            // current real 2, selected index 5, and start 5000 give 4997, so virtual 5002 maps to
            // index 5.
            mStartIndex += currentRealPosition - selectedRealPosition;
        } else {
            // Used when the current page lies outside the old data or the selected item is absent
            // from the new list; forgetting the primary view makes the next setPrimaryItem attach
            // a page again.
            mStartIndex = DEFAULT_START_INDEX;
            mCurrentPrimaryView = null;
        }

        // 替换数据源
        mDataList.clear();
        mDataList.addAll(newList);

        // 记录当前未更新的 Item 位置，便于数据重设中判断不需要更新的 View 的位置
        mUnChangedPosition = (currentRealPosition >= 0 && selectedRealPosition >= 0)
                ? mViewPager.getCurrentItem() : -1;

        Logger.i(TAG, "replaceFeed: new mStartIndex=" + mStartIndex + " size=" + mDataList.size());

        // 全量通知
        notifyDataSetChanged();
    }

    /**
     * 初始化/刷新数据
     * @param dataList 数据
     */
    public void update(@NonNull List<DetailInfo> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        // mStartIndex is kept here, so each virtual position now maps to the same index in the new
        // list.
        mDataList.clear();
        mDataList.addAll(dataList);

        if (mViewPager != null) {
            // Without a pager, mUnChangedPosition keeps whatever value it had before.
            mUnChangedPosition = mViewPager.getCurrentItem();
        }

        Logger.i(TAG, "update: size=" + mDataList.size()
                + " startIndex=" + mStartIndex
                + " mUnChangedPosition=" + mUnChangedPosition);

        // 重新绑定新数据
        for (int i = 0; i < mViewArray.size(); i++) {
            int position = mViewArray.keyAt(i);
            FloatingWindowPhotoView view = mViewArray.valueAt(i);
            // 当前为正在播放的 view，这个时候不要重新设置数据
            if (position == mUnChangedPosition && view.isBound()) {
                Logger.i(TAG, "update: skip rebind for current playing position=" + position);
                continue;
            }
            int realPos = getRealPosition(position);
            if (realPos >= 0 && realPos < mDataList.size()) {
                view.bind(mDataList.get(realPos), realPos, mHomePageHelper, mViewPager, mMilanoProgressView);
            }
        }

        // getItemPosition still returns POSITION_NONE for the rebound pages, so the pager destroys
        // and re-instantiates them.
        notifyDataSetChanged();
        // Cleared after notifying, so later getItemPosition calls treat every cached page as
        // replaceable.
        mUnChangedPosition = -1;
    }

    /**
     * 只有已缓存且不是未变更位置的 View 返回 POSITION_NONE，其余保持不变
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        if (!(object instanceof FloatingWindowPhotoView)) {
            return POSITION_UNCHANGED;
        }
        // Looks the view up by identity; views not in the cache are left in place.
        int viewArrayIndex = mViewArray.indexOfValue((FloatingWindowPhotoView) object);
        if (viewArrayIndex < 0) {
            return POSITION_UNCHANGED;
        }
        int position = mViewArray.keyAt(viewArrayIndex);
        if (0 <= mUnChangedPosition && position == mUnChangedPosition) {
            return POSITION_UNCHANGED;
        }
        // Every other cached page is destroyed and rebuilt by instantiateItem, which binds it to
        // the item at its position under the new mapping.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int realPosition = getRealPosition(position);

        Logger.i(TAG, "instantiateItem: position=" + position
                + " realPosition=" + realPosition
                + " dataSize=" + mDataList.size());
        FloatingWindowPhotoView photoView;
        // 优先复用
        if (!mRecycleCache.isEmpty()) {
            // The parked view was already released in destroyItem.
            photoView = mRecycleCache.remove(0);
            Logger.i(TAG, "instantiateItem: reuse from cache");
        } else {
            photoView = new FloatingWindowPhotoView(container.getContext());
            Logger.i(TAG, "instantiateItem: create new view");
        }
        // Positions outside the data range still get a page, added unbound.
        if (0 <= realPosition && realPosition < mDataList.size()) {
            photoView.bind(mDataList.get(realPosition), realPosition, mHomePageHelper, mViewPager, mMilanoProgressView);
        }
        container.addView(photoView);
        // Replaces any earlier entry for the same virtual position.
        mViewArray.put(position, photoView);
        return photoView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Logger.i(TAG, "destroyItem: position=" + position);
        if (!(object instanceof FloatingWindowPhotoView)) {
            return;
        }

        FloatingWindowPhotoView photoView = (FloatingWindowPhotoView) object;
        container.removeView(photoView);
        mViewArray.remove(position);
        // Release happens before parking, so a reused view starts unbound; when a view is already
        // parked this one is just dropped.
        photoView.release();

        // 回收
        if (mRecycleCache.isEmpty()) {
            mRecycleCache.add(photoView);
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Logger.i(TAG, "setPrimaryItem: position=" + position
                + " object=" + object
                + " currentPrimary=" + mCurrentPrimaryView);
        if (object == null || !(object instanceof FloatingWindowPhotoView)) {
            return;
        }
        FloatingWindowPhotoView newPrimary = (FloatingWindowPhotoView) object;
        // The pager can report the same page again; returning early avoids detaching and
        // reattaching it.
        if (newPrimary == mCurrentPrimaryView) {
            return;
        }
        // 先让旧的主视图退出播放
        if (mCurrentPrimaryView != null) {
            Logger.i(TAG, "setPrimaryItem: detaching old primary");
            mCurrentPrimaryView.becomesDetachedOnPageSelected();
        }
        mCurrentPrimaryView = newPrimary;
        Logger.i(TAG, "setPrimaryItem: attaching new primary");
        // 检测视频方向变化
        int realPosition = getRealPosition(position);
        if (realPosition >= 0 && realPosition < mDataList.size()) {
            DetailInfo detailInfo = mDataList.get(realPosition);
            boolean newIsLandscape = isLandscapeVideo(detailInfo);
            // The listener fires only on a flip relative to the last known orientation, which
            // setInitialLandscape seeds.
            if (newIsLandscape != mCurrentIsLandscape) {
                mCurrentIsLandscape = newIsLandscape;
                if (mOrientationChangeListener != null) {
                    mOrientationChangeListener.onVideoOrientationChanged(newIsLandscape);
                }
            }
        }

        // Attaches even when the position has no data item.
        newPrimary.becomesAttachedOnPageSelected();
    }

    /**
     * 判断是否为横屏视频
     *
     * @param detailInfo 详情信息
     * @return true 表示横屏视频，false 表示竖屏视频或非视频
     */
    private boolean isLandscapeVideo(DetailInfo detailInfo) {
        if (detailInfo == null || detailInfo.photoInfo == null) {
            return false;
        }

        PhotoInfo photoInfo = detailInfo.photoInfo;
        PhotoInfo.VideoInfo videoInfo = photoInfo.videoInfo;
        if (videoInfo == null) {
            return false;
        }

        // 竖屏宽高比假设为 9:16 = 0.5625
        // 横屏宽高比假设为 16:9 = 1.7778
        // 使用 1.0 作为阈值进行判断
        return videoInfo.videoRatio >= 1.0;
    }

    public void onSelectChanged(int finalPosition, boolean scrollEnd) {
        Logger.i(TAG, "onSelectChanged: position=" + finalPosition
                + " scrollEnd=" + scrollEnd
                + " viewArraySize=" + mViewArray.size());
        // Every cached page except finalPosition gets a detach call, the scroll-end variant when
        // scrollEnd is true; mCurrentPrimaryView is not changed here.
        for (int i = 0; i < mViewArray.size(); i++) {
            int position = mViewArray.keyAt(i);
            FloatingWindowPhotoView photoView = mViewArray.valueAt(i);
            if (position != finalPosition) {
                if (scrollEnd) {
                    photoView.detachedOnScrollEnd();
                } else {
                    photoView.becomesDetachedOnPageSelected();
                }
            }
        }
        // Null when that position has no instantiated page, in which case nothing is attached.
        FloatingWindowPhotoView selected = mViewArray.get(finalPosition);
        Logger.i(TAG, "onSelectChanged: current view for position=" + finalPosition + " -> " + selected);
        if (selected != null) {
            if (scrollEnd) {
                selected.attachedOnScrollEnd();
            } else {
                selected.becomesAttachedOnPageSelected();
            }
        }
    }

    public @Nullable FloatingWindowPhotoView getCurrentPrimaryView() {
        return mCurrentPrimaryView;
    }

    public void setHomePageHelper(@NonNull HomePageHelper helper) {
        this.mHomePageHelper = helper;
    }

    public void setMilanoProgressView(@Nullable IProgressView milanoProgressView) {
        mMilanoProgressView = milanoProgressView;
    }

    public void setViewPager(@Nullable SlidePlayViewPager viewPager) {
        this.mViewPager = viewPager;
    }

    /**
     * 设置初始方向状态
     */
    public void setInitialLandscape(boolean isLandscape) {
        // Seeds the value setPrimaryItem compares against, so a first page with the same
        // orientation does not fire the listener.
        this.mCurrentIsLandscape = isLandscape;
    }

    /**
     * 设置视频方向变化监听器
     */
    public void setOnVideoOrientationChangeListener(@Nullable OnVideoOrientationChangeListener listener) {
        this.mOrientationChangeListener = listener;
    }

    /**
     * Releases both cached and parked views; mDataList and mStartIndex are left as they are.
     */
    public void destroy() {
        Logger.i(TAG, "destroy");
        for (int i = 0; i < mViewArray.size(); i++) {
            FloatingWindowPhotoView photoView = mViewArray.valueAt(i);
            if (photoView != null) {
                photoView.release();
            }
        }
        mViewArray.clear();
        for (FloatingWindowPhotoView photoView : mRecycleCache) {
            photoView.release();
        }
        mRecycleCache.clear();
    }

    public @NonNull List<DetailInfo> getData() {
        // Returns the internal list itself rather than a copy.
        return mDataList;
    }
}
