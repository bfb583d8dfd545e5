package com.velbeno.gifshow.log.model;

/** When the heartbeat log is sent less often, as the log's switch sets it (LoggerSwitch.getHeartBeatDegradeConfig). */
public class HeartBeatDegradeConfig {
}
