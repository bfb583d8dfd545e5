package com.kwai.theater.component.base.tk.activity;

import com.kwad.components.offline.api.tk.model.StyleTemplate;
import com.kwad.sdk.components.CardReadScheduler;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.widget.TouchCoordsHelper;

import java.util.Map;

/**
 * What a TK page's presenters (KSTKPresenter) share: the page's template, the props it was opened
 * with, and the native side that opened it, if any.
 */
public class KSTKCallerContext {
    public StyleTemplate mStyleTemplate;
    /** The props the page was opened with (TKUtils.KEY_PROPS). */
    public Map<String, Object> customValue;
    public boolean isFromCash;
    public boolean isFromEpisodeSlide;
    public String mOpenSource;
    public CardReadScheduler mNativeIntent;
    public AdResultData mAdResultData;
    public TouchCoordsHelper mRootContainer;
}
