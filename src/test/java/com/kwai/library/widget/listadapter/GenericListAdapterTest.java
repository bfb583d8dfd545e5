package com.kwai.library.widget.listadapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GenericListAdapterTest {

  @Test
  public void setListWithItsOwnDataKeepsTheItems() {
    GenericListAdapter<String> adapter =
        new GenericListAdapter<String>(new ArrayList<>(Arrays.asList("a", "b"))) {
          @Override
          public long getItemId(int position) {
            return position;
          }

          @Override
          public View getView(int position, View convertView, ViewGroup parent) {
            return convertView;
          }
        };

    adapter.setList(adapter.getData());

    assertEquals(Arrays.asList("a", "b"), adapter.getData());
  }
}
