/*
 * Preview view that runs all camera work on one background HandlerThread. The constructor starts
 * the thread and posts surface setup; initCamera, the SurfaceHolder callbacks and the async
 * getters post to the same Handler, so their work runs in posting order, off the UI thread. The
 * camera controller sits in a static field shared by every instance and is first assigned inside
 * initCamera's task. Surface creation attaches the CameraCallback and starts the camera, a size
 * change starts the preview and reports its size, and destruction stops and releases it. Once the
 * handler is null, requests are dropped without running.
 */
package camera;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import baseverify.CameraImpl;
import com.alibaba.fastjson.JSONObject;
import com.veldavan.face.config.DeviceSetting;
import com.veldavan.face.log.RecordService;

import orientation.OrientationUtil;
import app.face.util.StringUtils;
import threads.ThreadUtil;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private static final String TAG = "CameraSurfaceView";
	/**
	 * Scale from OrientationUtil, set on the camera thread and passed to startPreview on each
	 * surface change.
	 */
	public float previewScale;
	/**
	 * Static, so every view shares one controller; getCameraAsync and setCameraParams read it as
	 * it is, which is null before initCamera's task runs.
	 */
	public static CameraController cameraImpl;
	public Context context;
	public SurfaceHolder surfaceHolder;
	public CameraCallback cameraCallback;
	private DeviceSetting deviceSetting;
	/**
	 * Null when the thread could not be created or after releaseThread; each posting method checks
	 * it first.
	 */
	private Handler handler;
	private HandlerThread cameraThread;

	public CameraSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);

		RecordService.getInstance().recordEvent(2, TAG, "msg", "constructor");

		// Because the setup is posted rather than run inline, context, previewScale and
		// surfaceHolder stay null until the camera thread reaches this task.
		this.cameraThread = ThreadUtil.createThread("CameraThread");
		if (this.cameraThread != null) {
			this.handler = new Handler(this.cameraThread.getLooper());
			this.handler.post(new Runnable() {
				public void run() {
					CameraSurfaceView.this.context = context.getApplicationContext();
					CameraSurfaceView.this.previewScale = OrientationUtil.getPreviewScale(CameraSurfaceView.this.context);
					CameraSurfaceView.this.surfaceHolder = CameraSurfaceView.this.getHolder();
					CameraSurfaceView.this.surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
					CameraSurfaceView.this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
					// Registering here makes this view receive surfaceCreated, surfaceChanged and
					// surfaceDestroyed, each of which posts its work to the camera thread.
					CameraSurfaceView.this.surfaceHolder.addCallback(CameraSurfaceView.this);
					CameraSurfaceView.this.setTag(CameraSurfaceView.TagMarker.class.getSimpleName() + ":" + CameraSurfaceView.TagMarker.class);
				}
			});
		} else {
			RecordService.getInstance().recordEvent(4, TAG, "errMsg", "camThreadIsNull");
		}
	}

	public static String getCameraName() {
		return "Android";
	}

	/**
	 * Returns the static field once it is set; otherwise takes or creates the CameraImpl singleton
	 * under its class lock and caches it.
	 */
	public static synchronized CameraController getCameraImpl() {
		if (cameraImpl == null) {
			CameraImpl instance;
			synchronized (CameraImpl.class) {
				if (CameraImpl.instance == null) {
					CameraImpl.instance = new CameraImpl();
				}
				instance = CameraImpl.instance;
			}
			cameraImpl = instance;
		}
		return cameraImpl;
	}

	/**
	 * Runs the callback on the camera thread after any tasks already posted, so a pending
	 * initCamera finishes first.
	 */
	public void getCameraAsync(final ResultCallback<CameraController> callback) {
		if (this.handler != null) {
			this.handler.post(new Runnable() {
				public void run() {
					callback.onResult(CameraSurfaceView.cameraImpl);
				}
			});
		}
	}

	/**
	 * Delivers null parameters when no controller exists yet; the callback runs on the camera
	 * thread.
	 */
	public void getCameraParamsAsync(final ResultCallback<Camera.Parameters> callback) {
		if (this.handler != null) {
			this.handler.post(new Runnable() {
				public void run() {
					CameraController impl = CameraSurfaceView.cameraImpl;
					callback.onResult(impl != null ? impl.getCamParams() : null);
				}
			});
		}
	}

	/**
	 * Builds a JSON string from the current camera parameters. If the parameters are null the JSON
	 * object stays empty, and the preview size keys are added only when a preview size exists. A
	 * null callback is logged and nothing is delivered.
	 */
	public void getDeviceInfo(final ResultCallback<String> callback) {
		getCameraParamsAsync(new ResultCallback<Camera.Parameters>() {
			public void onResult(Camera.Parameters result) {
				if (callback == null) {
					RecordService.getInstance().recordEvent(3, "SurfaceView", "getDeviceInfo", "callbackIsNull");
				} else {
					JSONObject jsonInfo = new JSONObject();
					if (result != null) {
						jsonInfo.put("supportWhiteBalance", StringUtils.join(result.getSupportedWhiteBalance(), ","));
						jsonInfo.put("horizontalViewAngle", Float.valueOf(result.getHorizontalViewAngle()));
						jsonInfo.put("verticalViewAngle", Float.valueOf(result.getVerticalViewAngle()));
						jsonInfo.put("supportedfocusModes", StringUtils.join(result.getSupportedFocusModes(), ","));
						jsonInfo.put("focusMode", result.getFocusMode());
						Camera.Size size = result.getPreviewSize();
						if (size != null) {
							jsonInfo.put("previewWidth", Integer.valueOf(size.width));
							jsonInfo.put("previewHeight", Integer.valueOf(size.height));
						}
						jsonInfo.put("jpegQuality", Integer.valueOf(result.getJpegQuality()));
						jsonInfo.put("maxZoom", Integer.valueOf(result.getMaxZoom()));
					}
					String result2 = jsonInfo.toJSONString();
					callback.onResult(result2);
				}
			}
		});
	}

	/**
	 * Settings and controller are chosen on the camera thread, so this call returns before the
	 * camera is initialised.
	 */
	public void initCamera(final Context context, final boolean useHighQuality, final boolean isFrontCamera, final DeviceSetting[] deviceSettings) {
		RecordService.getInstance().recordEvent(2, TAG, "msg", "init");
		if (this.handler != null) {
			this.handler.post(new Runnable() {
				public void run() {
					int apiLevel;
					DeviceSetting deviceSetting = null;
					DeviceSetting[] deviceSettingArr = deviceSettings;
					if (deviceSettingArr != null) {
						// Each setting's range is inclusive at both ends and the first match wins:
						// on API 28 with ranges 21–25 and 26–30, the second is picked.
						apiLevel = Integer.parseInt(Build.VERSION.SDK);
						int length = deviceSettingArr.length;
						for (int i = 0; i < length; i++) {
							DeviceSetting ds = deviceSettingArr[i];
							if (apiLevel >= ds.getMinApiLevel() && apiLevel <= ds.getMaxApiLevel()) {
								deviceSetting = ds;
								break;
							}
						}
					}
					// Falls back to a default DeviceSetting when the array is null or no range
					// fits.
					if (deviceSetting == null) {
						deviceSetting = new DeviceSetting();
					}
					CameraSurfaceView.this.deviceSetting = deviceSetting;
					CameraSurfaceView.cameraImpl = CameraSurfaceView.getCameraImpl();
					if (CameraSurfaceView.cameraImpl != null) {
						CameraSurfaceView.cameraImpl.initCamera(context, useHighQuality, isFrontCamera, CameraSurfaceView.this.deviceSetting);
					}
				}
			});
		}
	}

	/**
	 * Clears pending tasks before quitting the thread so queued camera work does not run;
	 * afterwards every posting method on this view does nothing.
	 */
	public void releaseThread() {
		RecordService.getInstance().recordEvent(2, TAG, "msg", "releaseThread");
		if (this.handler != null) {
			this.handler.removeCallbacksAndMessages((Object) null);
		}
		if (this.cameraThread != null) {
			ThreadUtil.quitThread(this.cameraThread);
			this.cameraThread = null;
		}
		this.handler = null;
	}

	/**
	 * Null until the constructor's posted setup has run.
	 */
	public SurfaceHolder getSurfaceHolder() {
		return this.surfaceHolder;
	}

	/**
	 * Stored here but passed to the controller only inside surfaceCreated's task, so set it before
	 * that task runs.
	 */
	public void setCameraCallback(final CameraCallback cameraCallback) {
		this.cameraCallback = cameraCallback;
	}

	public void setCameraParams(final Camera.Parameters parameters) {
		if (this.handler != null) {
			this.handler.post(new Runnable() {
				public void run() {
					CameraSurfaceView.cameraImpl.setCamParams(parameters);
				}
			});
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder2, int format, final int width, final int height) {
		RecordService.getInstance().recordEvent(2, TAG, "msg", "surfaceChanged");
		if (this.handler != null) {
			this.handler.post(new Runnable() {
				public void run() {
					if (CameraSurfaceView.cameraImpl != null) {
						CameraSurfaceView.cameraImpl.startPreview(CameraSurfaceView.this.surfaceHolder, CameraSurfaceView.this.previewScale, width, height);
						if (CameraSurfaceView.this.cameraCallback != null) {
							int w;
							int h;
							int rotation = CameraSurfaceView.cameraImpl.getCameraViewRotation();
							// At 90 or 270 degrees the sides swap, so an 800x480 preview is
							// reported as 480x800. Any other rotation value falls back to the
							// surface's own width and height.
							if (rotation == 90 || rotation == 270) {
								w = CameraSurfaceView.cameraImpl.getPreviewHeight();
								h = CameraSurfaceView.cameraImpl.getPreviewWidth();
							} else if (rotation == 0 || rotation == 180) {
								w = CameraSurfaceView.cameraImpl.getPreviewWidth();
								h = CameraSurfaceView.cameraImpl.getPreviewHeight();
							} else {
								w = width;
								h = height;
							}
							CameraSurfaceView.this.cameraCallback.onPreviewSizeChanged((double) w, (double) h);
						}
					}
				}
			});
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder2) {
		RecordService.getInstance().recordEvent(2, TAG, "msg", "surfaceCreated");
		if (this.handler != null) {
			this.handler.post(new Runnable() {
				public void run() {
					if (CameraSurfaceView.cameraImpl != null) {
						CameraSurfaceView.cameraImpl.setCallback(CameraSurfaceView.this.cameraCallback);
					}
					if (CameraSurfaceView.cameraImpl != null) {
						CameraSurfaceView.cameraImpl.startCamera();
					} else {
						RecordService.getInstance().recordEvent(3, "surfaceCreated", "errMsg", "mCameraInterface is null");
					}
					if (CameraSurfaceView.this.cameraCallback != null) {
						CameraSurfaceView.this.cameraCallback.onCameraOpened();
					}
				}
			});
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder2) {
		RecordService.getInstance().recordEvent(2, TAG, "msg", "surfaceDestroyed");
		if (this.handler != null) {
			this.handler.post(new Runnable() {
				public void run() {
					if (CameraSurfaceView.cameraImpl != null) {
						CameraSurfaceView.cameraImpl.stopCamera();
						CameraSurfaceView.cameraImpl.setCallback(null);
						CameraSurfaceView.cameraImpl.releaseCamera();
					}
					if (CameraSurfaceView.this.cameraCallback != null) {
						CameraSurfaceView.this.cameraCallback.onCameraClosed();
					}
				}
			});
		}
	}
}
