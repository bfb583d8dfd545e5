package com.kwai.theater.framework.core.commercial;

/**
 * The screens' entry to the client's commercial log: a built log goes to
 * {@link KCLogReporter#reportIfNeed}, which samples it (or holds it until the sampling config is
 * ready) and writes it to the commercial logger.
 */
public class CommercialReporter {

    public static void report(CommercialLogBuilder builder) {
        if (builder == null) {
            return;
        }
        KCLogReporter.companion.reportIfNeed(builder);
    }

    /** A base64 text that could not be decoded: the text, the error and its stack. */
    public static void report(String encryptedData, String errorMsg, String errorStackMsg) {
        KCLogReporter.reportDecodeBase64Error(encryptedData, errorMsg, errorStackMsg);
    }
}
