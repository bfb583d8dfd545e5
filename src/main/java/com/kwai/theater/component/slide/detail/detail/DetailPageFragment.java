/*
 * A fragment that shows the detail page layout, with lazy loading off and nothing done in
 * onMainStart.
 */
package com.kwai.theater.component.slide.detail.detail;

import com.kwai.theater.framework.base.compact.BaseFragment;
import com.kwai.theater.framework.base.compact.LayoutResIds;

public class DetailPageFragment extends BaseFragment {

    @Override
    public int getLayoutResId() {
        return LayoutResIds.DETAIL_PAGE_LAYOUT;
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public void onMainStart() {

    }
}
