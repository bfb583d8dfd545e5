package com.kuaishou.krn.listener;

import com.kuaishou.krn.funnel.FmpTime;
import com.kuaishou.krn.funnel.FunnelTime;
import com.kuaishou.krn.funnel.LcpTime;
import com.kuaishou.krn.model.LaunchModel;
import com.kuaishou.krn.model.PageRenderInfo;

/**
 * Hears the stages of a KRN page's load: the page, its engine, its bundle, its JavaScript, and
 * the times it reports. Each stage does nothing unless a listener takes it.
 */
public interface KrnRequestListener {
    default void onPageCreateStart(LaunchModel model, long startTime, long endTime) {
    }

    default void onPageCreated(LaunchModel model) {
    }

    default void onPageCreateCompleted() {
    }

    default void onEngineStart() {
    }

    default void onEngineStart(long timeUsed, long startTime) {
    }

    default void onEngineReady(long startTime) {
    }

    default void onEngineCompleted(long timeUsed, Throwable throwable) {
    }

    default void onBundleLoadStart() {
    }

    default void onBundleLoadSuccess() {
    }

    default void onBundleLoadError(Throwable throwable) {
    }

    default void onJSPageStart() {
    }

    default void onJSPageSuccess() {
    }

    default void onJSPageSuccess(long time) {
    }

    default void onOnlyJSPageSuccess(long startTime) {
    }

    default void onJSPageError(Throwable throwable) {
    }

    default void onJSPageError(long startTime, Throwable throwable) {
    }

    default void onNativePageSuccess(long startTime) {
    }

    default void onNotifyNsrTime(long start, long end) {
    }

    default void onContentAppeared(FunnelTime funnelTime) {
    }

    default void onPageRenderTime(PageRenderInfo info) {
    }

    default void onReportFmp(LcpTime lcpTime, FmpTime fmpTime, long startTime) {
    }

    default void onPageResume() {
    }

    default void onPagePause() {
    }

    default void onPageCancel() {
    }

    default void onPageError() {
    }

    default void onPageDestroy() {
    }
}
