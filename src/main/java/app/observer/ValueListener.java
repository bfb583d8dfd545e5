/*
 * Receives each value an ObservableValue dispatches, along with that source.
 */
package app.observer;

public interface ValueListener<T> {
    void onChanged(ObservableValue<T> observableValue, T value);
}
