/*
 * Holds left, top, width and height; setBounds turns the Rect (10, 20, 110, 70) into width 100 and
 * height 50.
 */
package perf;

import android.graphics.Rect;

public class ViewBounds {
  public int left;
  public int top;
  public int width;
  public int height;

  public ViewBounds() {}

  public void setBounds(Rect bounds) {
    this.top = bounds.top;
    this.left = bounds.left;
    this.width = bounds.right - this.left;
    this.height = bounds.bottom - this.top;
  }
}
