package com.kwai.component;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignalCenterTest {

  private static final class Owner implements LifecycleOwner {
    final LifecycleRegistry registry = new LifecycleRegistry(this);

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
      return registry;
    }
  }

  /** Two sources feed one target; removing one source leaves the other's link working. */
  @Test
  public void removingOneSourceKeepsTheOtherBridgeIntoTheSameTarget() {
    Owner owner = new Owner();
    owner.registry.setCurrentState(Lifecycle.State.CREATED);
    SignalCenter center = SignalCenter.get(owner);
    Subject<String> first = PublishSubject.create();
    Subject<String> second = PublishSubject.create();
    Subject<String> target = PublishSubject.create();
    center.bridgeSignal(first, target);
    center.bridgeSignal(second, target);
    TestObserver<String> received = target.test();

    center.removeSignal(first);
    first.onNext("a");
    second.onNext("b");
    center.removeSignal(second);
    second.onNext("c");

    received.assertValues("b");
    assertEquals(false, first.hasObservers());
  }
}
