package com.kwai.theater.component.base.utils;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;

/** Reading values out of the plug-in's log parameters. */
public class JsonUtilsTest {

    @Test
    public void optElementGivesPlainTextAsItIs() {
        JsonObject params = new JsonObject();
        params.addProperty("title", "hello world");

        assertEquals(new JsonPrimitive("hello world"), JsonUtils.optElement(params, "title"));
    }
}
