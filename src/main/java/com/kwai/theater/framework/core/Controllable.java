package com.kwai.theater.framework.core;

/** Something that can be switched off: a disabled one does not run (the detectors of model.Detector). */
public interface Controllable {
    boolean enable();
}
