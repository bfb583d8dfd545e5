/*
 * Receives each changed value for a key registered through addObserver.
 */
package app.config2;

public interface ConfigObserver<T>{
    void onChanged(T value);
}
