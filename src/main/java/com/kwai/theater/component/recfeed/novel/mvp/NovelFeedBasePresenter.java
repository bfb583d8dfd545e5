package com.kwai.theater.component.recfeed.novel.mvp;

import com.kwai.theater.component.base.core.mvp.BaseMvpPresenter;
import com.kwai.theater.component.recfeed.novel.model.NovelFeedModel;

/**
 * 阅读推荐流 数据全部传到mvp的Params中
 */
public class NovelFeedBasePresenter extends BaseMvpPresenter<NovelFeedModel, NovelFeedMvpParams> {
}
