/*
 * Single-method callback that signals completion and carries no result.
 */
package com.kuaishou.weapon.ks;

public interface Callback2 {
    void onComplete();
}
