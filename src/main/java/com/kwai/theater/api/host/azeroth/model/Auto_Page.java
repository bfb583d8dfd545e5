package com.kwai.theater.api.host.azeroth.model;

/**
 * A page view log event.
 */
public class Auto_Page {
    public String eventId;
    public Auto_CommonParams commonParams;
    public String name;
    public String identity;
    public String params;
    public String details;
    public String actionType;
    public String status;
    public String pageType;
    public String category;
    public Long createDuration;
    public boolean coPage;

    public Auto_CommonParams commonParams() {
        return commonParams;
    }

    public String name() {
        return name;
    }

    public String identity() {
        return identity;
    }

    public String params() {
        return params;
    }

    public String details() {
        return details;
    }

    public String actionType() {
        return actionType;
    }

    public String status() {
        return status;
    }

    public String pageType() {
        return pageType;
    }

    public String category() {
        return category;
    }

    public Long createDuration() {
        return createDuration;
    }

    public boolean coPage() {
        return coPage;
    }
}
