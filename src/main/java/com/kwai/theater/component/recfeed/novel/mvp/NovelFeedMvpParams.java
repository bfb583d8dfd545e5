/*
 * Shared parameter object for the novel feed presenters. It adds the gender parameter and the
 * VisibleHelper to the base list model, and release destroys the helper when one was set.
 */
package com.kwai.theater.component.recfeed.novel.mvp;

import com.kwai.theater.component.base.core.mvp.BaseMvpModel;
import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.component.recfeed.novel.NovelGenderParam;
import com.kwai.theater.component.recfeed.novel.model.NovelFeedModel;
import com.kwai.theater.component.recfeed.novel.request.NovelChannelResultData;

/**
 * 阅读推荐流数据列表
 */
public class NovelFeedMvpParams extends BaseMvpModel<NovelChannelResultData, NovelFeedModel> {

    public NovelGenderParam genderParam;

    public VisibleHelper visibleHelper;

    @Override
    public void release() {
        if (visibleHelper != null) {
            visibleHelper.destroy();
        }
    }
}
