package com.kwai.component;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.PublishSubject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KwaiComponentTest {

  private static final class Owner implements LifecycleOwner {
    final LifecycleRegistry registry = new LifecycleRegistry(this);

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
      return registry;
    }
  }

  public static final class Data extends DataContext {
    final PublishSubject<String> signal = PublishSubject.create();

    @Override
    public void registerSignals() {
      registerSignal("signal", signal);
    }
  }

  private static final class Component extends KwaiComponent<ComponentUIDescribe, Data> {
    Component(LifecycleOwner owner) {
      super(owner);
    }

    @Override
    public ComponentUIDescribe uiDescribe() {
      return new ComponentUIDescribe() {
        @Override
        public void doBindView() {
        }
      };
    }

    @Override
    public Data dataContext() {
      return new Data();
    }

    @Override
    public void registerPresenters() {
    }
  }

  /** Binding again while bound removes the old data's signals from the signal center. */
  @Test
  public void rebindRemovesTheOldSignalsFromTheSignalCenter() {
    Owner owner = new Owner();
    owner.registry.setCurrentState(Lifecycle.State.CREATED);
    Component component = new Component(owner);
    component.create(new View(RuntimeEnvironment.getApplication()));
    component.bind(data -> { });
    Data first = component.mDataContext;
    PublishSubject<String> target = PublishSubject.create();
    SignalCenter.get(owner).bridgeSignal(first.signal, target);
    TestObserver<String> received = target.test();

    component.bind(data -> { });
    first.signal.onNext("old");

    received.assertNoValues();
  }
}
