/*
 * Holds one public mutable static flag, set to true by default.
 */
package com.kwai.middleware.facerecognition;

public class FaceRecognitionOptions {
  public static boolean isPermissionDialogEnable = true;
}
