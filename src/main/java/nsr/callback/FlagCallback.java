/*
 * Callback that receives a node tag with a nullable Boolean forbid flag.
 */
package nsr.callback;

public interface FlagCallback {
    void onFlag(String nodeTag, Boolean forbid);
}
