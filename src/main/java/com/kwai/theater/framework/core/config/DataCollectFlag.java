/*
 * Bit flags for kinds of device data. Each constant is a distinct power of two (bits #0 to #13),
 * so several can be combined into one long by OR or by sum and tested with AND; for example,
 * FLAG_IMEI | FLAG_MAC | FLAG_IP = 1 + 4 + 8 = 13.
 */
package com.kwai.theater.framework.core.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * With SOURCE retention the annotation is not kept for runtime reflection, but its constants can
 * still be used as plain long values.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface DataCollectFlag {
    //  number 	Long 类型，目的是把这些标识组合成一个数字存在，最多填63个标识，例如 ```1+2+4+8```

    long FLAG_IMEI = 1L;                // #0
    long FLAG_ANDROID_ID = 2L;          // #1
    long FLAG_MAC = 4L;                 // #2
    long FLAG_IP = 8L;                  // #3

    long FLAG_APP_LIST = 0x10L;         // #4
    long FLAG_WIFI_LIST = 0x20L;        // #5
    long FLAG_GEO_INFO = 0x40L;         // #6

    long FLAG_SIM_INFO = 0x80L;         // #7
    long FLAG_AUDIO_INFO = 0x100L;      // #8
    long FLAG_BATTERY_INFO = 0x200L;    // #9
    long FLAG_MEMORY_INFO = 0x400L;     // #10
    long FLAG_OAID = 0x800L;            // #11
    long FLAG_MEID = 0x1000L;           // #12
    long FLAG_STORAGE = 0x2000L;        // #13
}
