/*
 * Response listener for the watch report request that adds no handling of its own to
 * RequestListenerAdapter.
 */
package com.kwai.theater.component.slide.detail.floatwindow.detail.presenter;

import com.kwai.theater.component.slide.detail.detail.photo.watch.TubeWatchRequest;
import com.kwai.theater.component.slide.detail.detail.photo.watch.TubeWatchResultData;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;

public final class FloatingWindowWatchReportPresenter$reportVideoPlay$1
        extends RequestListenerAdapter<TubeWatchRequest, TubeWatchResultData> {}
