package com.kwai.kds.synclist;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * KDSInitParams hands React Native the synchronous list's package: its view managers register
 * under the names the list's script asks for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KdsSyncRenderListPackageTest {

  @Test
  public void registersTheListAndCellViewsUnderTheirScriptNames() {
    ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    List<String> names = new ArrayList<>();
    for (ViewManager manager : new KdsSyncRenderListPackage().createViewManagers(context)) {
      names.add(manager.getName());
    }
    assertEquals(List.of("KdsSyncRenderListView", "KDSListCellView"), names);
  }

  @Test
  public void aBottomLoadingStateSentWithoutAMessageReachesTheList() {
    ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    List<String> states = new ArrayList<>();
    KdsSyncRenderListDataView list = new KdsSyncRenderListDataView(context) {
      @Override
      public void setBottomLoadingState(int state, String message) {
        states.add(state + ":" + message);
      }
    };
    new KdsSyncRenderListDataViewManager().receiveCommand(list, "notifyBottomLoadingState", JavaOnlyArray.of(1));
    assertEquals(List.of("1:"), states);
  }
}
