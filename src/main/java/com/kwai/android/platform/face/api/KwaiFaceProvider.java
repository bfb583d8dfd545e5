/*
 * Holds one process-wide FaceVerify instance in a public, mutable static field.
 */
package com.kwai.android.platform.face.api;

public class KwaiFaceProvider {

    public static FaceVerify sFaceVerify;

}
