/*
 * Tracks the device light sensor and, on request, takes a probe photo whose EXIF metadata is
 * packed into a JSON string for an APICallback. The constructor registers for light readings and
 * fills a properties map with the sensor's maximum range and reference lux levels. onSensorChanged
 * and onAccuracyChanged keep lux, accuracy and anomaly counts current, and release reports those
 * counts and unregisters. takePhoto either answers at once with basic device fields, or posts a
 * delayed fallback on a main-thread handler and takes a picture. Whichever of the fallback or
 * ProbePictureCallback runs first reports through callback, and the picture path cancels the
 * pending fallback.
 */
package app.light;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.veldavan.face.config.AndroidClientConfig;
import com.veldavan.face.config.Upload;
import com.veldavan.face.log.RecordService;
import com.veldavan.face.network.APICallback;
import com.veldavan.face.utils.ClientConfigUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.face.sdk.VerifySession;
import app.face.util.CodecUtils;

/**
 * The instance passes itself to registerListener, so these same fields receive the sensor
 * readings.
 */
public class LightProbe implements SensorEventListener {
    /**
     * Each tag here that is present and non-empty in the photo is copied as a raw string into the
     * extra-exif object.
     */
    public static final String[] EXIF_TAGS = {"ApertureValue", "Contrast", "CustomRendered", "DefaultCropSize", "DeviceSettingDescription", "DigitalZoomRatio", "DateTime", "ExifVersion", "ExposureBiasValue", "ExposureIndex", "ExposureMode", "ExposureProgram", "FocalLength", "FocalLengthIn35mmFilm", "FocalPlaneResolutionUnit", "FocalPlaneXResolution", "FocalPlaneYResolution", "GainControl", "Make", "MeteringMode", "ReferenceBlackWhite", "Saturation", "ShutterSpeedValue", "SpectralSensitivity", "WhiteBalance", "WhitePoint", "ExposureTime", "FNumber", "ISOSpeedRatings"};
    /**
     * Set by takePhoto and read by the fallback runnable and ProbePictureCallback. The fallback
     * nulls it after reporting, so a picture that arrives later is not reported a second time.
     */
    private APICallback<String> callback;
    private File cacheDir;
    /**
     * Last JSON handed to onSuccess; each reporting path overwrites it.
     */
    private String exifJson;
    private Handler handler;
    private boolean hasSensor;
    /**
     * Light readings above maxRange, kept until release logs and clears them.
     */
    private List<Float> outOfRangeValues;
    private Map<String, String> properties;
    /**
     * Stays -1 when no light sensor exists, even though MAX_RANGE in properties is then -1000000.
     */
    private float maxRange = -1.0f;
    /**
     * -1 until the first reading arrives; -1000000 when no light sensor was found.
     */
    private float lux = -1.0f;
    /**
     * -2 until onAccuracyChanged first runs.
     */
    private int accuracy = -2;
    private SensorManager sensorManager;
    /**
     * Counts readings of exactly 0; release logs it but does not reset it.
     */
    private int zeroValueCount = 0;

