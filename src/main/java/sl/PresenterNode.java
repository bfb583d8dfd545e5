package sl;

import android.view.View;

/**
 * A node of a presenter tree: created on a view, bound to data, unbound and destroyed with its
 * children.
 */
public interface PresenterNode<T> {
    void create(View rootView);

    void bind(Object... data);

    void unbind();

    void destroy();

    T add(T presenter);

    T add(int layoutId, T presenter);

    boolean isCreated();
}
