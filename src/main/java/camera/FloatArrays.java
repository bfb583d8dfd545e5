/*
 * Holds parallel x, y and z float arrays with a validity flag that defaults to true.
 */
package camera;

public class FloatArrays {

    public float[] xCoords;
    public float[] yCoords;
    public float[] zCoords;
    public boolean valid = true;

}
