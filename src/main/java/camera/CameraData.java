/*
 * Mutable holder for one camera frame: color, depth and IR buffers with their sizes and modes,
 * plus preview size, mirroring, frame index and orientation. Fields are public and can be read
 * directly or through the getters. Only some fields have setters, and setFrameIndex and
 * setOrientation return this so calls can be chained. The three argument constructors chain down
 * to the full one, filling defaults for whatever the shorter forms leave out.
 */
package camera;

import java.nio.ByteBuffer;

/**
 * 相机数据封装
 */
public class CameraData {
	/**
	 * These share the values 5 and 6 with TYPE_5 and TYPE_6, so comparisons cannot tell the pairs
	 * apart.
	 */
	public static final int TYPE_5_ALT = 5;
	public static final int TYPE_6_ALT = 6;

	public static final int TYPE_0 = 0;
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_4 = 4;
	public static final int TYPE_5 = 5;
	public static final int TYPE_6 = 6;
	public static final int TYPE_50 = 50;
	public static final int TYPE_51 = 51;

	/**
	 * Buffers are stored by reference: the constructors and setColorBuffer keep the caller's
	 * ByteBuffer itself.
	 */
	public ByteBuffer colorBuffer;
	public int colorWidth;
	public int colorHeight;
	public int colorFrameMode;
	public ByteBuffer depthBuffer;
	public int depthWidth;
	public int depthHeight;
	public int irWidth;
	public ByteBuffer irBuffer;
	public int irHeight;
	public int irFrameMode;
	public int irExtra;
	public int previewWidth;
	public int previewHeight;
	public boolean mirror;
	public int frameIndex;
	public int orientation;

	/**
	 * Leaves every field at its Java default: null buffers, zero sizes and false mirror.
	 */
	public CameraData() {
	}

	public ByteBuffer getColorBuffer() {
		return this.colorBuffer;
	}

	public int getColorFrameMode() {
		return this.colorFrameMode;
	}

	public int getColorHeight() {
		return this.colorHeight;
	}

	public int getColorWidth() {
		return this.colorWidth;
	}

	public ByteBuffer getDepthBuffer() {
		return this.depthBuffer;
	}

	public int getDepthWidth() {
		return this.depthWidth;
	}

	public int getDepthHeight() {
		return this.depthHeight;
	}

	public int getPreviewHeight() {
		return this.previewHeight;
	}

	public int getPreviewWidth() {
		return this.previewWidth;
	}

	public int getOrientation() {
		return this.orientation;
	}

	public void setColorBuffer(ByteBuffer colorBuffer) {
		this.colorBuffer = colorBuffer;
	}

	public CameraData setFrameIndex(int frameIndex) {
		this.frameIndex = frameIndex;
		return this;
	}

	public void setPreviewHeight(int previewHeight) {
		this.previewHeight = previewHeight;
	}

	public void setPreviewWidth(int previewWidth) {
		this.previewWidth = previewWidth;
	}

	public CameraData setOrientation(int orientation) {
		this.orientation = orientation;
		return this;
	}

	/**
	 * Prints only sizes, modes and mirror; buffer contents, IR fields, frame index and orientation
	 * are left out.
	 */
	@Override
	public String toString() {
			return "CameraData{, mColorWidth=" + this.colorWidth + ", mColorHeight=" + this.colorHeight + ", mColorFrameMode=" + this.colorFrameMode + ", mDepthWidth=" + this.depthWidth + ", mDepthHeight=" + this.depthHeight + ", mPreviewWidth=" + this.previewWidth + ", mPreviewHeight=" + this.previewHeight + ", mMirror=" + this.mirror + '}';
		}

	/**
	 * Delegates with mirror set to false.
	 */
	public CameraData(ByteBuffer colorBuffer, int colorWidth, int colorHeight, int frameMode, ByteBuffer depthBuffer, int depthWidth, int depthHeight, int previewWidth, int previewHeight) {
			this(colorBuffer, colorWidth, colorHeight, frameMode, depthBuffer, depthWidth, depthHeight, previewWidth, previewHeight, false);
		}

	/**
	 * Fills the IR part with defaults: width -1, no buffer, height 0, frame mode 0 and extra -1.
	 */
	public CameraData(ByteBuffer colorBuffer, int colorWidth, int colorHeight, int frameMode, ByteBuffer depthBuffer, int depthWidth, int depthHeight, int previewWidth, int previewHeight, boolean mirror) {
			this(colorBuffer, colorWidth, colorHeight, frameMode, depthBuffer, depthWidth, depthHeight, -1, (ByteBuffer)null, 0, 0, -1, previewWidth, previewHeight, mirror);
		}

	/**
	 * Assigns every field except frameIndex and orientation, which stay 0 until their chained
	 * setters are called.
	 */
	public CameraData(ByteBuffer colorBuffer, int colorWidth, int colorHeight, int colorFrameMode, ByteBuffer depthBuffer, int depthWidth, int depthHeight, int irWidth, ByteBuffer irBuffer, int irHeight, int irFrameMode, int irExtra, int previewWidth, int previewHeight, boolean mirror) {
			this.colorBuffer = colorBuffer;
			this.colorWidth = colorWidth;
			this.colorHeight = colorHeight;
			this.colorFrameMode = colorFrameMode;
			this.depthBuffer = depthBuffer;
			this.depthWidth = depthWidth;
			this.depthHeight = depthHeight;
			this.irWidth = irWidth;
			this.irBuffer = irBuffer;
			this.irHeight = irHeight;
			this.irFrameMode = irFrameMode;
			this.irExtra = irExtra;
			this.previewWidth = previewWidth;
			this.previewHeight = previewHeight;
			this.mirror = mirror;
		}
}
