package com.kwai.theater.api.host.azeroth.model;

import java.util.Map;

/**
 * A user action log event (click, and the like).
 */
public class Auto_TaskEvent {
    public String eventId;
    public Auto_CommonParams commonParams;
    public String action;
    public String params;
    public String type;
    public String status;
    public String operationType;
    public String operationDirection;
    public String sessionId;
    public String extraMessage;
    public float ratio;
    public String details;
    public Map<String, String> entryTag;

    public String eventId() {
        return eventId;
    }

    public Auto_CommonParams commonParams() {
        return commonParams;
    }

    public String action() {
        return action;
    }

    public String params() {
        return params;
    }

    public String type() {
        return type;
    }

    public String status() {
        return status;
    }

    public String operationType() {
        return operationType;
    }

    public String operationDirection() {
        return operationDirection;
    }

    public String sessionId() {
        return sessionId;
    }

    public String extraMessage() {
        return extraMessage;
    }

    public float ratio() {
        return ratio;
    }

    public String details() {
        return details;
    }

    public Map<String, String> entryTag() {
        return entryTag;
    }
}
