package flags;

/**
 * Stand-in for the KRN fork of React Native (not in the served aar): the debug switch for the red
 * box shown on errors of offline (non-dev) bundles, set by KdsDebugPreferenceImpl from the debug
 * settings.
 */
public final class DebugFlags {
    /** Whether offline bundles show the red box dialog on a JS error. */
    public static volatile boolean offlineJsRedBoxDialogEnabled;

    private DebugFlags() {
    }
}
