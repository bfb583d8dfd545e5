package com.kwai.theater.api.host.azeroth.model;

/**
 * A log event that an element of a page was shown.
 */
public class Auto_ElementShowEvent {
    public String type;
    public String eventId;
    public String action;
    public String params;
    public String details;
    public Auto_CommonParams commonParams;

    public Auto_ElementShowEvent() {
    }

    public String type() {
        return type;
    }

    public String action() {
        return action;
    }

    public String params() {
        return params;
    }

    public String details() {
        return details;
    }

    public Auto_CommonParams commonParams() {
        return commonParams;
    }

    /**
     * Fills a Auto_ElementShowEvent step by step; autoBuild hands it out.
     */
    public static class Builder {
        private final Auto_ElementShowEvent mValue = new Auto_ElementShowEvent();

        public Builder type(String type) {
            mValue.type = type;
            return this;
        }

        public Builder eventId(String eventId) {
            mValue.eventId = eventId;
            return this;
        }

        public Builder action(String action) {
            mValue.action = action;
            return this;
        }

        public Builder params(String params) {
            mValue.params = params;
            return this;
        }

        public Builder details(String details) {
            mValue.details = details;
            return this;
        }

        public Builder commonParams(Auto_CommonParams commonParams) {
            mValue.commonParams = commonParams;
            return this;
        }

        public Auto_ElementShowEvent autoBuild() {
            return mValue;
        }
    }
}
