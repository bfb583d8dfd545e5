package flags;

/**
 * Stand-in for the KRN fork of React Native (not in the served aar): the template renderer's
 * switch, set by KrnNsrManager from the debug settings before each page.
 */
public final class NsrTemplateFlags {
    /** Whether a page's template is generated from what it rendered. */
    public static volatile boolean generateTemplateEnabled;

    private NsrTemplateFlags() {
    }
}
