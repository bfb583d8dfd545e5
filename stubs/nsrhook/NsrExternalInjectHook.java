package nsrhook;

/**
 * Stand-in for the KRN fork of React Native (not in the served aar): what a host injects into the
 * native-side renderers (KrnNsrManager.initialize). This host injects nothing.
 */
public interface NsrExternalInjectHook {
}
