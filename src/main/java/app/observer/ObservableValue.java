package app.observer;

import app.util.SnapshotList;

/**
 * Holds listeners in a SnapshotList so dispatch can iterate while listeners are added or removed.
 */
public class ObservableValue<T> {
    private SnapshotList<ValueListener<T>> listeners = new SnapshotList<>();

    public void addListener(ValueListener<T> listener) {
        this.listeners.add(listener);
    }

    /**
     * The size is read after begin() and the loop runs up to it; end() must always follow begin(),
     * and an exception from a listener skips end().
     */
    public void dispatch(T value) {
        // the snapshot's backing array is a plain Object[], so elements are cast one by one
        Object[] items = listeners.begin();
        int size = this.listeners.size;
        for (int i = 0; i < size; i++) {
            ((ValueListener<T>) items[i]).onChanged(this, value);
        }
        this.listeners.end();
    }

    public void removeListener(ValueListener<T> listener) {
        // The true argument is passed to removeValue along with the listener to remove.
        this.listeners.removeValue(listener, true);
    }

    public void clear() {
        this.listeners.clear();
    }
}
