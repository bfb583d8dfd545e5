package androidx.room;

/**
 * Stand-in for room-rxjava2's EmptyResultSetException (room-rxjava2 is not served): what a Room DAO
 * that returns a Single throws when its query finds no row.
 */
public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
