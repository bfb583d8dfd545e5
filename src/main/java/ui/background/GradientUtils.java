/*
 * Background helpers. computeGradientPoints turns an angle into the start and end points of a
 * linear gradient across a rectangle. setViewBackground installs a drawable through the API
 * available on the running platform version.
 */
package ui.background;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class GradientUtils {

    /**
     * 根据angle计算渐变的起始点（以flat纸面的左上角位原点）
     */
    public static float[] computeGradientPoints(int angle, Rect rect) {
        // Normalizes any int angle to [0, 360); for example, -90 % 360 is -90, and adding 360
        // gives 270.
        angle = angle % 360;
        angle = angle + (angle < 0 ? 360 : 0);
        // 按45度划分的区间及区间内的角度
        int tag = angle / 45;
        // tag selects one of eight 45-degree sectors (0 to 7) and remainder is the angle inside
        // that sector; 270 gives tag 6, remainder 0.
        int remainder = angle % 45;

        // These hold tangents, of the remainder and of its complement within the sector; at
        // remainder 0, sin1 is 0 and sin2 is 1.
        float sin1 = (float) Math.tan(Math.toRadians(remainder));
        float sin2 = (float) Math.tan(Math.toRadians(45 - remainder));
        // Result layout is start x, start y, end x, end y.
        float[] location = new float[4];

        final float xCenter = (rect.left + rect.right) / 2.0f;
        final float yCenter = (rect.top + rect.bottom) / 2.0f;

        // Two traces: angle 0 gives (left, yCenter) to (right, yCenter), running left to right;
        // angle 90 gives tag 2, which yields (xCenter, bottom) to (xCenter, top), running bottom
        // to top.
        switch (tag) {
            case 0:
                location[0] = rect.left;
                location[1] = yCenter + sin1 * xCenter;
                location[2] = rect.right;
                location[3] = yCenter - sin1 * xCenter;
                break;

            case 1:
                location[0] = xCenter - sin2 * yCenter;
                location[1] = rect.bottom;
                location[2] = rect.right - location[0];
                location[3] = rect.top;
                break;
            case 2:
                location[0] = xCenter + sin1 * yCenter;
                location[1] = rect.bottom;
                location[2] = xCenter - sin1 * yCenter;
                location[3] = rect.top;
                break;
            case 3:
                location[0] = rect.right;
                location[1] = rect.bottom - (yCenter - sin2 * xCenter);
                location[2] = rect.left;
                location[3] = yCenter - sin2 * xCenter;
                break;
            case 4:
                // Sectors 4 to 7 reuse the formulas of sectors 0 to 3 with start and end swapped,
                // which reverses the gradient direction; angle 180 gives right to left.
                location[2] = rect.left;
                location[3] = yCenter + sin1 * xCenter;
                location[0] = rect.right;
                location[1] = yCenter - sin1 * xCenter;
                break;
            case 5:
                location[2] = xCenter - sin2 * yCenter;
                location[3] = rect.bottom;
                location[0] = rect.right - location[2];
                location[1] = rect.top;
                break;
            case 6:
                location[2] = xCenter + sin1 * yCenter;
                location[3] = rect.bottom;
                location[0] = xCenter - sin1 * yCenter;
                location[1] = rect.top;
                break;
            case 7:
                location[2] = rect.right;
                location[3] = rect.bottom - (yCenter - sin2 * xCenter);
                location[0] = rect.left;
                location[1] = yCenter - sin2 * xCenter;
                break;

            default:
                break;
        }

        return location;
    }
    @SuppressWarnings("deprecation")
    public static void setViewBackground(View view, Drawable background)
    {
        // setBackground exists from API 16 on; older versions use the deprecated
        // setBackgroundDrawable instead.
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }
}
