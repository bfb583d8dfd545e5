/*
 * Something that takes any number of injection parameters and can later be reset.
 */
package com.smile.gifshow.annotation.inject;

public interface Resettable {

    void inject(Object... params);

    void reset();
}
