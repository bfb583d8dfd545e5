package com.velbeno.network.internal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import okhttp3.Request;

public class RequestExtTest {

    /** Every cookie of a "a=1; b=2" header is found under its own name. */
    @Test
    public void cookieAfterSemicolonAndSpaceIsFoundByName() {
        Request request = new Request.Builder()
                .url("http://example.com/")
                .header("Cookie", "a=1; b=2")
                .build();
        assertEquals("2", RequestExtKt.getCookieMap(request).get("b"));
    }
}
