/*
 * Holds a BaseKSFragment and an IFindDramaScrollListener for presenters that use this context;
 * release is empty, so it clears neither reference.
 */
package com.kwai.theater.component.recfeed.tube.mvp;

import com.kwai.theater.component.base.history.IFindDramaScrollListener;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.mvp.CallerContext;

public class FindDramaCallerContext extends CallerContext {

    public BaseKSFragment mFragment;

    public IFindDramaScrollListener mIFindDramaScrollListener;

    @Override
    public void release() {
    }
}
