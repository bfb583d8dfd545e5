package com.kwai.theater.framework.base.compact;

/**
 * The name under which many screens extend the plug-in's base fragment, BaseKSFragment.
 */
public abstract class BaseFragment extends BaseKSFragment {
}
