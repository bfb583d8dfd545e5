/*
 * Scales the virtual size with a libGDX Scaling and centers the scaled rectangle in the window,
 * leaving bars where the aspect ratios differ. With Scaling.fit, an 800x480 viewport in a
 * 1080x1920 window scales by 1.35 to 1080x648, placed at (0, 636). Integer division puts an odd
 * leftover pixel on the right or top side.
 */
package viewport;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.utils.Scaling;

/**
 * 按缩放器计算视口在屏幕上的大小，并将视口在屏幕中居中
 */
public class FittedViewport extends BaseViewport {
    private Scaling fitter;

    public FittedViewport(Scaling fitter, float viewportWidth, float viewportHeight, Camera camera) {
        this.fitter = fitter;
        setViewport(viewportWidth, viewportHeight);
        setCamera(camera);
    }

    @Override
    public void update(int screenWidth, int screenHeight, boolean centerCamera) {
        // Fit the viewport in the available screen area.
        Vector2 scaled = this.fitter.apply(this.getViewportWidth(), this.getViewportHeight(), (float) screenWidth, (float) screenHeight);
        //四舍五入 只留下整数位
        int viewportWidth = Math.round(scaled.x);
        int viewportHeight = Math.round(scaled.y);

        // Center.
        this.setScreen((screenWidth - viewportWidth) / 2, (screenHeight - viewportHeight) / 2, viewportWidth, viewportHeight);
        this.apply(centerCamera);
    }
}
