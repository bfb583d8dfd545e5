/*
 * Base for home detail parameter holders; each subclass defines its own release.
 */
package com.kwai.theater.component.ct.home;

public abstract class HomeDetailBaseParams {
    public abstract void release();
}
