/*
 * Declares two calls for a banner ad delegate: refresh it, and report whether it is in the header
 * page.
 */
package com.kwai.theater.component.novel.read.ad;

public interface BannerAdDelegateV2 {
    public void refresh();

    boolean isInHeaderPage();
}
