/*
 * Fixes the caller context type of the search home fragments to SearchHomeCallerContext, leaving
 * the rest to BaseMVPFragment.
 */
package com.kwai.theater.component.search.home;

import com.kwai.theater.component.base.core.mvp.BaseMVPFragment;
import com.kwai.theater.component.search.home.mvp.SearchHomeCallerContext;

public abstract class SearchHomeBaseFragment extends BaseMVPFragment<SearchHomeCallerContext> {
}
