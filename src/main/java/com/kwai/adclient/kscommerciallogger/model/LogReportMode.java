package com.kwai.adclient.kscommerciallogger.model;

/**
 * How a commercial log is handed on: DEFAULT goes through the reporter's sampling (the event's
 * configured ratio, else the log's own sample rate) like every other client log.
 */
public enum LogReportMode {
    DEFAULT
}
