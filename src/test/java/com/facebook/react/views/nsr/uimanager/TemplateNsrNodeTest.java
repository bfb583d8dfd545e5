package com.facebook.react.views.nsr.uimanager;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import java.util.List;
import java.util.Map;
import nsr.PendingOperation;
import org.junit.Test;

/**
 * A template's item and loop offsets come from its JSON through Gson, so an offset list holds
 * Doubles; each "$itemOffsetN" / "$loopOffsetN" token becomes the index plus N.
 */
public class TemplateNsrNodeTest {
  private final Gson gson = new Gson();

  private Object offsets(String json) {
    return gson.fromJson(json, Map.class).get("offset");
  }

  @Test
  public void itemOffsetListReadFromJsonReplacesEachToken() {
    Object offset = offsets("{\"offset\":[1,2]}");
    assertEquals(Double.class, ((List<?>) offset).get(0).getClass());
    PendingOperation op = new PendingOperation(5, offset, -1, null);
    assertEquals("6/7/5", new TemplateNsrNode().replaceSubItemIndex("$itemOffset1/$itemOffset2/$itemIndex", op));
  }

  @Test
  public void loopOffsetListReadFromJsonReplacesEachToken() {
    PendingOperation op = new PendingOperation(-1, null, 3, offsets("{\"offset\":[1]}"));
    assertEquals("4/3", new TemplateNsrNode().replaceSubItemIndex("$loopOffset1/$loopIndex", op));
  }
}
