/*
 * Callback that receives horizontal and vertical scroll deltas, dx and dy.
 */
package com.kwai.theater.component.base.history;

public interface IFindDramaScrollListener {
    void onScrolled(int dx, int dy);
}
