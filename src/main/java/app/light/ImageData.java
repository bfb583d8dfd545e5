/*
 * Holds a byte array of image data and a status code, which the constructor leaves at zero.
 */
package app.light;

public class ImageData {

    public byte[] bytes;
    public int status;

    public ImageData(byte[] bytes) {
        this.bytes = bytes;
    }
}
