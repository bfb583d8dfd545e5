/*
 * Card data model built by chaining from create(): each setter returns this, as in
 * CardInfo.create().setTitle(t).setUrl(u). JSON handling comes from JsonModel and the @KsJson
 * marker.
 */
package com.kwai.theater.framework.core.model;

import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

@KsJson
public class CardInfo extends JsonModel {

    public static CardInfo create() {
        return new CardInfo();
    }

    public String title;
    public String subtitle;
    public String url;
    public long duration;
    public int sourceType;
    /**
     * Starts at 1, so a card built without setPageType still carries page type 1.
     */
    public int pageType = 1;

    public CardInfo setUrl(String url) {
        this.url = url;
        return this;
    }

    public CardInfo setPageType(int pageType) {
        this.pageType = pageType;
        return this;
    }

    public CardInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public CardInfo setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public CardInfo setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }
}
