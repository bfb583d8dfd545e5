/*
 * Receives path lookups, error reports and id-keyed values during props parsing.
 */
package nsr.parse;

public interface ParseCallback {
    Object resolve(String path);

    void onError(String message, Exception exception);

    void onValue(String id, Object object);

}
