/*
 * Adds no members to FaceLoadingActivity and inherits all its behavior.
 */
package com.veldavan.face.ui;

import face.loading.FaceLoadingActivity;

public class PortOpaqueFaceLoadingActivity extends FaceLoadingActivity {
}
