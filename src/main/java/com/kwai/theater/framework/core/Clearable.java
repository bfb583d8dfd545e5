package com.kwai.theater.framework.core;

/** Something that holds listeners or registrations and lets them go when its owner is done. */
public interface Clearable {
    void clear();
}
