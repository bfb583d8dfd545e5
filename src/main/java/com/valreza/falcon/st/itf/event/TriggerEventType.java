/*
 * Defines trigger event types as a fixed set of instances, each with a numeric id and a name that
 * matches its field. Ids are grouped by tens, with related events sharing a group: 10 to 12 for
 * screen and user-present events, 20 and 21 for background and foreground, 50 and 51 for power,
 * 110 and 111 for the start and stop pair. Because the constructor is private, only the instances
 * declared here exist.
 */
package com.valreza.falcon.st.itf.event;

public class TriggerEventType {

    public static TriggerEventType PROCESS_START = new TriggerEventType(0, "PROCESS_START");
    public static TriggerEventType IRREGULAR_PROCESS_START = new TriggerEventType(1, "IRREGULAR_PROCESS_START");
    public static TriggerEventType DEFAULT = new TriggerEventType(2, "DEFAULT");

    public static TriggerEventType SCREEN_ON = new TriggerEventType(10, "SCREEN_ON");
    public static TriggerEventType SCREEN_OFF = new TriggerEventType(11, "SCREEN_OFF");
    public static TriggerEventType USER_PRESENT = new TriggerEventType(12, "USER_PRESENT");
    public static TriggerEventType ON_BACKGROUND = new TriggerEventType(20, "ON_BACKGROUND");
    public static TriggerEventType ON_FOREGROUND = new TriggerEventType(21, "ON_FOREGROUND");
    public static TriggerEventType BACKGROUND_1MIN_TIMER = new TriggerEventType(30, "BACKGROUND_1MIN_TIMER");
    public static TriggerEventType POWER_DISCONNECTED = new TriggerEventType(50, "POWER_DISCONNECTED");
    public static TriggerEventType POWER_CONNECTED = new TriggerEventType(51, "POWER_CONNECTED");
    public static TriggerEventType TOUCH_EVENT = new TriggerEventType(60, "TOUCH_EVENT");
    public static TriggerEventType FSPL_EVENT = new TriggerEventType(70, "FSPL_EVENT");
    public static TriggerEventType DPPL_EVENT = new TriggerEventType(71, "DPPL_EVENT");
    public static TriggerEventType ACVT_EVENT = new TriggerEventType(80, "ACVT_EVENT");
    public static TriggerEventType DIEL_EVENT = new TriggerEventType(90, "DIEL_EVENT");
    public static TriggerEventType ITDM_EVENT = new TriggerEventType(100, "ITDM_EVENT");
    public static TriggerEventType START_SKY_CASTLE = new TriggerEventType(110, "START_SKY_CASTLE");
    public static TriggerEventType STOP_SKY_CASTLE = new TriggerEventType(111, "STOP_SKY_CASTLE");

    public static TriggerEventType DECORATE_DONE = new TriggerEventType(120, "DECORATE_DONE");

    public static TriggerEventType FP_PERM_READY = new TriggerEventType(130, "FP_PERM_READY");

    public static TriggerEventType AU_INIT = new TriggerEventType(140, "AU_INIT");

    /**
     * Both fields are public and writable; name() below returns the same value as the name field,
     * mirroring the method an enum would offer.
     */
    public int id;
    public String name;

    /**
     * Private so that no code outside this class can add types beyond the static instances above.
     */
    private TriggerEventType(int id, String name) {
        this.id = id;
        this.name = name;
    }


    public String name() {
        return this.name;
    }
}
