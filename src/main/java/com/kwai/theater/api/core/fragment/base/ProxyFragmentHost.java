package com.kwai.theater.api.core.fragment.base;

/**
 * What a plug-in fragment reaches of its host fragment's own behaviour, so that its super call
 * ends in the framework's handling instead of calling back into the plug-in fragment.
 */
public interface ProxyFragmentHost {
    void superSetUserVisibleHint(boolean isVisibleToUser);
}
