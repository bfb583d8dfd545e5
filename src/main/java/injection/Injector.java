package injection;

import java.util.Set;

/**
 * The form in which a generated presenter injector (a presenter's {@code *Injector}, handed out by
 * its {@code getObjectsByTag("injector")}) is written: the names and types it fills, and
 * {@code inject(target, arg)} from the accessor of a bind. It is a
 * {@link com.smile.gifshow.annotation.inject.Injector}, so the presenter framework runs it.
 */
public interface Injector<T> extends com.smile.gifshow.annotation.inject.Injector<T> {
    Set<String> allNames();

    Set<Class> allTypes();

    void inject(T target, Object arg);

    void reset(T target);

    @Override
    default void inject(T target) {
        reset(target);
    }

    @Override
    default void injectWith(T target, Object param) {
        inject(target, param);
    }

    @Override
    default Set<Class> getClasses() {
        return allTypes();
    }

    @Override
    default Set<String> getTags() {
        return allNames();
    }
}
