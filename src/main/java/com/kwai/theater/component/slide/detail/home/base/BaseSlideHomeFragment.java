package com.kwai.theater.component.slide.detail.home.base;

import com.kwai.theater.framework.base.compact.BaseKSFragment;

/**
 * Base of the slide home pages (SlideDetailHomeFragment, PreviewSlideHomeFragment,
 * GameSlideHomeFragment) that HomePageHelper points back to.
 */
public abstract class BaseSlideHomeFragment extends BaseKSFragment {
}
