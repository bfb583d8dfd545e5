package com.kwai.library.widget.popup.common.config;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class VisibilityChangeObservableTest {

  @Test
  public void subscribingWhileVisibleNotifiesOnlyTheNewObserver() {
    VisibilityChangeObservable observable = new VisibilityChangeObservable(true) {
      @Override
      public void subscribe() {}

      @Override
      public void dispose() {}
    };
    List<String> calls = new ArrayList<>();
    observable.subscribe(show -> calls.add("first " + show));
    observable.subscribe(show -> calls.add("second " + show));

    assertEquals(List.of("first true", "second true"), calls);
  }
}
