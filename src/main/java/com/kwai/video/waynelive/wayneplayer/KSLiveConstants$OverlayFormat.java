/*
 * Source-retained annotation with no members, usable only as a marker.
 */
package com.kwai.video.waynelive.wayneplayer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface KSLiveConstants$OverlayFormat {
}
