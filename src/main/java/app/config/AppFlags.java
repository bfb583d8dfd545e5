/*
 * Static switches: a mutable enable flag plus constant off or zero defaults.
 */
package app.config;

public class AppFlags {
    public static boolean enabled = false;

    public static final boolean verboseLogging = false;

    public static final boolean profiling = false;

    public static final int maxRetries = 0;
}
