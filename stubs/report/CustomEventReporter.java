package report;

/**
 * Stand-in for the KRN fork of React Native (not in the served aar): where the engine's own
 * custom events go. KRN sets the one listener at start (KrnManager hands them to KrnEventLogger);
 * each report goes to it, and is dropped while none is set.
 */
public final class CustomEventReporter {

    public interface CustomEventListener {

        void reportCustomEvent(String key, Object data);

        void reportCustomEventWithRootTag(int rootTag, String key, Object data);

        void reportCustomEventWithTags(int viewTag, int rootTag, String key, Object data);
    }

    private static final CustomEventReporter INSTANCE = new CustomEventReporter();

    private volatile CustomEventListener mListener;

    private CustomEventReporter() {
    }

    public static CustomEventReporter getInstance() {
        return INSTANCE;
    }

    public void setListener(CustomEventListener listener) {
        mListener = listener;
    }

    public void reportCustomEvent(String key, Object data) {
        CustomEventListener listener = mListener;
        if (listener != null) {
            listener.reportCustomEvent(key, data);
        }
    }

    public void reportCustomEventWithRootTag(int rootTag, String key, Object data) {
        CustomEventListener listener = mListener;
        if (listener != null) {
            listener.reportCustomEventWithRootTag(rootTag, key, data);
        }
    }

    public void reportCustomEventWithTags(int viewTag, int rootTag, String key, Object data) {
        CustomEventListener listener = mListener;
        if (listener != null) {
            listener.reportCustomEventWithTags(viewTag, rootTag, key, data);
        }
    }
}
