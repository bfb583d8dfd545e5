/*
 * Page-level context shared by the collect fragment and its adapter, typed to
 * MineCollectDetailResultData pages of TubeInfo.
 */
package com.kwai.theater.component.mine.collect;

import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.framework.core.model.TubeInfo;

public class MineCollectDetailCallerContext extends RecyclerViewCallerContext<MineCollectDetailResultData, TubeInfo> {
}
