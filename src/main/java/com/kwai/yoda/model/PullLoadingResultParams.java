package com.kwai.yoda.model;

/**
 * A page's answer that its pull-down refresh finished ({@code stopPullLoading}); the spinner stops
 * whatever the page reports, so nothing of it is read.
 */
public class PullLoadingResultParams {
}
