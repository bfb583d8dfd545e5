package com.kwai.component;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComponentRegistryTest {

  private static final class Owner implements LifecycleOwner {
    final LifecycleRegistry registry = new LifecycleRegistry(this);

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
      return registry;
    }
  }

  /** Components are looked up while binding, after creation is complete. */
  @Test
  public void getComponentWorksInBindComponents() {
    Owner owner = new Owner();
    owner.registry.setCurrentState(Lifecycle.State.CREATED);
    final boolean[] looked = {false};
    ComponentRegistry registry = new ComponentRegistry(owner,
        new View(RuntimeEnvironment.getApplication())) {
      @Override
      public void createComponents() {
      }

      @Override
      public void bindComponents() {
        getComponent(android.R.id.content);
        looked[0] = true;
      }
    };
    registry.create();
    registry.bind();
    assertTrue(looked[0]);
  }
}
