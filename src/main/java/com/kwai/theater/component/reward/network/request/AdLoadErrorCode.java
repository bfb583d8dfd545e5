/*
 * Error codes for ad loads that find no ad or no video.
 */
package com.kwai.theater.component.reward.network.request;

public class AdLoadErrorCode {
    public static final int LOAD_ERROR_CODE_NO_VIDEO = 103;
    public static final int LOAD_ERROR_NO_AD = 102;
}
