/*
 * Touch and gesture callbacks that take float positions. Pinch passes both starting pointer
 * positions and both current ones as libGDX Vector2 values, and reset takes no input and returns
 * nothing.
 */
package app.input;

import com.badlogic.gdx.math.Vector2;

public interface GestureListener {

    public boolean onTouchDown (float x, float y, int pointer, int button);

    public boolean onTap (float x, float y, int count);

    public boolean onLongPress (float x, float y);

    public boolean onPan (float x, float y, float deltaX, float deltaY);

    public boolean onPinch (Vector2 initialFirstPointer, Vector2 initialSecondPointer,
                            Vector2 firstPointer, Vector2 secondPointer);

    public boolean onTouchUp (float x, float y, int pointer, int button);

    boolean onTouchMoved(float x, float y);

    boolean onTouchDragged(float x, float y, int pointer, int button);

    void reset ();
}
