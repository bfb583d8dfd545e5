/*
 * Each check builds full class names from the package constants and loads them with Class.forName,
 * which also runs each class's static initializer. A check stops at its first failing class, so
 * the returned text concerns that class alone. The checks catch different things:
 * checkPelsafenClasses and checkBiometricClasses catch only ClassNotFoundException,
 * checkOcrClasses any Exception, and the remaining three any Throwable, so an error thrown from a
 * static initializer escapes the first three instead of becoming a message.
 */
package app.face.util;

/**
 * Probes for optional SDK modules. Each check returns an empty string when all
 * classes can be loaded, otherwise the message of the failure.
 */
public class ClassProbe {

    public static final String ROOT_PACKAGE = "com.veldavan";
    /**
     * Ends with a dot, so the sub-package and class names that follow are appended directly.
     */
    public static final String FACE_PACKAGE = ROOT_PACKAGE + '.' + "face" + '.';
    public static final String PELSAFEN_PACKAGE = ROOT_PACKAGE + '.' + "pelsafen" + '.';

    public static String checkPelsafenClasses() {
        try {
            Class.forName(PELSAFEN_PACKAGE + "base." + "algorithm." + "IPelsafenDelegate");
            Class.forName(PELSAFEN_PACKAGE + "base." + "doc." + "PelsafenDocAlgorithmConfig");
            Class.forName(PELSAFEN_PACKAGE + "base." + "PelsafenLogger");
            Class.forName(PELSAFEN_PACKAGE + "base." + "PelsafenLog");
            Class.forName(PELSAFEN_PACKAGE + "base." + "face." + "FaceBlobManager");
        } catch (ClassNotFoundException e) {
            return e.getMessage();
        }
        return "";
    }

    public static String checkBiometricClasses() {
        // The result is built in a StringBuilder that stays empty when both classes load, so the
        // return value matches the other checks.
        final StringBuilder builder = new StringBuilder();
        try {
            Class.forName("org.jmrtd" + ".cbeff.BiometricDataBlock");
            Class.forName("org.ejbca" + ".cvc.PublicKeyEC");
        } catch (ClassNotFoundException e) {
            builder.append(e.getMessage());
        }
        return builder.toString();
    }

    public static String checkOcrClasses() {
        try {
            final StringBuilder builder = new StringBuilder(FACE_PACKAGE);
            builder.append("verify.");
            builder.append("IOcrResultCallback");
            Class.forName(builder.toString());
            // setLength(0) clears the builder so the second name is built from scratch rather than
            // appended to the first.
            builder.setLength(0);
            Class.forName(builder.append(FACE_PACKAGE).append("ocr.").append("verify.").append("DTFOcrFacade").toString());
        } catch (Exception e) {
            return e.getMessage();
        }
        return "";
    }

    public static String checkWishClasses() {
        try {
            final StringBuilder builder = new StringBuilder();
            // Names span both the .wish and .voice packages under the root, so a build holding
            // only one of them fails this check.
            Class.forName(builder.append(ROOT_PACKAGE).append(".wish").append(".api").append(".WishResponse").toString());
            builder.setLength(0);
            Class.forName(builder.append(ROOT_PACKAGE).append(".wish").append(".ui").append(".WishFragment").toString());
            builder.setLength(0);
            Class.forName(builder.append(ROOT_PACKAGE).append(".voice").append(".api").append(".IVoiceCallBack").toString());
        } catch (Throwable e) {
            return e.getMessage();
        }
        return "";
    }

    public static String checkNetworkClasses() {
        try {
            Class.forName(FACE_PACKAGE + "network.model.NetworkEnv");
        } catch (Throwable e) {
            return e.getMessage();
        }
        return "";
    }

    public static String checkDeviceClasses() {
        try {
            final StringBuilder builder = new StringBuilder();
            Class.forName(builder.append(FACE_PACKAGE).append("api.").append("IDTCrashCallback").toString());
            builder.setLength(0);
            Class.forName(builder.append(FACE_PACKAGE).append("network.").append("APICallback").toString());
            builder.setLength(0);
            Class.forName(builder.append(FACE_PACKAGE).append("config.").append("DeviceSetting").toString());
        } catch (Throwable e) {
            return e.getMessage();
        }
        return "";
    }

}
