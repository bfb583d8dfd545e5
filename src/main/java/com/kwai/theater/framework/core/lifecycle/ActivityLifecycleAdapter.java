package com.kwai.theater.framework.core.lifecycle;

/** The name some callers use for {@link LifecycleListenerAdapter}. */
public class ActivityLifecycleAdapter extends LifecycleListenerAdapter {
}
