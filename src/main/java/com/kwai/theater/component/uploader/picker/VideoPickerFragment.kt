/*
 * Shows a picker screen of local videos as a three-column vertical grid, filled by
 * VideoPickerPageList through VideoPickerAdapter, with lazy loading and load-more both turned off.
 * handleArguments turns an optional VIDEO_ID argument into a file path through FilePathCache.
 * onCreateCallerContext copies that path into the caller context as initialSelectedFilePath. It
 * reads mFilePath as it is at that moment, so the path is null unless handleArguments has already
 * set it. The load, guide and info presenters are attached to the screen presenter in that order.
 */
package com.kwai.theater.component.uploader.picker

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kwai.theater.component.base.fragment.RecyclerFragment
import com.kwai.theater.component.base.pagelist.PageList
import com.kwai.theater.component.base.widget.recycler.PhotoItemDecoration
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter
import com.kwai.theater.component.uploader.R
import com.kwai.theater.component.uploader.picker.model.VideoFileInfo
import com.kwai.theater.component.uploader.picker.mvp.VideoPickerCallerContext
import com.kwai.theater.component.uploader.picker.presenter.VideoPickerGuidePresenter
import com.kwai.theater.component.uploader.picker.presenter.VideoPickerInfoPresenter
import com.kwai.theater.component.uploader.picker.presenter.VideoPickerLoadPresenter
import com.kwai.theater.component.uploader.picker.request.VideoPickerPageList
import com.kwai.theater.component.uploader.picker.request.VideoPickerResultData
import com.kwai.theater.component.uploader.utils.FilePathCache
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils
import com.kwai.theater.framework.core.mvp.Presenter
import com.kwai.theater.utility.ViewUtils

class VideoPickerFragment : RecyclerFragment<VideoPickerResultData, VideoFileInfo, VideoPickerCallerContext>() {
    /**
     * Path of the video named by the VIDEO_ID argument; stays null when that argument is absent.
     */
    private var mFilePath: String? = null

    public override fun appendPresenter(presenter: Presenter) {
        presenter.addPresenter(VideoPickerLoadPresenter())
        presenter.addPresenter(VideoPickerGuidePresenter())
        presenter.addPresenter(VideoPickerInfoPresenter())
    }

    public override fun handleArguments(): Boolean {
        // Returns false only when the fragment has no arguments; a missing VIDEO_ID still returns
        // true and leaves mFilePath null.
        val arguments = getArguments() ?: return false
        val videoId = arguments.getString("VIDEO_ID")
        if (videoId != null) {
            mFilePath = FilePathCache.getVideoFilePathWithVideoId(videoId)
        }
        return true
    }

    public override fun getLayoutResId(): Int {
        return R.layout.media_picker_layout
    }

    public override fun getRecyclerViewId(): Int {
        return R.id.media_file_recycler_view
    }

    public override fun onCreateAdapter(): RecyclerAdapter<VideoFileInfo, *> {
        // Reads mCallerContext, which onCreateCallerContext assigns.
        return VideoPickerAdapter(this, mRecyclerView, mCallerContext)
    }

    public override fun onCreatePageList(): PageList<VideoPickerResultData, VideoFileInfo> {
        return VideoPickerPageList()
    }

    public override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // In immersive mode, top padding equal to the status bar height keeps the grid out from
        // under the status bar.
        if (AppImmersiveUtils.isImmersiveMode(getActivity())) {
            view.setPadding(0, ViewUtils.getStatusBarHeight(mContext), 0, 0)
        }
    }

    public override fun onCreateCallerContext(): VideoPickerCallerContext {
        val videoPickerCallerContext: VideoPickerCallerContext = VideoPickerCallerContext()
        // Assigned to the field as well as returned, so code that reads mCallerContext, such as
        // onCreateAdapter, gets this same instance.
        mCallerContext = videoPickerCallerContext
        videoPickerCallerContext.initialSelectedFilePath = mFilePath
        return videoPickerCallerContext
    }

    public override fun onCreateItemDecoration(data: VideoPickerResultData?): RecyclerView.ItemDecoration? {
        // A 2dp gap in pixels, used for all three spacings; on a 3x density screen this is 6px.
        // The 3 passed below matches the grid's column count.
        val offset: Int = ViewUtils.dip2px(mContext, 2.0f)
        return PhotoItemDecoration(3, offset, offset, offset)
    }

    public override fun onCreateLayoutManager(videoPickerResultData: VideoPickerResultData?): GridLayoutManager {
        // Three spans, orientation 1 (vertical), not reversed.
        return GridLayoutManager(mContext, 3, 1, false)
    }

    public override fun enableLazy(): Boolean {
        return false
    }

    public override fun enableLoadMore(): Boolean {
        // With load-more off, the page list's first result is the whole grid.
        return false
    }
}
