package com.velbeno.retrofit.dualChannel;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class DualChannelConfigTest {

    /** A limit of 2 under data_usage_limit_mb is read as 2 MB of bytes. */
    @Test
    public void dataUsageLimitInMegabytesIsReturnedInBytes() {
        DualChannelConfig config = new Gson().fromJson("{\"data_usage_limit_mb\": 2}", DualChannelConfig.class);

        assertEquals(2L * 1024 * 1024, config.getDataUsageLimitBytes());
    }
}
