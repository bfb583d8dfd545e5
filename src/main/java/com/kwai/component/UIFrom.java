package com.kwai.component;

/**
 * Tells whether the UI comes from a ViewStub or from a view passed in from outside.
 */
public enum UIFrom {
    STUB_VIEW, //从view Stub获取
    OUTSIDE_VIEW //从外部传入的view中获取
}