    /**
     * Writes the probe picture to the cache, collects its EXIF data into JSON,
     * then reports the result and resumes the preview.
     */
    private class ProbePictureCallback implements Camera.PictureCallback {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            boolean failed = false;
            try {
                // Cancels the pending fallback from takePhoto, so the basic-info success is not
                // also reported.
                LightProbe.this.handler.removeCallbacksAndMessages(null);
                if (LightProbe.this.callback == null) {
                    camera.startPreview();
                    RecordService.getInstance().recordEvent(2, "onPictureTaken", "errMsg", "photoExifCallbackIsNull");
                    return;
                }
                // The bytes go to a file first because ExifInterface is opened from a path; the
                // finally block closes the stream even when the write throws.
                File probeFile = new File(LightProbe.this.cacheDir, "probe.jpg");
                FileOutputStream fos = new FileOutputStream(probeFile);
                try {
                    fos.write(data);
                } finally {
                    fos.close();
                }
                ExifInterface exif = new ExifInterface(probeFile.getAbsolutePath());
                JSONObject exifJSON = new JSONObject();
                exifJSON.put("iso-speed", LightProbe.getExifFloat(exif, "ISOSpeedRatings"));
                exifJSON.put("exposure-time", LightProbe.getExifFloat(exif, "ExposureTime"));
                exifJSON.put("f-number", LightProbe.getExifFloat(exif, "FNumber"));
                exifJSON.put("brightness-value", LightProbe.getExifFloat(exif, "BrightnessValue"));
                exifJSON.put("horizontal-view-angle", Float.valueOf(camera.getParameters().getHorizontalViewAngle()));
                exifJSON.put("vertical-view-angle", Float.valueOf(camera.getParameters().getVerticalViewAngle()));
                exifJSON.put("sdkVersion", "2.3.45.2");
                exifJSON.put("light-sensor-config", LightProbe.this.getLightSensorConfig());
                exifJSON.put("device-name", Build.MODEL);
                exifJSON.put("data-source", "antfincloud-production-android-2");
                JSONObject extraExif = new JSONObject();
                // Tags with a null or empty value are left out, not written as empty strings.
                for (String tag : LightProbe.EXIF_TAGS) {
                    String value = exif.getAttribute(tag);
                    if (value != null && !value.isEmpty()) {
                        extraExif.put(tag, value);
                    }
                }
                // When the photo has no DateTime, the current time is used, in the EXIF
                // colon-separated date format with Locale.US digits.
                if (!extraExif.containsKey("DateTime")) {
                    extraExif.put("DateTime", new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(new Date()));
                }
                exifJSON.put("extra-exif", extraExif);
                LightProbe.this.exifJson = exifJSON.toJSONString();
                // The probe file is removed once its EXIF has been read, so it does not stay in
                // the cache.
                if (probeFile.exists() && probeFile.isFile()) {
                    probeFile.delete();
                }
            } catch (Exception e) {
                failed = true;
                // Deletes a partly written probe file left by a failed write or read.
                new File(LightProbe.this.cacheDir, "probe.jpg").delete();
                if (LightProbe.this.callback != null) {
                    LightProbe.this.callback.onError(null, RecordService.getStackTraceString(e), null);
                }
            } finally {
                // Skipped after onError, so a failure is reported only through onError.
                if (!failed && LightProbe.this.callback != null) {
                    LightProbe.this.callback.onSuccess(LightProbe.this.exifJson);
                }
                try {
                    // Runs whether the capture succeeded or failed, because taking a picture stops
                    // the preview.
                    camera.startPreview();
                } catch (Throwable error) {
                    LightProbe.this.callback.onError("", Log.getStackTraceString(error), "stopPreviewError");
                    // Clearing callback means a later picture callback only restarts the preview
                    // and records an event.
                    LightProbe.this.callback = null;
                }
            }
        }
    }

    public LightProbe(Context context) {
        this.hasSensor = false;
        this.properties = new HashMap();
        this.outOfRangeValues = new ArrayList();
        this.handler = new Handler(Looper.getMainLooper());
        this.cacheDir = context.getCacheDir();
        this.callback = null;
        this.sensorManager = (SensorManager) context.getSystemService("sensor");
        // "sensor" is the Context.SENSOR_SERVICE name and type 5 is Sensor.TYPE_LIGHT; rate 0 is
        // SENSOR_DELAY_FASTEST.
        Sensor sensor = this.sensorManager.getDefaultSensor(5);
        if (sensor != null) {
            this.sensorManager.registerListener(this, sensor, 0);
            this.maxRange = sensor.getMaximumRange();
            this.properties.put("MAX_RANGE", String.valueOf(this.maxRange));
            // A zero range is logged, and the check in onSensorChanged then never adds
            // out-of-range values.
            if (this.maxRange == 0.0f) {
                RecordService.getInstance().recordEvent(2, "sensorEx", "maxRange", String.valueOf(this.maxRange));
            }
        } else {
            this.hasSensor = true;
            // With no sensor, the listener is never registered here, so lux keeps -1000000 unless
            // onSensorChanged is called by other means.
            this.properties.put("MAX_RANGE", String.valueOf(-1000000));
            this.lux = -1000000.0f;
        }
        // Reference light levels in lux, from 0.001 up to 120000, are stored as strings and sent
        // with the sensor configuration.
        this.properties.put("NO_MOON", String.valueOf(0.001f));
        this.properties.put("FULLMOON", String.valueOf(0.25f));
        this.properties.put("CLOUDY", String.valueOf(100.0f));
        this.properties.put("SUNRISE", String.valueOf(400.0f));
        this.properties.put("OVERCAST", String.valueOf(10000.0f));
        this.properties.put("SHADE", String.valueOf(20000.0f));
        this.properties.put("SUNLIGHT", String.valueOf(110000.0f));
        this.properties.put("SUNLIGHT_MAX", String.valueOf(120000.0f));
    }

    /**
     * Logs one event only if zero or out-of-range readings were seen, then stops sensor updates;
     * without this call the listener stays registered.
     */
    public void release() {
        if (this.zeroValueCount > 0 || this.outOfRangeValues.size() > 0) {
            List<Float> list = this.outOfRangeValues;
            RecordService.getInstance().recordEvent(2, "sensorEx", "zeroValueCount", String.valueOf(this.zeroValueCount), "outOfRangeValues", Arrays.toString(list.toArray()), "maxRange", String.valueOf(this.maxRange));
            list.clear();
        }
        // Nulling the manager means a second call skips unregistering.
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this);
            this.sensorManager = null;
        }
    }

    public void takePhoto(Camera camera, APICallback<String> callback) {
        try {
            this.callback = callback;
            AndroidClientConfig clientConfig = VerifySession.getInstance().getClientConfig();
            // A null config or upload falls through to the photo path.
            Upload upload = clientConfig != null ? clientConfig.getUpload() : null;
            if (upload != null) {
                // With photinusPicture off, only basic device fields are reported and no picture
                // is taken; with a null callback nothing is reported.
                if (!upload.photinusPicture) {
                    if (this.callback != null) {
                        JSONObject exifJSON = new JSONObject();
                        exifJSON.put("sdkVersion", "2.3.45.2");
                        exifJSON.put("device-name", Build.MODEL);
                        exifJSON.put("data-source", "antfincloud-production-android-2");
                        this.exifJson = exifJSON.toJSONString();
                        this.callback.onSuccess(this.exifJson);
                        return;
                    }
                    return;
                }
            }
            // When q() returns true, the fallback is posted with no delay and no picture is taken,
            // so only the basic fields are reported.
            boolean q = ClientConfigUtil.q();
            final Camera camera2 = camera;
            // Reports the basic device info after the delay and resumes the preview.
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (LightProbe.this.callback != null) {
                        JSONObject exifJSON = new JSONObject();
                        exifJSON.put("sdkVersion", "2.3.45.2");
                        exifJSON.put("device-name", Build.MODEL);
                        exifJSON.put("data-source", "antfincloud-production-android-2");
                        LightProbe.this.exifJson = exifJSON.toJSONString();
                        LightProbe.this.callback.onSuccess(LightProbe.this.exifJson);
                    }
                    try {
                        camera2.startPreview();
                    } catch (Throwable error) {
                        if (LightProbe.this.callback != null) {
                            LightProbe.this.callback.onError("", Log.getStackTraceString(error), "stopPreviewError");
                        }
                    }
                    // Nulled after reporting, so a picture that arrives later does not report
                    // again.
                    LightProbe.this.callback = null;
                }
            }, q ? 0 : 800);
            if (!q) {
                // The null shutter and raw callbacks mean only the JPEG data reaches
                // ProbePictureCallback.
                camera.takePicture(null, null, new ProbePictureCallback());
            }
        } catch (Throwable th) {
            // Cancels the posted fallback so it cannot report success after this error.
            this.handler.removeCallbacksAndMessages(null);
            if (this.callback != null) {
                this.callback.onError(null, RecordService.getStackTraceString(th), null);
            }
        }
    }

    public float getLux() {
        return this.lux;
    }

    public int getAccuracy() {
        return this.accuracy;
    }

    /**
     * Includes MAX_RANGE, the reference levels, and SENSOR_INFO and SENSOR_ACCURACY once
     * onAccuracyChanged has run.
     */
    public String getLightSensorConfig() {
        return CodecUtils.mapToString(this.properties);
    }

    /**
     * True once any sensor event has arrived, and also set in the constructor when no light sensor
     * is found.
     */
    public boolean hasSensor() {
        return this.hasSensor;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        this.accuracy = accuracy;
        // Only the first sensor description is kept; the accuracy entry is replaced on every
        // change.
        if (!this.properties.containsKey("SENSOR_INFO")) {
            this.properties.put("SENSOR_INFO", sensor.toString());
        }
        this.properties.put("SENSOR_ACCURACY", String.valueOf(accuracy));
        // Values below 3 (SENSOR_STATUS_ACCURACY_HIGH) are logged as a sensor event.
        if (accuracy < 3) {
            RecordService.getInstance().recordEvent(2, "sensorEx", "accuracy", String.valueOf(accuracy));
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        this.hasSensor = true;
        if (event.sensor.getType() == 5) {
            // For a light sensor, values[0] is the illuminance in lux.
            float num = event.values[0];
            this.lux = num;
            if (num == 0.0f) {
                this.zeroValueCount++;
            }
            // For example, with maxRange 10000 a reading of 12000 is stored, while any reading
            // passes unchecked when maxRange is 0 or -1.
            if (this.maxRange > 0.0f && num > this.maxRange) {
                this.outOfRangeValues.add(Float.valueOf(num));
            }
        }
    }

    /**
     * Returns null when the tag is absent or empty, and NaN when the stored value cannot be read
     * as a number.
     */
    public static Float getExifFloat(ExifInterface exif, String str) {
        String stringTag = exif.getAttribute(str);
        if (stringTag != null && !stringTag.isEmpty()) {
            return Float.valueOf((float) exif.getAttributeDouble(str, Double.NaN));
        }
        return null;
    }
}
