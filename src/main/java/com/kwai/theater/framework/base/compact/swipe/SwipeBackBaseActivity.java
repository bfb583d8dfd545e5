package com.kwai.theater.framework.base.compact.swipe;

import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;

/**
 * The base of the plug-in pages that close by going back (the novel reader's settings pages): a
 * {@link BaseKSFragmentActivity}; the page closes through its back view and the system back, no
 * swipe gesture of its own is followed.
 */
public abstract class SwipeBackBaseActivity extends BaseKSFragmentActivity {
}
