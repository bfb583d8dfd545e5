package collection;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the observer set that the switches and config services keep their observers in: a
 * set, in the order the observers were added, that may be walked while an observer adds or
 * removes itself (each change copies the set, as the served CopyOnWriteArraySet does).
 */
public class ObserverSet<E> extends CopyOnWriteArraySet<E> {
}
