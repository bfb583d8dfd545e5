/*
 * Checks whether optional SDK modules are present by loading fixed class names with Class.forName,
 * which also initializes each class it finds. Most checks return the message of the first failure,
 * or "" when every class loads; checkZimClasses returns a boolean instead. Names are built at call
 * time from the package prefix fields.
 */
package app.util;

import face.verify.FaceVerifyManager;

public class SdkClassChecker {
    /**
     * These fields are public and non-final; FACE_PACKAGE and PELSAFEN_PACKAGE are derived once at
     * class initialization, so a later change to BASE_PACKAGE only affects checks that read it
     * directly.
     */
    public static String BASE_PACKAGE = "com.veldavan";
    public static String FACE_PACKAGE = BASE_PACKAGE + ".face.";
    public static String PELSAFEN_PACKAGE = BASE_PACKAGE + ".pelsafen.";

    /**
     * Only ClassNotFoundException is caught here, so other errors from loading or initializing
     * these classes propagate to the caller.
     */
    public static String checkPelsafenClasses() {
        StringBuilder sb = new StringBuilder();

        try {
            //ALGORITHM DEPENDENCY
            String path = PELSAFEN_PACKAGE + "base." + "algorithm." + "IPelsafenDelegate";
            Class.forName(path);
            sb.setLength(0);
            path = PELSAFEN_PACKAGE + "base." + "doc." + "PelsafenDocAlgorithmConfig";
            Class.forName(path);
            sb = new StringBuilder();
            path = PELSAFEN_PACKAGE + "base." + "PelsafenLogger";
            Class.forName(path);
            sb.setLength(0);
            path = PELSAFEN_PACKAGE + "base." + "PelsafenLog";
            Class.forName(path);

            sb.setLength(0);
            path = PELSAFEN_PACKAGE + "base." + "face." + "FaceBlobManager";
            Class.forName(path);
            sb.setLength(0);

        } catch (ClassNotFoundException e) {
            return e.getMessage();
        }

        return "";
    }

    /**
     * Checks two third-party classes; the returned text is empty when both load and holds the
     * exception message otherwise.
     */
    public static String checkPassportClasses() {

        StringBuilder sb = new StringBuilder();
        try {
            String path = "net.sf.scuba.data.Country";
            Class.forName(path);
            sb = new StringBuilder();
            path = "org.jmrtd.cbeff.BiometricDataBlock";
            Class.forName(path);

        } catch (ClassNotFoundException e) {
            sb.append(e.getMessage());
        }

        return sb.toString();
    }

    /**
     * Catches Exception only, so errors such as NoClassDefFoundError, which are not Exceptions,
     * propagate.
     */
    public static String checkOcrClasses() {
        try {
            String path = FACE_PACKAGE + "ocr." + "verify." + "DTFOcrFacade";
            Class.forName(path);
        } catch (Exception e) {
            return e.getMessage();
        }

        return "";
    }

    /**
     * Catching Throwable turns any loading or linkage error into its message, which is null when
     * the error carries no message.
     */
    public static String checkWishClasses() {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(BASE_PACKAGE);
            sb.append(".wish");
            sb.append(".api");
            sb.append(".WishResponse");
            Class.forName(sb.toString());

            sb.setLength(0);
            sb.append(BASE_PACKAGE);
            sb.append(".wish");
            sb.append(".ui");
            sb.append(".WishFragment");
            Class.forName(sb.toString());

            sb.setLength(0);
            sb.append(BASE_PACKAGE);
            sb.append(".voice");
            sb.append(".api");
            sb.append(".IVoiceCallBack");
            Class.forName(sb.toString());
        } catch (Throwable e) {
            return e.getMessage();
        }

        return "";
    }

    /**
     * Looks up the callback class under one of two package prefixes chosen by isEkyc(); any
     * failure gives false.
     */
    public static boolean checkZimClasses() {
        try {
            StringBuilder sb = new StringBuilder();

            if (FaceVerifyManager.getInstance().isEkyc()) {
                sb.append("com.veldavan.ekyc");
            } else {
                sb.append("com.alipay.face");
            }

            sb.append(".api.ZIMCallback");
            Class.forName(sb.toString());
        } catch (Throwable e) {
            return false;
        }

        return true;
    }

    /**
     * Returns the message of the first class that fails to load, or "" when both load.
     */
    public static String checkOcrCallbackClasses() {
        try {
            StringBuilder sb = new StringBuilder();

            sb.append(FACE_PACKAGE);
            sb.append("verify.");
            sb.append("IOcrResultCallback");
            Class.forName(sb.toString());

            sb.setLength(0);
            sb.append(FACE_PACKAGE);
            sb.append("network.");
            sb.append("model.");
            sb.append("NetworkEnv");
            Class.forName(sb.toString());

        } catch (Throwable e) {
            return e.getMessage();
        }

        return "";
    }

    /**
     * The three classes are checked in order, and checking stops at the first failure.
     */
    public static String checkCrashClasses() {
        try {
            StringBuilder sb = new StringBuilder();

            sb.append(FACE_PACKAGE);
            sb.append("api.");
            sb.append("IDTCrashCallback");
            Class.forName(sb.toString());

            sb.setLength(0);
            sb.append(FACE_PACKAGE);
            sb.append("network.");
            sb.append("APICallback");
            Class.forName(sb.toString());

            sb.setLength(0);
            sb.append(FACE_PACKAGE);
            sb.append("config.");
            sb.append("DeviceSetting");
            Class.forName(sb.toString());
        } catch (Throwable e) {
            return e.getMessage();
        }

        return "";
    }
}
