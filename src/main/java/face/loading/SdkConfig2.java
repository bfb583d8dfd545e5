package face.loading;

/**
 * Mutable static settings shared across the process; PermissionUiListener reads customPermissionUi
 * and toastDurationMs.
 */
public class SdkConfig2 {
    public static String appName = "";
    public static boolean resultReady = false;
    public static String apiKey;
    public static boolean useLivenessCheck = true;
    public static boolean customPermissionUi = false;
    public static long toastDurationMs = 2000L;
    public static boolean debugMode = false;
    public static String bizToken;
}
