/*
 * Keeps a virtual viewport size, a pixel rectangle on screen and a libGDX camera, and apply pushes
 * the rectangle to GL and the size to the camera. Subclasses override update to work out the
 * screen rectangle from the window size before calling apply; the base update only applies the
 * current values again. unproject maps screen points back to world points through the same
 * rectangle, so it is only correct after the latest update. setCamera must be called before apply
 * or unproject, because both use the camera.
 */
package viewport;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import com.badlogic.gdx.graphics.glutils.HdpiUtils;
import com.badlogic.gdx.graphics.Camera;

public abstract class BaseViewport {
    private float viewportWidth;
    private float viewportHeight;
    private int screenWidth;
    private int screenHeight;
    private int screenX;
    private int screenY;
    private Camera camera;
    private final Vector3 tempVector = new Vector3();

    /**
     * 应用屏幕区域，并把视口宽高同步到摄像机后更新摄像机
     *
     * @param centeredCamera 是否需要将视口中心变为摄像机中心
     */
    public void apply(boolean centeredCamera) {
        // HdpiUtils converts the logical rectangle to back-buffer pixels on high-density displays.
        HdpiUtils.glViewport(this.screenX, this.screenY, this.screenWidth, this.screenHeight);
        this.camera.viewportWidth = this.viewportWidth;
        this.camera.viewportHeight = this.viewportHeight;
        if (centeredCamera) {
            // Putting the camera at half the viewport size makes the world origin the viewport's
            // bottom-left corner; for 800x480 the camera sits at (400, 240).
            this.camera.position.set(this.viewportWidth / 2.0F, this.viewportHeight / 2.0F, 0.0F);
        }

        // The camera's matrices must be rebuilt after its size or position changes, or rendering
        // and unproject keep using stale values.
        this.camera.update();
    }

    public int getScreenHeight() {
        return this.screenHeight;
    }

    public int getScreenWidth() {
        return this.screenWidth;
    }

    /**
     * 屏幕x值
     */
    public int getScreenX() {
        return this.screenX;
    }

    /**
     * 屏幕y值
     */
    public int getScreenY() {
        return this.screenY;
    }

    public float getViewportHeight() {
        return this.viewportHeight;
    }

    public float getViewportWidth() {
        return this.viewportWidth;
    }

    /**
     * 设置视口摄像机
     */
    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void setScreen(int screenX, int screenY, int screenWidth, int screenHeight) {
        this.screenX = screenX;
        this.screenY = screenY;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * 设置视口的虚拟宽高
     */
    public void setViewport(float viewportWidth, float viewportHeight) {
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
    }

    /**
     * 将坐标点从屏幕坐标转化到视口坐标
     */
    public Vector2 unproject(Vector2 screenCoords) {
        // The one tempVector is reused by every call, and the caller's vector is overwritten with
        // the result and returned.
        this.tempVector.set(screenCoords.x, screenCoords.y, 1.0F);
        this.camera.unproject(this.tempVector, this.screenX, this.screenY, this.screenWidth, this.screenHeight);
        screenCoords.set(this.tempVector.x, this.tempVector.y);
        return screenCoords;
    }

    /**
     * @see #update(int, int, boolean)
     */
    public final void update(int screenWidth, int screenHeight) {
        this.update(screenWidth, screenHeight, false);
    }

    /**
     * @param centerCamera false不将视口中心作为摄像机默认中心
     */
    public void update(int screenWidth, int screenHeight, boolean centerCamera) {
        this.apply(centerCamera);
    }
}
