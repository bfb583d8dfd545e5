/*
 * Receives keyboard, touch, mouse-move and scroll events; each handler returns a boolean, and
 * touch events carry coordinates plus pointer and button indices.
 */
package platform;

public interface InputProcessor {

    public boolean keyDown(int keycode);

    public boolean keyUp(int keycode);

    public boolean keyTyped(char character);

    public boolean touchDown(int x, int y, int pointer, int button);

    public boolean touchUp(int x, int y, int pointer, int button);

    public boolean touchDragged(int x, int y, int pointer);

    public boolean mouseMoved(int x, int y);

    public boolean scrolled(float amountX, float amountY);
}
